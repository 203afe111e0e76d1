/*
 * Shows the main product page: a swipeable gallery with a page indicator, price, market price,
 * name, sold count, a buy-count stepper, selectable specifications and the comments carried in the
 * product detail. The product id comes from the fragment arguments. resetData reads the detail
 * from the product manager and rebuilds every view from it. Choosing a specification or changing
 * the count updates the selection fields and tells an optional OnCountChangeListener the count and
 * unit price. The choice is exposed through getmSelectAttrId and getmSelectAttrPrice.
 */
package com.fenvinia.polymall.ui.product;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.product.ProductComment;
import com.fenvinia.polymall.logic.product.ProductDetail;
import com.fenvinia.polymall.ui.widget.PageIndicatorView;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.fenvinia.polymall.utils.SystemInfoUtil;

public class ProductContentFragmemt extends Fragment implements ViewPager.OnPageChangeListener {

    AutoScrollViewPager mImageViewPager;
    PageIndicatorView mPageIndicatorView;
    TextView mPriceTv;
    TextView mOriginalPriceTv;
    TextView mNameTv;
    TextView mSaledCountTv;
    TextView mBuyNumTv;
    ImageView mBuySubBtn;
    ImageView mBuyAddBtn;

    LinearLayout mAttrLayout;
    LinearLayout mCommentLayout;

    ProductDetail mProductDetail;

    int mProductId;

    /**
     * 0 means no specification is chosen. A 0.0 price makes every price lookup fall back to the
     * product's own price.
     */
    int mSelectAttrId = 0;		// 选中的规格ID
    double mSelectAttrPrice = 0.0;		// 选中的规格价格

    /**
     * Optional; every notification checks for null first.
     */
    OnCountChangeListener mOnCountChangeListener;

    /**
     * Receives the buy count and the unit price in effect. That price is the selected
     * specification's price or, with none selected, the product price.
     */
    public interface OnCountChangeListener {
        public void onCountChange(int num, double price);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_content, null);

        mImageViewPager = (AutoScrollViewPager) view.findViewById(R.id.product_detail_viewpager);
        // Sets the pager height to the screen width in pixels, so the gallery is as tall as the
        // screen is wide.
        mImageViewPager.getLayoutParams().height = SystemInfoUtil.getDevicePixelWidth(getActivity());
        mPageIndicatorView = (PageIndicatorView) view.findViewById(R.id.home_indicator);
        // Page changes drive the indicator through onPageSelected.
        mImageViewPager.setOnPageChangeListener(this);

        mPriceTv = (TextView) view.findViewById(R.id.product_detail_price_text);
        mOriginalPriceTv = (TextView) view.findViewById(R.id.product_detail_original_price_text);
        // Draws the market price struck through.
        mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mNameTv = (TextView) view.findViewById(R.id.product_detail_name_text);
        mSaledCountTv = (TextView) view.findViewById(R.id.product_detail_saled_text);

        mBuyNumTv = (TextView) view.findViewById(R.id.cart_buy_num_text);
        mBuySubBtn = (ImageView) view.findViewById(R.id.cart_sub_btn);
        mBuyAddBtn = (ImageView) view.findViewById(R.id.cart_add_btn);
        mBuySubBtn.setOnClickListener(mClickBuySubListener);
        mBuyAddBtn.setOnClickListener(mClickBuyAddListener);

        mAttrLayout = (LinearLayout) view.findViewById(R.id.product_detail_attr_layout);
        mCommentLayout = (LinearLayout) view.findViewById(R.id.product_detail_comment_layout);

        resetData();

        return view;
    }

    public void initIntentData() {
        if (getArguments().containsKey("KEY_PRODUCT_ID")) {
            mProductId = getArguments().getInt("KEY_PRODUCT_ID", 0);
        }
    }

    public void resetData() {
        mProductDetail = LogicService.productManager().loadProductDetail(mProductId);
        resetView();
    }

    /**
     * Rebuilds everything from mProductDetail, including a new gallery adapter and fresh attribute
     * and comment rows. Attribute clicks call it again to redraw the check marks and the price.
     */
    protected void resetView() {
        if (mProductDetail != null) {
            mImageViewPager.setAdapter(new ImagePageAdapter());
            mPageIndicatorView.setCount(mProductDetail.getmGalleryImageList().size());

            // A price of zero means nothing is selected, so the detail's own formatted price is
            // shown. Otherwise the chosen price is shown with two decimals; for example, 19.5
            // shows as ￥19.50.
            if (mSelectAttrPrice == 0) {
                mPriceTv.setText(mProductDetail.getmPriceString());
            } else {
                mPriceTv.setText(String.format("￥%.2f", mSelectAttrPrice));
            }
            mOriginalPriceTv.setText(mProductDetail.getmMarketPriceString());
            mNameTv.setText(mProductDetail.getmName());
            mSaledCountTv.setText(String.format("已售%d", mProductDetail.getmSaledCount()));

            mAttrLayout.removeAllViews();
            if (mProductDetail.getmAttrList().size() > 1) {		// 第一个是默认的，不显示
                mAttrLayout.setVisibility(View.VISIBLE);
                // The loop starts at 1, so a list of three gives rows for entries 1 and 2 only.
                for (int i = 1; i < mProductDetail.getmAttrList().size(); i++) {
                    final ProductDetail.ProductAttr attr = mProductDetail.getmAttrList().get(i);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_product_detail_attr, null);

                    TextView attrTv = (TextView) view.findViewById(R.id.product_buy_attr_tv);
                    TextView attr2Tv = (TextView) view.findViewById(R.id.product_buy_attr2_tv);
                    TextView priceTv = (TextView) view.findViewById(R.id.product_buy_attr_price_tv);

                    // A row fills a line only when its name is non-empty, so a specification with
                    // one attribute leaves the second text as inflated.
                    if (!TextUtils.isEmpty(attr.getmAttrName())) {
                        attrTv.setText(attr.getmAttrName() + " : " + attr.getmAttrValue());
                    }
                    if (!TextUtils.isEmpty(attr.getmAttrName2())) {
                        attr2Tv.setText(attr.getmAttrName2() + " : " + attr.getmAttrValue2());
                    }
                    priceTv.setText(String.format("￥%.2f", attr.getmAttrPrice()));

                    ImageView checkImage = (ImageView) view.findViewById(R.id.product_buy_attr_check_btn);
                    final int attrId = attr.getmAttrId();
                    final double attrPrice = attr.getmAttrPrice();
                    // The check mark is set on the row whose id matches the current selection.
                    checkImage.setImageResource(mSelectAttrId == attrId ? R.drawable.ic_check_selected: R.drawable.ic_check_normal);

                    View.OnClickListener onClickListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Tapping toggles the selection: an unselected row becomes selected,
                            // and tapping the selected one clears both id and price. For example,
                            // with nothing chosen, tapping id 7 priced 19.5 sets 7 and 19.5;
                            // tapping it again resets them to 0 and 0.0, and the listener then
                            // gets the product price.
                            boolean isSelected = (mSelectAttrId != attrId);
                            mSelectAttrId = isSelected ? attrId : 0;
                            mSelectAttrPrice = isSelected ? attrPrice : 0.0;
                            resetView();

                            if (mOnCountChangeListener != null) {
                                // The count shown in the stepper is passed along with the new unit
                                // price.
                                int count = Integer.valueOf(mBuyNumTv.getText().toString());
                                mOnCountChangeListener.onCountChange(count, mSelectAttrPrice == 0 ? mProductDetail.getmPrice(): mSelectAttrPrice);
                            }
                        }
                    };

                    // Both the check mark and the price text toggle the selection.
                    checkImage.setOnClickListener(onClickListener);
                    priceTv.setOnClickListener(onClickListener);

                    mAttrLayout.addView(view);
                }
            } else {
                mAttrLayout.setVisibility(View.GONE);
            }

            mCommentLayout.removeAllViews();
            // Comment rows are built from the comment list carried in the detail, using the same
            // row layout as the full comment list.
            for (ProductComment productComment : mProductDetail.getmCommentList()) {
                ProductCommentView view = (ProductCommentView) LayoutInflater.from(getActivity()).inflate(R.layout.view_comment_item, null);
                view.resetView(productComment);
                mCommentLayout.addView(view);
            }
        }
    }

    /**
     * Gallery adapter. Each page inflates a fresh layout holding one image loaded from the gallery
     * URL at that position, and destroyItem removes it again.
     */
    protected class ImagePageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key object, since instantiateItem returns it.
            return view == object;
        }

        @Override
        public int getCount() {
            // Reports zero pages before a detail is loaded.
            return mProductDetail == null? 0: mProductDetail.getmGalleryImageList().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout bannerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_product_gallery_item, null);

            UrlImageView bannerImage = (UrlImageView) bannerView.findViewById(R.id.product_gallery_image);

            bannerImage.setImageUrl(mProductDetail.getmGalleryImageList().get(position));

            container.addView(bannerView);
            bannerView.setTag(Integer.valueOf(position));
            return bannerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            RelativeLayout bannerView = (RelativeLayout) object;
            container.removeView(bannerView);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with the visible page.
        mPageIndicatorView.setCurIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Decreases the buy count, stopping at 1, and reports the new count with the current unit
     * price.
     */
    protected View.OnClickListener mClickBuySubListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int num = Integer.valueOf(mBuyNumTv.getText().toString());
            // At 1 the tap does nothing and no notification is sent.
            if (num > 1) {
                num--;
                mBuyNumTv.setText(String.valueOf(num));

                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(num, mSelectAttrPrice == 0 ? mProductDetail.getmPrice(): mSelectAttrPrice);
                }
            }
        }
    };

    /**
     * Increases the buy count up to 99; at 99 the tap is ignored and nothing is reported.
     */
    protected View.OnClickListener mClickBuyAddListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int num = Integer.valueOf(mBuyNumTv.getText().toString());
            if (num < 99) {
                num++;
                mBuyNumTv.setText(String.valueOf(num));

                if (mOnCountChangeListener != null) {
                    mOnCountChangeListener.onCountChange(num, mSelectAttrPrice == 0 ? mProductDetail.getmPrice(): mSelectAttrPrice);
                }
            }
        }
    };

    /**
     * Registers the receiver of count and price changes; it may be left null.
     */
    public void setmOnCountChangeListener(OnCountChangeListener mOnCountChangeListener) {
        this.mOnCountChangeListener = mOnCountChangeListener;
    }

    /**
     * Returns 0 when no specification is selected.
     */
    public int getmSelectAttrId() {
        return mSelectAttrId;
    }

    public double getmSelectAttrPrice() {
        return mSelectAttrPrice;
    }
}
