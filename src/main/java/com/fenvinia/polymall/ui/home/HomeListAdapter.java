/*
 * Feeds the home list. Position 0 is the top menu view, position 1 is the message bar, and every
 * later position is a full-width store banner image. setData swaps the whole list and redraws it.
 * Tapping a banner opens that store's product page.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.application.Constant;
import com.fenvinia.polymall.logic.store.StoreSummary;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter implements
		IDataAdapter<List<StoreSummary>> {

	/**
	 * Replaced as a whole by setData; list index i is shown at adapter position i + 2.
	 */
	List<StoreSummary> mStoreBannerList = new ArrayList<StoreSummary>();
	protected Context mContext;

	public HomeListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public void setData(List<StoreSummary> data, boolean isRefresh) {
		mStoreBannerList = data;
		this.notifyDataSetChanged();
	}

	@Override
	public List<StoreSummary> getData() {
		return mStoreBannerList;
	}

	// two header rows (top menu and message bar) precede the store banners
	@Override
	public int getCount() {
		return mStoreBannerList.size() + 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Three view types keep recycling apart, so a header view is never passed back to be
		// reused as a banner row.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, positions 0 and 1 get types 0 and 1, while positions 2, 3, 4 and onward all
		// get type 2, the banner type.
		return position >= 2 ? 2 : position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = (convertView == null) ? LayoutInflater.from(mContext)
					.inflate(R.layout.view_home_top, null) : convertView;
		} else if (position == 1) {
			convertView = (convertView == null) ? LayoutInflater.from(mContext)
					.inflate(R.layout.view_home_msg_view, null) : convertView;
		} else {
			// A banner view is built only once. Because getItemViewType separates the types, a
			// recycled view here is always a UrlImageView, and it only gets a new URL and
			// listener.
			if (convertView == null) {
				UrlImageView imageView = new UrlImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				int deviceWidth = SystemInfoUtil.getDevicePixelWidth(mContext);
				// The height is the screen width times a constant ratio, so banners keep the same
				// proportions on any device width.
				int bannerHeight = (int) (deviceWidth * Constant.STORE_BANNER_RATIO);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, bannerHeight);
				imageView.setLayoutParams(layoutParams);
				convertView = imageView;
			}

			// Subtracts the two header rows, so position 2 shows the first store.
			String bannerUrl = mStoreBannerList.get(position - 2)
					.getmPicture();
			((UrlImageView) convertView).setImageUrl(bannerUrl);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							StoreProductActivity.class);
					// The store is looked up at click time, so it comes from whatever list is
					// current when the banner is tapped.
					intent.putExtra("KEY_STORE_ID",
							mStoreBannerList.get(position - 2).getmStoreId());
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;
	}
}
