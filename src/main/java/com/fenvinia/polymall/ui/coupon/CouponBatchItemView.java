/*
 * Renders one coupon batch row of a store's offer list and lets the user draw a coupon from it.
 * onFinishInflate finds the child views, resetView fills them from a BatchInfo and wires the draw
 * button, and drawCoupon sends the draw request through the coupon manager. The hosting context is
 * cast to BaseActivity for progress and toasts, and on success to StoreCouponBatchActivity to
 * reload the list. The row therefore has to be inflated with that activity as its context.
 */
package com.fenvinia.polymall.ui.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.coupon.BatchInfo;
import com.fenvinia.polymall.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述:(卡券批次条目)
 */
public class CouponBatchItemView extends RelativeLayout{

    TextView mTitleTv;
    TextView mAmountLimitTv;
    TextView mTimeLimitTv;
    TextView mCouponAmountTv;
    TextView mDrawTv;
    LinearLayout mDrawLayout;

    /**
     * Batch bound to this row, which drawCoupon reads for the batch id; the click listener is only
     * set once resetView has stored a non-null batch.
     */
    BatchInfo mBatchInfo;

    public CouponBatchItemView(Context context) {
        super(context);
    }

    public CouponBatchItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponBatchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here, not in the constructors, because they exist only once
        // inflation has finished; calling resetView before this point would hit null view fields.
        mTitleTv = (TextView) findViewById(R.id.coupon_batch_name_tv);
        mAmountLimitTv = (TextView) findViewById(R.id.coupon_batch_amount_limit_tv);
        mTimeLimitTv = (TextView) findViewById(R.id.coupon_batch_time_limit_tv);
        mCouponAmountTv = (TextView) findViewById(R.id.coupon_batch_coupon_amount_tv);
        mDrawTv = (TextView) findViewById(R.id.coupon_batch_draw_tv);
        mDrawLayout = (LinearLayout) findViewById(R.id.coupon_batch_draw_layout);
    }

    /**
     * 重置视图
     */
    public void resetView(BatchInfo batchInfo) {
        // Views are recycled, so a null batch leaves the texts of the previous item in place; each
        // branch below sets the listener, background and text the other may have left.
        mBatchInfo = batchInfo;
        if (mBatchInfo != null) {
            mTitleTv.setText(mBatchInfo.getmCouponBatch().getmCouponName());
            // %.2f always shows two decimals, so a limit of 100 reads "订单满100.00元可用（不含邮费）".
            mAmountLimitTv.setText(String.format("订单满%.2f元可用（不含邮费）", mBatchInfo.getmCouponBatch().getmLimitAmount()));

            // Begin and end times are taken as seconds and widened to long before multiplying, so
            // 1500000000 seconds becomes 1500000000000 ms rather than overflowing int arithmetic.
            long beginMs = (long)mBatchInfo.getmCouponBatch().getmBeginTime() * 1000;
            long endMs = (long)mBatchInfo.getmCouponBatch().getmEndTime() * 1000;
            Date beginDate = new Date(beginMs);
            Date endDate = new Date(endMs);
            // A new formatter is built on each bind and uses the device's default time zone, so
            // the shown day follows the phone's zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            mTimeLimitTv.setText(String.format("期限：%s - %s", sdf.format(beginDate), sdf.format(endDate)));

            // %.0f rounds half up to whole yuan, so 9.5 shows as "￥10" and 9.4 as "￥9".
            mCouponAmountTv.setText(String.format("￥%.0f", mBatchInfo.getmCouponBatch().getmCouponAmount()));

            // A coupon present on the batch means it was already drawn, so the click listener is
            // removed and the button turns into a plain label.
            if (mBatchInfo.getmCoupon() == null) {
                mDrawLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        drawCoupon();
                    }
                });

                mDrawTv.setBackgroundResource(R.color.green_light);
                mDrawTv.setText("领取");
            } else {
                mDrawLayout.setOnClickListener(null);
                mDrawTv.setBackgroundResource(R.color.clear);
                mDrawTv.setText("已领取");
            }
        }
    }

    /**
     * 领取卡券
     */
    protected void drawCoupon() {
        ((BaseActivity) getContext()).showProgress();
        // The progress indicator shown just before must be hidden on both callback paths, or it
        // stays on screen.
        LogicService.couponManager().drawCoupon(mBatchInfo.getmCouponBatch().getmBatchId(), new RequestDataCallback() {
            @Override
            public void onSuccess() {
                ((BaseActivity) getContext()).hideProgress();

                // The stored batch keeps its null coupon, so the list is requested again and
                // rows bound from it show the coupon drawn.
                mDrawTv.setBackgroundResource(R.color.clear);
                mDrawTv.setText("已领取");
                ((BaseActivity) getContext()).showToast("领取成功");
                ((StoreCouponBatchActivity) getContext()).requestStoreBatchList();
            }

            // On failure the listener and the "领取" label stay as they were, so the user can tap
            // again to retry.
            @Override
            public void onFailure(String errMsg) {
                ((BaseActivity) getContext()).hideProgress();
                ((BaseActivity) getContext()).showToast(errMsg);
            }
        });

    }
}
