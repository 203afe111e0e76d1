/*
 * Holds one shipping option read from a JSON object. It has no setters, so its values are fixed
 * once it is constructed.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 物流配送信息
 */
public class ShippingInfo {

    int mShippingId;
    String mShippingName;
    double mShippingAmount;
    String mShippingDesc;
    /**
     * Read from the key free_limit_amount, not from a key named after the field.
     */
    double mShippingFreePrice;
    /**
     * Separate from mShippingId, because id and shipping_id are read from different keys and can
     * differ.
     */
    int mId;
    int mStoreId;

    public ShippingInfo(JSONObject json) {
        mShippingId = JsonUtil.getInt(json, "shipping_id");
        mShippingName = JsonUtil.getString(json, "shipping_name");
        // Amounts are doubles as read by JsonUtil.getDouble, so sums of them can carry binary
        // rounding error.
        mShippingAmount = JsonUtil.getDouble(json, "shipping_amount");
        mShippingDesc = JsonUtil.getString(json, "shipping_desc");
        mShippingFreePrice = JsonUtil.getDouble(json, "free_limit_amount");
        mId = JsonUtil.getInt(json, "id");
        mStoreId = JsonUtil.getInt(json, "store_id");
    }

    public int getmShippingId() {
        return mShippingId;
    }

    public String getmShippingName() {
        return mShippingName;
    }

    public double getmShippingAmount() {
        return mShippingAmount;
    }

    public String getmShippingDesc() {
        return mShippingDesc;
    }

    public double getmShippingFreePrice() {
        return mShippingFreePrice;
    }

    public int getmId() {
        return mId;
    }

    public int getmStoreId() {
        return mStoreId;
    }
}
