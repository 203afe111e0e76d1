/*
 * Drives the mall list. Row 0 is the banner carousel, inflated from a layout. Each later row is a
 * full-width image of one store that opens StoreProductActivity when tapped. Two view types keep
 * the ListView from reusing the carousel row as an image row, or the reverse. setData replaces the
 * list whatever isRefresh says and then redraws.
 */
package com.fenvinia.polymall.ui.mall;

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

public class MallListAdapter extends BaseAdapter implements IDataAdapter<List<StoreSummary>> {

    protected Context mContext;

    List<StoreSummary> mStoreBannerList = new ArrayList<>();

    public MallListAdapter(Context context){
        mContext = context;
    }

    @Override
    public void setData(List<StoreSummary> storeSummaries, boolean isRefresh) {
        // The list is kept by reference, so a null list would make getCount throw.
        mStoreBannerList = storeSummaries;
        notifyDataSetChanged();
    }

    @Override
    public List<StoreSummary> getData() {
        return mStoreBannerList;
    }

    // first row is the banner pager, the rest are store banners
    @Override
    public int getCount() {
        // With 4 stores the count is 5, and rows 1 to 4 show stores 0 to 3.
        return mStoreBannerList.size()+1;
    }

    @Override
    public Object getItem(int position) {
        // No row has a model object here, so code using getItem or getItemId gets null or 0 for
        // every row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The types must stay within 0 to getViewTypeCount() - 1, which here means 0 or 1.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position == 0) {
            if(convertView == null){
                // A reused carousel view is returned as it is, so this adapter never refreshes its
                // content.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_home_banner_pager, null);
            }
        }
        else{

            if(convertView == null){
                UrlImageView view = new UrlImageView(mContext);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                int deviceWidth = SystemInfoUtil.getDevicePixelWidth(mContext);
                // The height scales with the screen width and is truncated: 1080 px times the
                // ratio, with the fraction dropped.
                int bannerHeight = (int)(deviceWidth * Constant.STORE_BANNER_RATIO);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight);
                view.setLayoutParams(layoutParams);
                convertView = view;
            }

            // Type-1 rows only ever receive views built in the branch above, so convertView here
            // is a UrlImageView.
            UrlImageView bannerImage = (UrlImageView)convertView;
            bannerImage.setImageUrl(mStoreBannerList.get(position-1).getmPicture());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, StoreProductActivity.class);
                    // The store is looked up at tap time, so if setData has swapped the list since
                    // binding, the id comes from the new list at position-1.
                    intent.putExtra("KEY_STORE_ID", mStoreBannerList.get(position-1).getmStoreId());
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }
}
