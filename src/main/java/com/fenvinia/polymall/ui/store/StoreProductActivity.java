/*
 * Store page with a header showing the store's icon, name and descriptions, a favorite toggle in
 * the navigation bar and two tabs. The tabs hold a product list fragment and a store info
 * fragment, shown in a view pager that is kept in step with a TabHost. onCreate reads the store id
 * and shows any cached detail at once, then requests a fresh detail and the favorite status. When
 * the detail request succeeds, the header is redrawn and each tab fragment that exists rereads the
 * cache. TabsAdapter links the two widgets: a swipe selects the matching tab, and a tab change is
 * passed to this activity, which moves the pager.
 */
package com.fenvinia.polymall.ui.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.favorite.IsFavoriteCallback;
import com.fenvinia.polymall.logic.store.StoreDetail;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.TabViewPager;
import com.fenvinia.polymall.ui.widget.UrlImageView;

import java.util.ArrayList;
import java.util.List;

public class StoreProductActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    /**
     * Store id from the launching intent, or 0 when the extra is missing. It is passed to both tab
     * fragments and to every request.
     */
    protected int mStoreId;
    protected UrlImageView mImageView;
    protected TextView mNameTv;
    protected TextView mDescTv;
    protected TextView mShortDescTv;
    protected ImageView mFavoriteImageView;
    /**
     * Local favorite state, false until requestStoreFavorite answers. favoriteStore flips it to
     * choose between the add and the remove request.
     */
    protected boolean mIsFavorite;
    // TabHost
    protected TabHost mTabHost;
    protected TabViewPager mViewPager;
    protected TabsAdapter mTabsAdapter;
    /**
     * Tab to show first. It stays 0 here, so initTabFragments keeps the first tab.
     */
    protected int mIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTabFragments, which copies mStoreId into the fragments' arguments.
        initIntent();
        setContentView(R.layout.activity_store_product);
        initNavigation();
        mImageView = (UrlImageView) findViewById(R.id.store_icon_image);
        mImageView.setRounderRadius(1000);
        mNameTv = (TextView) findViewById(R.id.store_name_tv);
        mShortDescTv = (TextView) findViewById(R.id.store_short_desc_tv);
        mDescTv = (TextView) findViewById(R.id.store_desc_tv);
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found by id must be set up before any tab is added to it.
        mTabHost.setup();
        mViewPager = (TabViewPager) findViewById(R.id.pager);
        initTabFragments();
        // Shows whatever detail is already cached, so the header is filled before the network
        // reply comes back.
        resetStoreInfoView();
        requestStoreDetail();
        requestStoreFavorite();
    }

    protected void initNavigation() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        navigationBar.setTitle("精选商家");
        View collectView = LayoutInflater.from(this).inflate(R.layout.view_navigation_btn, null);
        mFavoriteImageView = ((ImageView) collectView.findViewById(R.id.navigation_btn_image));
        mFavoriteImageView.setVisibility(View.VISIBLE);
        // Starts with the not-favorited icon until the favorite status arrives.
        mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
        navigationBar.setRightButtonView(collectView);
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteStore();
            }
        });
    }

    protected void resetStoreInfoView() {
        StoreDetail storeDetail = LogicService.storeManager().loadStoreDetail(mStoreId);
        // loadStoreDetail gives null when nothing is cached yet, and the header then keeps its
        // layout defaults.
        if (storeDetail != null) {
            mImageView.setImageUrl(storeDetail.getmInfo().getmIcon());
            mNameTv.setText(storeDetail.getmInfo().getmName());
            mShortDescTv.setText(storeDetail.getmInfo().getmShortDesc());
            mDescTv.setText(storeDetail.getmInfo().getmDesc());
        }
    }

    public void initIntent() {
        if (getIntent() != null) {
            mStoreId = getIntent().getIntExtra("KEY_STORE_ID", 0);
        }
    }

    protected void requestStoreDetail() {
        LogicService.storeManager().requestStoreDetail(mStoreId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                resetStoreInfoView();
                // Both fragments read the same cache that the request just filled. Fragments the
                // pager has not yet created are skipped and read the cache in their own
                // onCreateView.
                updateFragmentsData();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    protected void requestStoreFavorite() {
        LogicService.favoriteManager().isFavoriteStore(mStoreId, new IsFavoriteCallback() {
            @Override
            public void onSuccess(boolean isFavorite) {
                mIsFavorite = isFavorite;
                mFavoriteImageView.setVisibility(View.VISIBLE);
                mFavoriteImageView.setImageResource(isFavorite ? R.drawable.ic_collect : R.drawable.ic_no_collect);
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });
    }

    protected void favoriteStore() {
        mFavoriteImageView.setVisibility(View.VISIBLE);
        // The icon is flipped optimistically; on failure mIsFavorite and the icon are flipped back.
        mIsFavorite = !mIsFavorite;
        // After the flip, true means the user is adding: a store that was not a favorite becomes
        // true here, the add request is sent, and a failed add sets it back to false.
        if (mIsFavorite) {
            mFavoriteImageView.setImageResource(R.drawable.ic_collect);
            LogicService.favoriteManager().addFavoriteStore(mStoreId, new RequestDataCallback() {
                @Override
                public void onSuccess() {
                    showToast("已加入优选");
                }

                @Override
                public void onFailure(String errMsg) {
                    // Resetting to a fixed value restores the earlier state, because this branch
                    // runs only when mIsFavorite was false before the flip.
                    mIsFavorite = false;
                    mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
                    showToast(errMsg);
                }
            });
        } else {
            mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
            LogicService.favoriteManager().removeFavoriteStore(mStoreId, new RequestDataCallback() {
                @Override
                public void onSuccess() {
                    showToast("已取消优选");
                }

                @Override
                public void onFailure(String errMsg) {
                    mIsFavorite = true;
                    mFavoriteImageView.setImageResource(R.drawable.ic_collect);
                    showToast(errMsg);
                }
            });
        }
    }

    protected void initTabFragments() {
        // The adapter's constructor clears the host's tabs and attaches itself to both the TabHost
        // and the pager.
        mTabsAdapter = new TabsAdapter(this, mTabHost, mViewPager);
        // Tab changes reported by the TabHost reach this activity's onTabChanged through this
        // field.
        mTabsAdapter.mTabChangeListener = this;
        // The same bundle serves as the arguments of both tab fragments.
        Bundle b = new Bundle();
        b.putInt("KEY_STORE_ID", mStoreId);
        // The call order sets the page order: products are page 0 and store info is page 1, with
        // the title doubling as the tab tag.
        mTabsAdapter.addTab(mTabHost.newTabSpec("商品")
                .setIndicator(getTabView("商品")), StoreProductListFragment.class, b);
        mTabsAdapter.addTab(mTabHost.newTabSpec("商家")
                .setIndicator(getTabView("商家")), StoreInfoFragment.class, b);
        if (mIndex != 0) {
            mTabsAdapter.onPageSelected(mIndex);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        int pos = this.mTabHost.getCurrentTab();
        // false switches the page without the scroll animation.
        this.mViewPager.setCurrentItem(pos, false);
    }

    protected View getTabView(String tabTitle) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.view_order_list_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.order_list_tab_text);
        textView.setText(tabTitle);
        return tabView;
    }

    protected void updateFragmentsData() {
        StoreProductListFragment productListFragment = (StoreProductListFragment) getTabFragment(StoreProductListFragment.class);
        if (productListFragment != null) {
            productListFragment.resetData();
        }
        StoreInfoFragment infoFragment = (StoreInfoFragment) getTabFragment(StoreInfoFragment.class);
        if (infoFragment != null) {
            infoFragment.resetData();
        }
    }

    /**
     * Searches the fragments the support fragment manager holds and returns the first whose class
     * name equals that of tabClass exactly, so subclasses do not match. It returns null when
     * tabClass is null, when the manager reports no list or when nothing matches.
     */
    private Fragment getTabFragment(Class tabClass) {
        Fragment fragment = null;
        if (tabClass == null) {
            return null;
        }
        List<Fragment> fragmentList = getSupportFragmentManager()
                .getFragments();
        if (fragmentList == null) {
            return null;
        }
        for (int i = 0; i < fragmentList.size(); i++) {
            fragment = fragmentList.get(i);
            if (fragment == null) {
                continue;
            }
            if (fragment.getClass().getName()
                    .equals(tabClass.getName())) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Pager adapter that pairs a TabHost with a ViewPager. Each addTab records the tab's fragment
     * class and arguments in mTabs at the same index as the host's tab. A swipe selects the tab
     * with the same index, and a tab change is forwarded to mTabChangeListener.
     */
    public static class TabsAdapter extends FragmentStatePagerAdapter implements
            TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
        public TabHost.OnTabChangeListener mTabChangeListener;
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();


        /**
         * The tag, fragment class and arguments of one tab, from which getItem builds that tab's
         * page.
         */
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
         * A TabHost needs content for each tab, so this factory returns an empty zero-size view
         * while the real content lives in the pager.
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
            // Clearing the existing tabs keeps the host's tab indices aligned with mTabs, which
            // starts empty.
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
            // The host tab is added after the info is appended, so both get the same index.
            mTabHost.addTab(tabSpec);
            // Tells the pager that the page count has grown.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Fragment.instantiate creates the class by reflection with the stored arguments, so
            // each tab class needs a public no-argument constructor.
            return Fragment.instantiate(mContext, info.clss.getName(),
                    info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page on each notifyDataSetChanged
            // instead of keeping existing ones.
            return POSITION_NONE;
        }

        @Override
        public void onTabChanged(String tabId) {
            // Without a listener a tab tap only changes the host, and the pager stays on its
            // current page.
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabChanged(tabId);
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Block descendant focus while switching the current tab, then restore it
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // This also fires onTabChanged, and the activity then sets the pager to the position
            // it is already on.
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }
}
