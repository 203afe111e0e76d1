/*
 * Renders one coupon the user already owns. onFinishInflate finds four text views, and resetView
 * fills them from a Coupon with its name, minimum order amount, validity dates and face value.
 * Unlike the batch row, it has no draw button and no click handling.
 */
package com.fenvinia.polymall.ui.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.coupon.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述:(卡劵)
 */
public class CouponItemView extends RelativeLayout{

    TextView mTitleTv;
    TextView mAmountLimitTv;
    TextView mTimeLimitTv;
    TextView mCouponAmountTv;

    Coupon mCoupon;

    public CouponItemView(Context context) {
        super(context);
    }

    public CouponItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ids are the same ones the batch row uses, so the layout inflated for this view must
        // declare all four of them.
        mTitleTv = (TextView) findViewById(R.id.coupon_batch_name_tv);
        mAmountLimitTv = (TextView) findViewById(R.id.coupon_batch_amount_limit_tv);
        mTimeLimitTv = (TextView) findViewById(R.id.coupon_batch_time_limit_tv);
        mCouponAmountTv = (TextView) findViewById(R.id.coupon_batch_coupon_amount_tv);
    }

    /**
     * 重置视图
     */
    public void resetView(Coupon coupon) {
        mCoupon = coupon;
        // A null coupon leaves whatever text a recycled row showed before.
        if (mCoupon != null) {
            mTitleTv.setText(mCoupon.getmCouponName());

            mAmountLimitTv.setText(String.format("订单满%.2f元可用（不含邮费）", mCoupon.getmLimitAmount()));

            // Seconds are widened to long before the ×1000, so large values do not overflow int.
            long beginMs = (long)mCoupon.getmBeginTime() * 1000;
            long endMs = (long)mCoupon.getmEndTime() * 1000;
            Date beginDate = new Date(beginMs);
            Date endDate = new Date(endMs);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            mTimeLimitTv.setText(String.format("期限：%s - %s", sdf.format(beginDate), sdf.format(endDate)));

            mCouponAmountTv.setText(String.format("￥%.0f", mCoupon.getmAmount()));
        }
    }
}
