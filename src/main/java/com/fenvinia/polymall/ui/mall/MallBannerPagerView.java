/*
 * Shows a carousel of banners that scrolls itself, with a page indicator. After inflation it shows
 * the cached banners at once and sizes the pager to 0.53 of the screen width. It then starts
 * scrolling, asks for a fresh banner list and swaps it in on success; on failure the cached
 * banners stay. Selecting a page moves the indicator. Tapping a banner opens a web page, a product
 * or a store, depending on the banner's type.
 */
package com.fenvinia.polymall.ui.mall;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.UserInfo;
import com.fenvinia.polymall.logic.banner.BannerInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.ui.web.WebActivity;
import com.fenvinia.polymall.ui.widget.PageIndicatorView;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class MallBannerPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {


    protected AutoScrollViewPager mViewPager;
    protected PageIndicatorView mPageIndicatorView;
    protected BannerPageAdapter mAdapter;
    /**
     * This value is passed to the pager's setInterval when the view is inflated.
     */
    protected int DEFAULT_SCROLL_INTERVAL = 3000;

    public MallBannerPagerView(Context context) {
        super(context);
    }

    public MallBannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MallBannerPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both lookups need this view to be inflated from a layout that holds these ids.
        mViewPager = (AutoScrollViewPager)findViewById(R.id.home_viewpager);
        mPageIndicatorView = (PageIndicatorView)findViewById(R.id.home_indicator);

        mAdapter = new BannerPageAdapter();
        // Cached banners show before the request returns, with their indicator count.
        List<BannerInfo> bannerInfoList = LogicService.bannerManager().loadBannerList();
        // The indicator count and the adapter both come from the same list, so the number of dots
        // matches the number of pages.
        mPageIndicatorView.setCount(bannerInfoList.size());
        mAdapter.setmBannerList(bannerInfoList);

        // The cast truncates: a width of 1080 px gives 1080 × 0.53 = 572.4, so the height is 572
        // px.
        int height = (int)(SystemInfoUtil.getDevicePixelWidth(getContext()) * 0.53);
        // These new params have no RelativeLayout rules, so they replace any placement the layout
        // gave the pager.
        RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setInterval(DEFAULT_SCROLL_INTERVAL);
        mViewPager.startAutoScroll();

        // The pager has a single listener slot, so this replaces any listener set earlier.
        mViewPager.setOnPageChangeListener(this);

        LogicService.bannerManager().requestBannerList(new RequestDataCallback() {
            @Override
            public void onSuccess() {
                // The list is read back from the banner manager after the request, not taken from
                // the callback.
                List<BannerInfo> bannerInfoList = LogicService.bannerManager().loadBannerList();
                mPageIndicatorView.setCount(bannerInfoList.size());
                mAdapter.setmBannerList(bannerInfoList);
                // setmBannerList only swaps the reference, so this notify is what makes the pager
                // rebuild its pages for the new list.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errMsg) {}
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator follows the page index that the pager reports.
        mPageIndicatorView.setCurIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected class BannerPageAdapter extends PagerAdapter {

        List<BannerInfo> mBannerList = new ArrayList<>();

        public void setmBannerList(List<BannerInfo> bannerList) {
            // The reference is swapped without any redraw; the caller decides when to notify.
            mBannerList = bannerList;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so a page matches its key by identity.
            return view == o;
        }

        @Override
        public int getCount() {
            return mBannerList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh view is inflated for every page the pager asks for; destroyItem removes it
            // again, with no reuse.
            RelativeLayout bannerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_banner_item, null);
            UrlImageView bannerImage = (UrlImageView)bannerView.findViewById(R.id.banner_item_image);
            BannerInfo bannerInfo = mBannerList.get(position);
            bannerImage.setImageUrl(bannerInfo.getmImageUrl());

            container.addView(bannerView);
            bannerView.setTag(position);

            // The type and value are captured, so the click handler does not read the list later.
            final int type = bannerInfo.getmType();
            final String value = bannerInfo.getmValue();

            bannerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBanner(type, value);
                }
            });
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RelativeLayout bannerView = (RelativeLayout) object;
            // This removes the view that instantiateItem returned for the same page.
            container.removeView(bannerView);
        }

        // 1: web page, 3: product detail, 5: store
        protected void onClickBanner(int type, String value){
            // Any other type falls through, so a tap does nothing.
            switch (type){
                case BannerInfo.TYPE_WEB: {
                    String url = value;
                    UserInfo userInfo = LogicService.accountManager().loadUserInfo();
                    // When no user is loaded the URL stays as it is. Otherwise "page?a=1" becomes
                    // "page?a=1&mobile=<number>", and "page" becomes "page?mobile=<number>".
                    if (userInfo != null){
                        // The mobile number is appended to the banner URL's query string, if any.
                        url = value + (value.contains("?") ? "&" : "?") + "mobile=" + userInfo.getmMobile();
                    }
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("KEY_URL", url);
                    getContext().startActivity(intent);
                    break;
                }

                case BannerInfo.TYPE_PRODUCT_DETAIL: {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    // The value must parse as a decimal int; otherwise Integer.valueOf throws
                    // NumberFormatException inside the click handler.
                    intent.putExtra("KEY_PRODUCT_ID", Integer.valueOf(value));
                    getContext().startActivity(intent);
                    break;
                }

                case BannerInfo.TYPE_STORE_DETAIL: {
                    Intent intent = new Intent(getContext(), StoreProductActivity.class);
                    // The same parsing rule applies here for the store id.
                    intent.putExtra("KEY_STORE_ID", Integer.valueOf(value));
                    getContext().startActivity(intent);
                    break;
                }
            }
        }
    }
}
