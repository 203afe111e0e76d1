package com.fenvinia.polymall.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvinia.polymall.R;

import java.util.ArrayList;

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
        setContentView(R.layout.activity_base_tab);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added to the TabHost.
        mTabHost.setup();
        mViewPager = (ViewPager) findViewById(R.id.pager);
    }

    protected View getTabView(String tabTitle) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_order_list_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.order_list_tab_text);
        textView.setText(tabTitle);
        return tabView;
    }

    /**
     * Couples TabHost and ViewPager: a tab tap goes to the listener and moves the pager, and a
     * page swipe moves the tab.
     */
    public static class TabsAdapter extends FragmentStatePagerAdapter implements
            TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
        public TabHost.OnTabChangeListener mTabChangeListener;
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();


        static final class TabInfo {
            protected final String tag;
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        /**
         * TabHost requires content for each tab, so this supplies an empty zero-size view and the
         * pager shows the real content.
         */
        static class DummyTabFactory implements
                TabHost.TabContentFactory {
            private final Context mContext;

            public DummyTabFactory(Context context) {
                mContext = context;
            }

            @Override
            public View createTabContent(String tag) {
                View v = new View(mContext);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        }

        public TabsAdapter(FragmentActivity activity, TabHost tabHost,
                           ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            // Clears any earlier tabs so that TabHost indexes match the positions in mTabs.
            mTabHost.clearAllTabs();
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss,
                           Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            // Tabs must be added in the same order as pages, because a tab index and a page
            // position are treated as the same thing.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Each call builds a new fragment; the same Bundle is shared by every tab.
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all the pages.
            return POSITION_NONE;
        }

        @Override
        public void onTabChanged(String tabId) {
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabChanged(tabId);
            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Block descendant focus while switching the current tab, then restore it
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }
}
