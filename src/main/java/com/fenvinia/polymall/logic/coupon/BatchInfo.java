package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Batch info returned in a store's coupon batch list
 *
 */
public class BatchInfo {
    /**
     * Stays null when the store has no drawn coupon for this batch; callers must check before use.
     */
    Coupon mCoupon; //may be null
    CouponBatch mCouponBatch;

    public BatchInfo(JSONObject jsonObject) {

        // Only "Coupon" is optional; the batch is always parsed, so a missing or null
        // "CouponBatch" is passed on to JsonUtil unchecked.
        if (jsonObject.isNull("Coupon") == false) { //sometimes, the Coupon property is not included
            mCoupon = new Coupon(JsonUtil.getJsonObject(jsonObject, "Coupon"));
        }
        mCouponBatch = new CouponBatch(JsonUtil.getJsonObject(jsonObject, "CouponBatch"));
    }

    public Coupon getmCoupon() {
        return mCoupon;
    }

    public CouponBatch getmCouponBatch() {
        return mCouponBatch;
    }
}
