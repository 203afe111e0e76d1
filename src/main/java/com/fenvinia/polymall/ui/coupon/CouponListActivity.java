/*
 * Shows the user's coupons in three tabs (unused, used, expired). Each tab is backed by its own
 * CouponListFragment page in a ViewPager. initTabFragments builds a TabsAdapter over the base
 * class's mTabHost and mViewPager and adds the tabs. onTabChanged moves the pager to whichever tab
 * is selected.
 */
package com.fenvinia.polymall.ui.coupon;

import android.os.Bundle;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.coupon.ICouponManager;
import com.fenvinia.polymall.ui.BaseTabActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

/**
 * 描述:(我的卡券)
 */
public class CouponListActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Owns the tab-to-page mapping; built once in initTabFragments.
     */
    protected TabsAdapter mTabsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setTitle("我的卡券");
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));

        // Runs after super.onCreate because it uses mTabHost and mViewPager, which come from the
        // base class.
        initTabFragments();
    }

    /**
     * 功能描述:(初始化Fragment)
     */
    protected void initTabFragments() {
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        // Registers this activity so tab switches reach onTabChanged.
        mTabsAdapter.mTabChangeListener = this;

        String title = "未使用";
        Bundle argUnuse = new Bundle();
        // One status per tab: unused, used, expired; each tab is a separate CouponListFragment that
        // reads this key.
        argUnuse.putInt("KEY_COUPON_STATUS", ICouponManager.COUPON_STATUS_VALID);
        // The title doubles as the tab tag. The order of the addTab calls fixes each tab's index,
        // and onTabChanged relies on that index matching the page position.
        mTabsAdapter.addTab(mTabHost.newTabSpec(title).setIndicator(getTabView(title)), CouponListFragment.class, argUnuse);

        String titleUsed = "已使用";
        Bundle argUsed = new Bundle();
        argUsed.putInt("KEY_COUPON_STATUS", ICouponManager.COUPON_STATUS_USED);
        mTabsAdapter.addTab(mTabHost.newTabSpec(titleUsed).setIndicator(getTabView(titleUsed)), CouponListFragment.class, argUsed);

        String titleOutofdate = "已过期";
        Bundle argOutofdate = new Bundle();
        argOutofdate.putInt("KEY_COUPON_STATUS", ICouponManager.COUPON_STATUS_EXPIRE);
        mTabsAdapter.addTab(mTabHost.newTabSpec(titleOutofdate).setIndicator(getTabView(titleOutofdate)), CouponListFragment.class, argOutofdate);
    }


    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        // Passing false turns off the scroll animation, so the page switches at once when a tab is
        // tapped.
        mViewPager.setCurrentItem(position, false);
    }
}
