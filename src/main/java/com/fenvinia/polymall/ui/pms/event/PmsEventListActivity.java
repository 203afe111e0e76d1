/*
 * Shows a screen with a back-button navigation bar and three tabs. Each tab hosts a
 * PmsEventListFragment, and each fragment's arguments name the event status it lists: unfinished,
 * finished or all. mTabHost and mViewPager are inherited from BaseTabActivity and are used only
 * after super.onCreate has run. The activity registers itself with the tabs adapter, and
 * onTabChanged moves the pager to match the chosen tab.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.ui.BaseTabActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

/*
 * 报事列表页面
 */
public class PmsEventListActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    protected NavigationBar mNavigationBar;
    protected TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init navigation bar
        initNavigation();

        // init tabs
        initTabFragments();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(
                NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("我的报事");
    }

    protected void initTabFragments() {

        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        // Hands this activity to the adapter as its tab change listener, which makes onTabChanged
        // below the place where the tab and pager positions are kept in step.
        mTabsAdapter.mTabChangeListener = this;

        Bundle tab1Arg = new Bundle();
        // Tabs are added in order, so their positions are 0 unfinished, 1 finished and 2 all. The
        // fragment looks for the status under "KEY_EVENT_STATUS", so this key must match the one
        // in its initIntent.
        tab1Arg.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_UNFINISHED);
        mTabsAdapter.addTab(mTabHost.newTabSpec("未完成").setIndicator(getTabView("未完成")),
                PmsEventListFragment.class, tab1Arg);

        Bundle tab2Arg = new Bundle();
        tab2Arg.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_FINISHED);
        mTabsAdapter.addTab(mTabHost.newTabSpec("已完成").setIndicator(getTabView("已完成")),
                PmsEventListFragment.class, tab2Arg);

        Bundle tab3Arg = new Bundle();
        tab3Arg.putString("KEY_EVENT_STATUS", IPmsManager.EVENT_STATUS_ALL);
        mTabsAdapter.addTab(mTabHost.newTabSpec("全部").setIndicator(getTabView("全部")), PmsEventListFragment.class,
                tab3Arg);

    }

    @Override
    public void onTabChanged(String tabId) {
        // Maps by index rather than tabId, so tab n shows pager page n: tapping "已完成" gives
        // position 1. Passing false switches the page without a scroll animation.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position, false);
    }

}
