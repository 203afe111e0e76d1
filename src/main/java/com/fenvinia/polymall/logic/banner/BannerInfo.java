/*
 * Holds one banner entry read from a JSON object of the banner list. The constructor copies each
 * field once from a fixed key, and the getters only return those values, so an instance does not
 * change after it is built.
 */
package com.fenvinia.polymall.logic.banner;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class BannerInfo {

    /**
     * These codes are the values mType is compared against. Nothing in this class checks that the
     * "activity_type" read into mType falls between 1 and 5.
     */
    public static final int TYPE_WEB            = 1;
    public static final int TYPE_PRODUCT_LIST   = 2;
    public static final int TYPE_PRODUCT_DETAIL = 3;
    public static final int TYPE_STORE_LIST     = 4;
    public static final int TYPE_STORE_DETAIL   = 5;

    int mId;
    String mImageUrl;
    int mType;
    String mValue;
    int mTime;
    boolean mIsValid;
    String mName;


    public BannerInfo(JSONObject jsonInfo) {
        mId         = JsonUtil.getInt(jsonInfo, "id", 0);
        mImageUrl   = JsonUtil.getString(jsonInfo, "img_url");
        mType       = JsonUtil.getInt(jsonInfo, "activity_type", 0);
        mValue      = JsonUtil.getString(jsonInfo, "activity_value");
        mTime       = JsonUtil.getInt(jsonInfo, "add_time");
        mIsValid    = JsonUtil.getBoolean(jsonInfo, "is_valid");
        mName       = JsonUtil.getString(jsonInfo, "activity_name");
    }

    public int getmId() {
        return mId;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public int getmType() {
        return mType;
    }

    public String getmValue() {
        return mValue;
    }

    public int getmTime() {
        return mTime;
    }

    public boolean ismIsValid() {
        return mIsValid;
    }

    public String getmName() {
        return mName;
    }
}
