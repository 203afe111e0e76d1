/*
 * Shows one store's products as a category list beside a pull-to-refresh product list that a data
 * source fills by store and category. The store id is read from the fragment arguments before the
 * views are built, because the data source is created with it. Clicking a category sets it on the
 * data source and refreshes the helper. resetData fills the categories from the store detail the
 * store manager returns and does the same for its first category.
 */
package com.fenvinia.polymall.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.logic.store.StoreDetail;
import com.fenvinia.polymall.ui.widget.listviewhelper.ListViewHelper;

import java.util.List;

public class StoreProductListFragment extends Fragment implements StoreCategoryListAdapter.OnClickCategoryListener {

    protected int mStoreId;

    protected ListView mCategoryLv;

    protected StoreCategoryListAdapter mCategoryAdapter;

    protected ListViewHelper<List<ProductSummary>> mListViewHelper;

    protected StoreProductDataSource mDataSource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the data source is built below, which captures mStoreId; without the key
        // the id stays 0.
        initIntent();
        View contentView = inflater.inflate(R.layout.fragment_store_product, null);
        mCategoryLv = (ListView) contentView.findViewById(R.id.store_category_list);
        mCategoryAdapter = new StoreCategoryListAdapter(getActivity(), this);
        mCategoryLv.setAdapter(mCategoryAdapter);

        PullToRefreshListView refreshLv = (PullToRefreshListView) contentView.findViewById(R.id.pull_to_refresh_lv);
        mListViewHelper = new ListViewHelper<List<ProductSummary>>(refreshLv);
        mListViewHelper.setAdapter(new StoreProductListAdapter(getActivity()));
        // Every refresh in this class first sets a category on this data source, either in
        // resetData or in onClickCategory.
        mDataSource = new StoreProductDataSource(mStoreId, 0);
        mListViewHelper.setDataSource(mDataSource);
        // The detail may have come before this view; then its categories load here.
        resetData();
        return contentView;
    }

    public void initIntent() {
        // The fragment must be created with an arguments bundle, since getArguments() is
        // dereferenced without a null check.
        if (getArguments().containsKey("KEY_STORE_ID")) {
            mStoreId = getArguments().getInt("KEY_STORE_ID", 0);
        }
    }

    @Override
    public void onClickCategory(int catId) {
        mDataSource.setmCategoryId(catId);
        // The helper reloads from the data source, which now holds the clicked category.
        mListViewHelper.refresh();
    }

    public void resetData() {
        StoreDetail storeDetail = LogicService.storeManager().loadStoreDetail(mStoreId);
        // A null detail leaves both lists unchanged, and an empty category list fills the category
        // list but loads no products.
        if (storeDetail != null) {
            mCategoryAdapter.setmCategoryList(storeDetail.getmCategoryList());
            if (storeDetail.getmCategoryList().size() > 0) {
                mDataSource.setmCategoryId(storeDetail.getmCategoryList().get(0).getmCatId());
                mListViewHelper.refresh();
            }
        }
    }
}
