/*
 * Fills BaseTabActivity's tab host and pager with the two order lists, sets up the back navigation
 * bar, and opens the tab given in the intent. Tab changes move the pager through onTabChanged.
 */
package com.fenvinia.polymall.ui.order;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.BaseTabActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

/**
 * 我的订单: tab 0 unpaid, tab 1 paid; KEY_INDEX picks the tab shown first.
 */
public class OrderListActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    protected TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and finds mTabHost and mViewPager, so both exist
        // before the navigation bar and tabs are set up.
        super.onCreate(savedInstanceState);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setTitle("我的订单");
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        initTabFragments();
        // Needs the tabs added first; without KEY_INDEX tab 0 is shown.
        mTabHost.setCurrentTab(getIntent().getIntExtra("KEY_INDEX", 0));
    }

    protected void initTabFragments() {
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabsAdapter.mTabChangeListener = this;
        // The order of addTab makes each tab index equal its pager position.
        mTabsAdapter.addTab(mTabHost.newTabSpec("待付款").setIndicator(getTabView("待付款")), UnpayOrderListFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("已付款").setIndicator(getTabView("已付款")), PaidOrderListFragment.class, null);
    }

    @Override
    public void onTabChanged(String tabId) {
        // false switches pages without a scroll animation.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab(), false);
    }
}
