/*
 * One row of the product list: it shows a summary's image, name, sold count, price and
 * struck-through market price, and opens the detail screen for that product when tapped. Child
 * views are looked up once in onFinishInflate, so resetView works only on an inflated view. Each
 * resetView call rebinds the row so it can be reused for another summary.
 */
package com.fenvinia.polymall.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.widget.UrlImageView;

public class ProductSummaryView extends RelativeLayout {

    UrlImageView mUrlImageView;
    TextView mNameTv;
    TextView mOriginalPriceTv;
    TextView mOtherTv;
    TextView mPriceTv;
    TextView mSaledTv;

    protected ProductSummary mProductSummary;

    public ProductSummaryView(Context context) {
        super(context);
    }

    public ProductSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mUrlImageView = (UrlImageView) findViewById(R.id.product_summary_image);
        mNameTv = (TextView) findViewById(R.id.product_name);
        mPriceTv = (TextView) findViewById(R.id.product_price);
        mOriginalPriceTv = (TextView) findViewById(R.id.product_original_price);
        // Strikes through the market price text.
        mOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOtherTv = (TextView) findViewById(R.id.product_other_info);
        mSaledTv = (TextView) findViewById(R.id.product_sale_count);
    }

    public void resetView(ProductSummary productSummary) {
        mProductSummary = productSummary;
        resetView();
        // The listener reads mProductSummary at tap time, so a reused row opens whichever product
        // was bound to it last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                intent.putExtra("KEY_PRODUCT_ID", mProductSummary.getmId());
                getContext().startActivity(intent);
            }
        });
    }

    protected void resetView() {
        mUrlImageView.setImageUrl(mProductSummary.getmImageSmall());
        mNameTv.setText(mProductSummary.getmName());
        // For example, a sale count of 12 shows as 已售12.
        mSaledTv.setText(String.format("已售%d", mProductSummary.getmSaleCount()));
        mPriceTv.setText(mProductSummary.getmPriceString());
        mOriginalPriceTv.setText(mProductSummary.getmMarketPriceString());
    }
}
