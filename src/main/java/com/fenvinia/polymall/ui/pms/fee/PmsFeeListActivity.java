/*
 * Hosts two tabs that each show a PmsFeeListFragment: overdue bills and all bills, which differ
 * only in the KEY_FEE_TYPE argument. BaseTabActivity supplies mTabHost and mViewPager, the
 * TabsAdapter binds them together, and this activity, as the tab listener, moves the pager
 * whenever a tab is picked.
 */
package com.fenvinia.polymall.ui.pms.fee;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.ui.BaseTabActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

public class PmsFeeListActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    protected NavigationBar mNavigationBar;
    protected BaseTabActivity.TabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNavigation();
        initTabFragments();
    }

    protected void initNavigation() {
        mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        mNavigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this,
                NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        mNavigationBar.setTitle("物业账单");
    }

    protected void initTabFragments() {
        mTabsAdapter = new BaseTabActivity.TabsAdapter(this, mTabHost, mViewPager);
        // Set before the tabs are added, so the listener is already in place for the first tab
        // change.
        mTabsAdapter.mTabChangeListener = this;

        Bundle overdueBundle = new Bundle();
        overdueBundle.putInt("KEY_FEE_TYPE", IPmsManager.FEE_TYPE_OVERDUE);
        // Tab order fixes the index: overdue is 0 and all bills is 1, and onTabChanged relies on
        // tab indexes matching pager positions.
        mTabsAdapter.addTab(mTabHost.newTabSpec("欠费账单").setIndicator(getTabView("欠费账单")), PmsFeeListFragment.class,
                overdueBundle);
        Bundle billBundle = new Bundle();
        billBundle.putInt("KEY_FEE_TYPE", IPmsManager.FEE_TYPE_ALL);
        mTabsAdapter.addTab(mTabHost.newTabSpec("账单").setIndicator(getTabView("账单")), PmsFeeListFragment.class,
                billBundle);

    }

    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        // Passing false switches the page without the smooth-scroll animation.
        mViewPager.setCurrentItem(position, false);
    }
}
