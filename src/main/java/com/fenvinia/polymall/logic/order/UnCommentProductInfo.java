/*
 * Holds one product entry of the unrated-goods list, built from a JSON object whose goods_* and
 * other keys are mapped to fields in the constructor; the getters only read them back.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class UnCommentProductInfo {

    int mId;
    String mName;
    int mProductId;
    int mOrderId;
    double mPrice;
    boolean mIsRating;
    String mImage;

    public UnCommentProductInfo(JSONObject jObj) {
        // Missing id, goods_id and order_id fall back to 0, and goods_price to 0.00, so a 0 here
        // looks the same as an absent key.
        mId = JsonUtil.getInt(jObj, "id", 0);
        mProductId = JsonUtil.getInt(jObj, "goods_id", 0);
        mName = JsonUtil.getString(jObj, "goods_name");
        mOrderId = JsonUtil.getInt(jObj, "order_id", 0);
        // is_rating has no explicit default, so a missing key yields whatever JsonUtil.getBoolean
        // returns by default.
        mIsRating = JsonUtil.getBoolean(jObj, "is_rating");
        mPrice = JsonUtil.getDouble(jObj, "goods_price", 0.00);
        mImage = JsonUtil.getString(jObj, "goods_img");
    }

    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }

    public int getmProductId() {
        return mProductId;
    }

    public int getmOrderId() {
        return mOrderId;
    }

    public double getmPrice() {
        return mPrice;
    }

    public String getmImage() {
        return mImage;
    }

    public boolean ismIsRating() {
        return mIsRating;
    }
}
