/*
 * Describes a coupon batch that a store offers, the template that coupons are drawn from. It is
 * parsed once from the "CouponBatch" object inside each BatchInfo and then only read through
 * getters.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class CouponBatch {
    int mBatchId;
    String mBatchName;
    String mCouponName;
    int mBeginTime;
    int mEndTime;
    boolean mIsValid;
    double mLimitAmount; //order amount over limit amount will enjoy the coupon
    double mCouponAmount;
    String mLimitProduct;
    String mLimitProductName;
    String mCouponFrom;
    /**
     * A day count rather than a timestamp, unlike mBeginTime and mEndTime; 0 is also the value
     * stored when the key is missing.
     */
    int mValidDays; //after coupon is drawn, valid for next X days

    /**
     * Numeric keys default to 0, so a batch id of 0 can mean the key was absent; the getters do
     * not filter this out.
     */
    public CouponBatch(JSONObject jsonObject) {
        mBatchId = JsonUtil.getInt(jsonObject, "batch_id", 0);
        mBatchName = JsonUtil.getString(jsonObject, "batch_name");
        mCouponName = JsonUtil.getString(jsonObject, "coupon_name");
        mBeginTime = JsonUtil.getInt(jsonObject, "begin_time", 0);
        mEndTime = JsonUtil.getInt(jsonObject, "end_time", 0);
        mIsValid = JsonUtil.getBoolean(jsonObject, "is_valid");
        mLimitAmount = JsonUtil.getDouble(jsonObject, "limit_amount", 0);
        mCouponAmount = JsonUtil.getDouble(jsonObject, "coupon_amount", 0);
        // limit_goods and limit_goods_name are read into two separate fields, so a batch carries
        // both the limited product and its display name.
        mLimitProduct = JsonUtil.getString(jsonObject, "limit_goods");
        mLimitProductName = JsonUtil.getString(jsonObject, "limit_goods_name");
        mCouponFrom = JsonUtil.getString(jsonObject, "coupon_from");
        mValidDays = JsonUtil.getInt(jsonObject, "valid_days", 0);
    }

    public int getmBatchId() {
        return mBatchId;
    }

    public String getmBatchName() {
        return mBatchName;
    }

    public String getmCouponName() {
        return mCouponName;
    }

    public int getmBeginTime() {
        return mBeginTime;
    }

    public int getmEndTime() {
        return mEndTime;
    }

    public boolean ismIsValid() {
        return mIsValid;
    }

    public double getmLimitAmount() {
        return mLimitAmount;
    }

    public double getmCouponAmount() {
        return mCouponAmount;
    }

    public String getmLimitProduct() {
        return mLimitProduct;
    }

    public String getmLimitProductName() {
        return mLimitProductName;
    }

    public String getmCouponFrom() {
        return mCouponFrom;
    }

    public int getmValidDays() {
        return mValidDays;
    }
}
