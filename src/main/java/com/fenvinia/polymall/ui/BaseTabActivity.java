package com.fenvinia.polymall.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.ui.store.StoreProductActivity;

/**
 * Screen with a navigation bar and tabs over a pager. Subclasses add their tabs through
 * TabsAdapter and never call setContentView.
 */
public class BaseTabActivity extends BaseActivity {
    protected TabHost mTabHost;
    protected ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies android.R.id.tabhost and R.id.pager. OrderListActivity also finds
        // R.id.navigationbar in it.
        setContentView(R.layout.activity_base_tab);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added to the TabHost.
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    /**
     * StoreProductActivity's adapter, under the name the tab screens use.
     */
    public static class TabsAdapter extends StoreProductActivity.TabsAdapter {

        /**
         * Passes its arguments straight on; any behavior change belongs in
         * StoreProductActivity.TabsAdapter.
         */
        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity, tabHost, pager);
        }
    }
}
