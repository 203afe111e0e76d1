/*
 * Shows one product, chosen by the product id in the launching intent, as three swipeable tabs
 * above a bottom bar with the price, the cart count, an add-to-cart button and a go-to-cart
 * button, plus a favorite toggle in the navigation bar. onCreate wires the views and builds the
 * tabs, then starts the detail and favorite requests and subscribes to cart changes until
 * onDestroy. When the detail arrives it is stored, its price is shown and the content fragment is
 * told to reload. That fragment reports count changes back, which set the buy quantity and the
 * shown total. The nested TabsAdapter keeps the TabHost and the ViewPager on the same index.
 */
package com.fenvinia.polymall.ui.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.cart.ICartManager;
import com.fenvinia.polymall.logic.favorite.IsFavoriteCallback;
import com.fenvinia.polymall.logic.product.ProductDetail;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.cart.CartListActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.TabViewPager;
import com.fenvinia.polymall.ui.widget.autofittextview.AutoFitTextView;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity implements TabHost.OnTabChangeListener, ProductContentFragmemt.OnCountChangeListener, ICartManager.ICartListObserver {

    /**
     * Null until requestProductDetail succeeds; resetBottomView and addToCart check it before use.
     */
    protected ProductDetail mProductDetail;
    /**
     * Read from the intent extra KEY_PRODUCT_ID, and 0 when that extra is missing; used by every
     * request and passed to each tab fragment.
     */
    protected int mProductId;
    protected TabViewPager mViewPager;
    protected TabHost mTabHost;
    protected TabsAdapter mTabsAdapter;
    protected Button mAddCartBtn;
    protected ImageView mFavoriteImageView;
    protected ImageView mGoCartBtn;
    /**
     * Local copy of the favorite state. It starts false and is set by requestProductFavorite, so a
     * tap before that answer toggles from false.
     */
    protected boolean mIsFavorite;
    protected AutoFitTextView mCartNumTv;
    protected TextView mCountTv;

    /**
     * Quantity sent with createCart; stays 1 until the content fragment reports a count through
     * onCountChange.
     */
    protected int mBuyNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must run before initTabFragments, which copies mProductId into the tab arguments, and
        // before the requests that send it.
        initIntentData();
        // Creates mFavoriteImageView, which the requestProductFavorite callback later updates.
        initNavigation();
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() is needed before tabs can be added to a TabHost that was found by id rather than
        // hosted by a TabActivity.
        mTabHost.setup();
        mViewPager = (TabViewPager) findViewById(R.id.pager);
        mAddCartBtn = (Button) findViewById(R.id.product_detail_add_cart_btn);
        mAddCartBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addToCart();
            }
        });
        mGoCartBtn = (ImageView) findViewById(R.id.product_detail_go_cart_btn);
        mGoCartBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToCart();
            }
        });
        mCartNumTv = (AutoFitTextView) findViewById(R.id.product_detail_cart_num_tv);
        mCountTv = (TextView) findViewById(R.id.product_detail_count_tv);
        initTabFragments();
        // Shows the count the cart manager already holds; later changes arrive through
        // onCartListUpdate.
        resetCartNumText();
        requestProductDetail();
        requestProductFavorite();
        // Paired with the removal in onDestroy, so the manager stops calling into this activity
        // once it is destroyed.
        LogicService.cartManager().addCartListObserver(this);
    }

    @Override
    protected void onDestroy() {
        LogicService.cartManager().removeCartListObserver(this);
        super.onDestroy();
    }

    protected void initIntentData() {
        if (getIntent() != null) {
            mProductId = getIntent().getIntExtra("KEY_PRODUCT_ID", 0);
        }
    }

    protected void initNavigation() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
        navigationBar.setLeftButtonView(NavigationBarItemFactory.createNavigationItem(this, NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
        navigationBar.setLeftButtonClickListener(NavigationBarItemFactory.createBackClickListener(this));
        View collectView = LayoutInflater.from(this).inflate(R.layout.view_navigation_btn, null);
        mFavoriteImageView = (ImageView) collectView.findViewById(R.id.navigation_btn_image);
        mFavoriteImageView.setVisibility(View.VISIBLE);
        // The icon shows not-favorite until requestProductFavorite answers.
        mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
        navigationBar.setRightButtonView(collectView);
        collectView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favoriteProduct();
            }
        });
    }

    protected void requestProductFavorite() {
        LogicService.favoriteManager().isFavoriteProduct(mProductId, new IsFavoriteCallback() {
            public void onSuccess(boolean isFavorite) {
                mIsFavorite = isFavorite;
                mFavoriteImageView.setVisibility(View.VISIBLE);
                mFavoriteImageView.setImageResource(isFavorite ? R.drawable.ic_collect : R.drawable.ic_no_collect);
            }

            // A failed lookup leaves the icon and mIsFavorite as they were.
            public void onFailure(String errMsg) {

            }
        });
    }

    protected void favoriteProduct() {
        mFavoriteImageView.setVisibility(View.VISIBLE);
        // The icon and flag flip at once, before the server answers; a failed add or remove flips
        // them back.
        mIsFavorite = !mIsFavorite;
        if (mIsFavorite) {
            mFavoriteImageView.setImageResource(R.drawable.ic_collect);
            LogicService.favoriteManager().addFavoriteProduct(mProductId, new RequestDataCallback() {
                public void onSuccess() {
                    showToast("已加入优选");
                }

                public void onFailure(String errMsg) {
                    // Restores the state held before the tap, which on this branch was
                    // not-favorite.
                    mIsFavorite = false;
                    mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
                    showToast(errMsg);
                }
            });
        } else {
            mFavoriteImageView.setImageResource(R.drawable.ic_no_collect);
            LogicService.favoriteManager().removeFavoriteProduct(mProductId, new RequestDataCallback() {
                public void onSuccess() {
                    showToast("已取消优选");
                }

                public void onFailure(String errMsg) {
                    mIsFavorite = true;
                    mFavoriteImageView.setImageResource(R.drawable.ic_collect);
                    showToast(errMsg);
                }
            });
        }
    }

    protected void initTabFragments() {
        // The adapter registers itself on the TabHost and the pager. Making the activity its
        // listener routes tab taps to onTabChanged below.
        mTabsAdapter = new TabsAdapter(ProductDetailActivity.this, mTabHost, mViewPager);
        mTabsAdapter.mTabChangeListener = this;
        Bundle bundle = new Bundle();
        // All three fragments receive the same bundle, which carries only the product id.
        bundle.putInt("KEY_PRODUCT_ID", mProductId);
        // The order of addTab calls fixes the pager positions: content fragment at 0, web fragment
        // at 1, comment fragment at 2.
        mTabsAdapter.addTab(mTabHost.newTabSpec("商品").setIndicator(getTabView("商品")), ProductContentFragmemt.class, bundle);
        mTabsAdapter.addTab(mTabHost.newTabSpec("详情").setIndicator(getTabView("详情")), ProductWebFragment.class, bundle);
        mTabsAdapter.addTab(mTabHost.newTabSpec("评价").setIndicator(getTabView("评价")), ProductCommentFragment.class, bundle);
    }


    protected void resetBottomView() {
        if (mProductDetail != null) {
            // Shows the unit price string until onCountChange replaces it with a computed total.
            mCountTv.setText(mProductDetail.getmPriceString());
        }
    }

    protected void resetCartNumText() {
        int cartNum = LogicService.cartManager().loadCartNum();
        // A count of zero or less hides the badge instead of showing a number.
        if (cartNum > 0) {
            mCartNumTv.setVisibility(View.VISIBLE);
            mCartNumTv.setText(String.valueOf(cartNum));
        } else {
            mCartNumTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Takes the TabHost's index, which matches the pager index because tabs and pages are
        // added together in the same order. Passing false skips the scroll animation.
        int position = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Keeps a TabHost and a ViewPager in step. Tab taps are forwarded to mTabChangeListener, which
     * moves the pager, and page swipes set the current tab. Each tab's real content is a fragment
     * built from its TabInfo when the pager asks for it.
     */
    static public class TabsAdapter extends FragmentStatePagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

        /**
         * Optional; while it is null, tab taps do not move the pager.
         */
        protected TabHost.OnTabChangeListener mTabChangeListener;
        private final Context mContext;
        private final TabHost mTabHost;
        private final ViewPager mViewPager;
        private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

        /**
         * Holds the class and arguments used to build one page's fragment; tag is the TabSpec tag.
         */
        static final class TabInfo {
            protected final String tag;
            private final Class<?> clss;
            private final Bundle args;

            TabInfo(String tabTag, Class<?> clazz, Bundle bundle) {
                tag = tabTag;
                clss = clazz;
                args = bundle;
            }
        }

        /**
         * TabHost needs content for every tab, but the pages live in the ViewPager, so each tab
         * gets an empty zero-size view.
         */
        static class DummyTabFactory implements TabHost.TabContentFactory {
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

        public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
            mTabHost = tabHost;
            mViewPager = pager;
            // Removes any tabs already on the host, so mTabs and the host's tabs keep the same
            // length and order.
            mTabHost.clearAllTabs();
            mTabHost.setOnTabChangedListener(this);
            mViewPager.setAdapter(this);
            mViewPager.setOnPageChangeListener(this);
        }

        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mContext));
            String tag = tabSpec.getTag();
            TabInfo info = new TabInfo(tag, clss, args);
            mTabs.add(info);
            mTabHost.addTab(tabSpec);
            // Lets the pager pick up the new page count. Because getItemPosition returns
            // POSITION_NONE, existing pages are rebuilt as well.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            TabInfo info = mTabs.get(position);
            // Builds a new instance from the stored class name and args; the pager keeps the
            // instances it creates.
            return Fragment.instantiate(mContext, info.clss.getName(), info.args);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page as changed, so notifyDataSetChanged makes the pager
            // drop them all and recreate them through getItem.
            return POSITION_NONE;
        }

        @Override
        public void onTabChanged(String tabId) {
            if (mTabChangeListener != null) {
                mTabChangeListener.onTabChanged(tabId);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            TabWidget widget = mTabHost.getTabWidget();
            int oldFocusability = widget.getDescendantFocusability();
            // Descendant focus is blocked while the tab changes, so setCurrentTab cannot move
            // focus into the tab strip; the old setting is restored afterward.
            widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // This fires onTabChanged, which reaches the activity and sets the pager to this same
            // position.
            mTabHost.setCurrentTab(position);
            widget.setDescendantFocusability(oldFocusability);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    protected View getTabView(String tabTitle) {
        View tabView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.view_prodecut_detail_tab, null);
        TextView textView = (TextView) tabView.findViewById(R.id.product_detail_tab_text);
        textView.setText(tabTitle);
        return tabView;
    }

    protected void addToCart() {
        int attrId = 0;
        // A detail whose default attribute id is 0 counts as invalid, and the else branch shows an
        // error toast instead of adding to the cart.
        if (mProductDetail != null && mProductDetail.getmDefaultAttrId() != 0) {
            ProductContentFragmemt contentFragmemt = (ProductContentFragmemt) getTabFragment(ProductContentFragmemt.class);
            if (contentFragmemt != null) {
                // The content tab may not exist yet; when it does, its selected attribute takes
                // precedence.
                attrId = contentFragmemt.getmSelectAttrId();
            }
            // For example, with no selection (0) and a default of 17, attrId becomes 17.
            if (attrId == 0) {
                attrId = mProductDetail.getmDefaultAttrId();
            }
            // Both callback branches hide the progress indicator again.
            showProgress();
            LogicService.cartManager().createCart(attrId, mBuyNum, new RequestDataCallback() {
                public void onSuccess() {
                    hideProgress();
                    showToast("恭喜您，商品已添加至购物车");
                }

                public void onFailure(String errMsg) {
                    hideProgress();
                    showToast("商品添加失败");
                }
            });
        } else {
            showToast("商品信息错误");
        }
    }

    protected void goToCart() {
        Intent intent = new Intent(this, CartListActivity.class);
        startActivity(intent);
    }


    /**
     * Searches the fragments the support manager currently holds for one whose class is exactly
     * tabClass, so subclasses do not match, and returns the first one found. It returns null when
     * the manager has no list or nothing matches. Pager pages appear here only after the pager has
     * created them.
     */
    private Fragment getTabFragment(Class tabClass) {

        if (tabClass == null) {
            return null;
        }
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (int i = 0; i < fragmentList.size(); i++) {
                Fragment f = fragmentList.get(i);
                if (f != null) {
                    if (f.getClass().getName().equals(tabClass.getName())) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    public void requestProductDetail() {
        LogicService.productManager().requestProductDetail(mProductId, new RequestDataCallback() {
            @Override
            public void onSuccess() {
                // The request only fills the manager's store, so the detail is read back by id.
                // This must happen before resetBottomView, which reads mProductDetail.
                mProductDetail = LogicService.productManager().loadProductDetail(mProductId);
                resetBottomView();
                updateFragmentsData();
            }

            @Override
            public void onFailure(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Each fragment is looked up and skipped if it has not been created yet. The content fragment
     * also gets this activity as its count listener.
     */
    protected void updateFragmentsData() {
        ProductContentFragmemt contentFragmemt = (ProductContentFragmemt) getTabFragment(ProductContentFragmemt.class);
        if (contentFragmemt != null) {
            contentFragmemt.setmOnCountChangeListener(this);
            contentFragmemt.resetData();
        }
        ProductAttrFragment attrFragment = (ProductAttrFragment) getTabFragment(ProductAttrFragment.class);
        if (attrFragment != null) {
            attrFragment.resetData();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The detail may have come before the content tab was made.
        if (fragment instanceof ProductContentFragmemt) {
            ((ProductContentFragmemt) fragment).setmOnCountChangeListener(this);
        }
    }

    @Override
    public void onCountChange(int productCount, double price) {
        mBuyNum = productCount;
        // For example, 3 items at 12.5 each give 37.5, shown as ￥37.50. mBuyNum is the quantity
        // addToCart later sends.
        double totalPrice = productCount * price;
        mCountTv.setText(String.format("￥%.2f", totalPrice));
    }

    @Override
    public void onCartListUpdate() {
        // Called by the cart manager while subscribed; it rereads the count and updates the badge.
        resetCartNumText();
    }
}
