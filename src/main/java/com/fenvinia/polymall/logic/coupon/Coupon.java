/*
 * Holds one coupon the user has drawn, filled once from a JSON object in the constructor and
 * afterwards only read through getters. MyCouponListResponse builds these for the coupon list, and
 * DrawCouponResponse builds one for a draw reply.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * Coupon drawn by the user
 *
 */
public class Coupon {
    int mCouponId;
    String mCouponName;
    int mUid;
    int mAddTime; //timestamp: coupon draw time
    int mBatchId;
    double mAmount; //coupon amount
    double mLimitAmount; // order amount over limit amount will enjoy the coupon
    int mBeginTime; //timestamp
    int mEndTime; //timestamp
    int mUseTime; //timestamp: usage time
	int mOrderId; //which order ID the coupon is used in
    boolean mIsValid;
    String mCouponFrom;
    String mLimitProductName;

    /**
     * Each numeric read passes 0 as JsonUtil's default, so a zero id, amount or time here can mean
     * the key was absent from the JSON rather than a real zero.
     */
    public Coupon(JSONObject jsonObject) {

        mCouponId = JsonUtil.getInt(jsonObject, "coupon_id", 0);
        mCouponName = JsonUtil.getString(jsonObject, "coupon_name");
        mUid = JsonUtil.getInt(jsonObject, "uid", 0);
        mAddTime = JsonUtil.getInt(jsonObject, "add_time", 0);
        mBatchId = JsonUtil.getInt(jsonObject, "batch_id", 0);
        // The key names differ from the fields: coupon_amount fills mAmount and limit_goods_name
        // fills mLimitProductName, so renaming either side must keep this mapping.
        mAmount = JsonUtil.getDouble(jsonObject, "coupon_amount", 0);
        mLimitAmount = JsonUtil.getDouble(jsonObject, "limit_amount", 0);
        mBeginTime = JsonUtil.getInt(jsonObject, "begin_time", 0);
        mEndTime = JsonUtil.getInt(jsonObject, "end_time", 0);
        mUseTime = JsonUtil.getInt(jsonObject, "use_time", 0);
        mOrderId = JsonUtil.getInt(jsonObject, "order_id",0);
        // Unlike the numeric reads, no default is passed here; the value for a missing is_valid
        // key is whatever JsonUtil.getBoolean returns.
        mIsValid =  JsonUtil.getBoolean(jsonObject, "is_valid");
        mCouponFrom = JsonUtil.getString(jsonObject, "coupon_from");
        mLimitProductName = JsonUtil.getString(jsonObject, "limit_goods_name");
    }

    public int getmCouponId() {
        return mCouponId;
    }

    public String getmCouponName() {
        return mCouponName;
    }

    public int getmUid() {
        return mUid;
    }

    public int getmAddTime() {
        return mAddTime;
    }

    public int getmBatchId() {
        return mBatchId;
    }

    public double getmAmount() {
        return mAmount;
    }

    public double getmLimitAmount() {
        return mLimitAmount;
    }

    public int getmBeginTime() {
        return mBeginTime;
    }

    public int getmEndTime() {
        return mEndTime;
    }

    public int getmUseTime() {
        return mUseTime;
    }

    public int getmOrderId() {
        return mOrderId;
    }

    public boolean ismIsValid() {
        return mIsValid;
    }

    public String getmCouponFrom() {
        return mCouponFrom;
    }

    public String getmLimitProductName() {
        return mLimitProductName;
    }
}
