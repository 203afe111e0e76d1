/*
 * Parses the reply to a draw request into one Coupon from the "coupon" object, though
 * CouponManager.drawCoupon only signals success and never reads it.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class DrawCouponResponse extends BaseAppResponse {
    Coupon mCoupon;

    @Override
    public void parseJsonData(JSONObject jsonData) {
        mCoupon = new Coupon(JsonUtil.getJsonObject(jsonData, "coupon"));
    }

    public Coupon getmCoupon() {
        return mCoupon;
    }
}
