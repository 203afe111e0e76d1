/*
 * Lists the user's affairs in three tabs (unfinished, finished and all), each backed by a
 * PmsAffairListFragment that receives its status filter through arguments. mTabHost and mViewPager
 * come from BaseTabActivity, so super.onCreate has to run before the tabs are built. Tab selection
 * is passed on to the pager through onTabChanged.
 */
package com.fenvinia.polymall.ui.pms.affair;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.ui.BaseTabActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class PmsAffairListActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    protected NavigationBar mNavigationBar;
    /**
     * Joins the tab host and the pager; this activity is set as its tab change listener.
     */
    protected TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNavigation();
        initTabFragments();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar)findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("我的办理");
    }

    /**
     * The order of addTab calls fixes positions: 0 is unfinished, 1 finished, 2 all, and
     * onTabChanged relies on tab index matching page index.
     */
    protected void initTabFragments() {
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        mTabsAdapter.mTabChangeListener = this;

        Bundle bundle1 = new Bundle();
        // The key must match the one the fragment's initIntent reads; without it the fragment
        // keeps its default of all.
        bundle1.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_UNFINISHED);
        mTabsAdapter.addTab(mTabHost.newTabSpec("未完成").setIndicator(getTabView("未完成")), PmsAffairListFragment.class, bundle1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_FINISHED);
        mTabsAdapter.addTab(mTabHost.newTabSpec("已完成").setIndicator(getTabView("已完成")), PmsAffairListFragment.class, bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_ALL);
        mTabsAdapter.addTab(mTabHost.newTabSpec("全部").setIndicator(getTabView("全部")), PmsAffairListFragment.class, bundle3);
    }

    /**
     * Moves the pager to the chosen tab's index, for example tab "已完成" gives index 1 and page 1;
     * false turns off the scroll animation.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position , false);
    }

}
