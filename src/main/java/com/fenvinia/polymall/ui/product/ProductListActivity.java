/*
 * Shows the products of one category in a pull-to-refresh list; the category's id and name arrive
 * as intent extras. The list helper joins a ProductListAdapter with a ProductDataSource for that
 * category and starts the first load right away.
 */
package com.fenvinia.polymall.ui.product;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.listviewhelper.ListViewHelper;

import java.util.List;

public class ProductListActivity extends BaseActivity {

    protected ListViewHelper<List<ProductSummary>> mListViewHelper;
    protected NavigationBar mNavigationBar;
    protected String mCategoryName = "商品列表";

    protected int mCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initNavigation and before the data source is built, since both use the
        // values it reads.
        initIntent();
        setContentView(R.layout.activity_product_list);
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);

        initNavigation();

        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_lv);
        mListViewHelper = new ListViewHelper<List<ProductSummary>>(listView);
        mListViewHelper.setAdapter(new ProductListAdapter(this));
        mListViewHelper.setDataSource(new ProductDataSource(mCategoryId));
        mListViewHelper.refresh();
    }

    public void initIntent() {
        if (getIntent() != null){
            // A missing id becomes 0. A missing name extra gives null from getStringExtra, and
            // that null replaces the default title.
            mCategoryId = getIntent().getIntExtra("KEY_CATEGORY_ID", 0);
            mCategoryName = getIntent().getStringExtra("KEY_CATEGORY_NAME");
        }
    }

    protected void initNavigation() {
        mNavigationBar.setTitle(mCategoryName);
    }
}
