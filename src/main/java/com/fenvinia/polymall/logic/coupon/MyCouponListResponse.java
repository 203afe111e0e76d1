/*
 * Turns the "coupon_list" array of a my-coupons reply into Coupon objects, which CouponManager
 * then stores under the requested status.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCouponListResponse extends BaseAppResponse {
    /**
     * Starts empty and only grows in parseJsonData, so a reply with an empty array yields an empty
     * list rather than null.
     */
    List<Coupon> mCouponList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "coupon_list");
        // Array order is kept, so the cached list shows coupons in the order the server sent them.
        for (int i = 0; i < jsonArray.length(); ++i) {
            Coupon coupon = new Coupon(JsonUtil.getJsonObject(jsonArray, i));
            mCouponList.add(coupon);
        }

    }

    public List<Coupon> getmCouponList() {
        return mCouponList;
    }
}
