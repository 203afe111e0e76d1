/*
 * Shows the user's favourite stores and favourite products in two grids of square tiles. Tapping a
 * tile opens that store's product page or that product's detail page. onCreate fills both adapters
 * at once from the lists the favourite manager already holds. Each onStart then requests fresh
 * lists. A successful response reads the stored list back into the adapter and redraws the grid. A
 * failure is ignored, and the earlier list stays on screen. Both adapters are inner classes, so
 * their click listeners start activities through the enclosing activity.
 */
package com.fenvinia.polymall.ui.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.product.ProductInfo;
import com.fenvinia.polymall.logic.store.StoreInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoriteActivity extends BaseActivity {

	/**
	 * Created in onCreate and refreshed by resetStoreView; it holds the list the store grid draws
	 * from.
	 */
	FavoriteStoreAdapter mStoreAdapter;
	FavoriteProductAdapter mProductAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_favorite);

		final NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
		navigationBar.setLeftButtonView(NavigationBarItemFactory
				.createNavigationItem(this,
						NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
		navigationBar.setLeftButtonClickListener(NavigationBarItemFactory
				.createBackClickListener(this));
		navigationBar.setTitle("我的优选");

		GridView storeGrid = (GridView) findViewById(R.id.favorite_store_grid);
		mStoreAdapter = new FavoriteStoreAdapter(this);
		// The stored favourites are shown at once, so the grid has content while the request made
		// in onStart is still pending.
		List<StoreInfo> storeInfos = LogicService.favoriteManager()
				.loadFavoriteStore();
		mStoreAdapter.setmStoreList(storeInfos);
		storeGrid.setAdapter(mStoreAdapter);

		GridView productGrid = (GridView) findViewById(R.id.favorite_product_grid);
		mProductAdapter = new FavoriteProductAdapter(this);
		List<ProductInfo> productInfos = LogicService.favoriteManager()
				.loadFavoriteProduct();
		mProductAdapter.setmProductList(productInfos);
		productGrid.setAdapter(mProductAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from a store or product page, so each time this
		// screen comes back both lists are fetched again.
		requestFavoriteStoreList();
		requestFavoriteProductList();
	}

	/**
	 * The callback only signals that the request finished; the data itself is read back from the
	 * favourite manager in resetStoreView.
	 */
	protected void requestFavoriteStoreList() {
		LogicService.favoriteManager().requestFavoriteStore(
				new RequestDataCallback() {

					@Override
					public void onSuccess() {
						resetStoreView();
					}

					// Errors are dropped without a message, and the grid keeps the last list it
					// had.
					@Override
					public void onFailure(String errMsg) {
					}
				});
	}

	protected void requestFavoriteProductList() {
		LogicService.favoriteManager().requestFavoriteProduct(
				new RequestDataCallback() {

					@Override
					public void onSuccess() {
						resetProductView();
					}

					@Override
					public void onFailure(String errMsg) {
					}
				});
	}

	/**
	 * Replaces the adapter's list reference rather than its contents, then notifies the grid so
	 * that getCount and getView use the new list.
	 */
	protected void resetStoreView() {
		List<StoreInfo> storeInfos = LogicService.favoriteManager()
				.loadFavoriteStore();
		mStoreAdapter.setmStoreList(storeInfos);
		mStoreAdapter.notifyDataSetChanged();
	}

	protected void resetProductView() {
		List<ProductInfo> productInfos = LogicService.favoriteManager()
				.loadFavoriteProduct();
		mProductAdapter.setmProductList(productInfos);
		mProductAdapter.notifyDataSetChanged();
	}

	public class FavoriteStoreAdapter extends BaseAdapter {

		/**
		 * Starts as an empty list, so getCount returns 0 until setmStoreList is called.
		 */
		List<StoreInfo> mStoreList = new ArrayList<StoreInfo>();
		Context mContext;

		public FavoriteStoreAdapter(Context context) {
			mContext = context;
		}

		public void setmStoreList(List<StoreInfo> mStoreList) {
			this.mStoreList = mStoreList;
		}

		@Override
		public int getCount() {
			return mStoreList.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not looked up through the adapter; getView reads mStoreList directly by
			// position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only a missing view is inflated. The image, height and click listener below are set
			// again on every call, so a recycled tile never shows or opens an earlier store.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_favorite_store_item, null);
			}

			UrlImageView imageVIew = (UrlImageView) convertView
					.findViewById(R.id.favorite_store_image);
			// four square tiles per row, separated by 2dp gaps
			int divider = SystemInfoUtil.dip2px(getApplication(), 2);
			// For example, if dip2px returns 6, a 1080px-wide screen gives (1080 - 18) / 4 =
			// 265px, and the height is set to the same value so the tile is square.
			int imgWidth = (SystemInfoUtil.getDevicePixelWidth(getApplication()) - 3 * divider) / 4;
			imageVIew.getLayoutParams().height = imgWidth;
			imageVIew.setImageUrl(mStoreList.get(position).getmIcon());

			// Captured as a final local, so the listener opens the store this view was bound to in
			// this call.
			final int storeId = mStoreList.get(position).getmStoreId();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							StoreProductActivity.class);
					// HomeListAdapter uses the same key when it opens a store.
					intent.putExtra("KEY_STORE_ID", storeId);
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Uses the same recycling and square-tile sizing as FavoriteStoreAdapter, but binds each
	 * product's small image and opens the product detail page.
	 */
	public class FavoriteProductAdapter extends BaseAdapter {

		List<ProductInfo> mProductList = new ArrayList<ProductInfo>();
		Context mContext;

		public FavoriteProductAdapter(Context context) {
			mContext = context;
		}

		public void setmProductList(List<ProductInfo> mProductList) {
			this.mProductList = mProductList;
		}

		@Override
		public int getCount() {
			return mProductList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_favorite_product_item, null);
			}

			UrlImageView imageVIew = (UrlImageView) convertView
					.findViewById(R.id.favorite_product_image);
			int divider = SystemInfoUtil.dip2px(getApplication(), 2);
			// Uses the same width formula as the store grid, so tiles in both grids have equal
			// size.
			int imgWidth = (SystemInfoUtil.getDevicePixelWidth(getApplication()) - 3 * divider) / 4;
			imageVIew.getLayoutParams().height = imgWidth;
			imageVIew.setImageUrl(mProductList.get(position).getmImageSmall());

			// Captured per call, like storeId above, so a recycled tile opens the product it
			// currently shows.
			final int productId = mProductList.get(position).getmId();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ProductDetailActivity.class);
					intent.putExtra("KEY_PRODUCT_ID",
							productId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
