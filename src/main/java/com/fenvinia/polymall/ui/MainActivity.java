/*
 * Shows three tab fragments in a TabViewPager whose swiping is turned off, so the tab host alone
 * moves the pages through onTabChanged. It uses BaseTabActivity's TabsAdapter with its own
 * activity_main layout and TabViewPager in place of extending BaseTabActivity.
 */
package com.fenvinia.polymall.ui;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.home.HomeFragment;
import com.fenvinia.polymall.ui.mall.MallFragment;
import com.fenvinia.polymall.ui.me.MeFragment;
import com.fenvinia.polymall.ui.widget.TabViewPager;

/**
 * 首页: tabs 首页, 商城 and 我的 at the bottom, over a pager that only the tabs move.
 */
public class MainActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    protected TabHost mTabHost;
    protected TabViewPager mViewPager;
    protected BaseTabActivity.TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mViewPager = (TabViewPager) findViewById(R.id.pager);
        // With paging off, the page changes only when onTabChanged moves it.
        mViewPager.setPagingEnabled(false);
        // All three tabs stay alive, so MeFragment's user info request runs at start.
        mViewPager.setOffscreenPageLimit(2);
        initTabFragments();
    }

    protected void initTabFragments() {
        mTabsAdapter = new BaseTabActivity.TabsAdapter(this, mTabHost, mViewPager);
        // The listener is set before any tab is added; the order of addTab makes tab indices 0, 1
        // and 2 the pager positions, which onTabChanged relies on.
        mTabsAdapter.mTabChangeListener = this;
        mTabsAdapter.addTab(mTabHost.newTabSpec("首页").setIndicator(getTabView("首页")), HomeFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("商城").setIndicator(getTabView("商城")), MallFragment.class, null);
        mTabsAdapter.addTab(mTabHost.newTabSpec("我的").setIndicator(getTabView("我的")), MeFragment.class, null);
    }

    @Override
    public void onTabChanged(String tabId) {
        // false switches pages without a scroll animation.
        mViewPager.setCurrentItem(mTabHost.getCurrentTab(), false);
    }
}
