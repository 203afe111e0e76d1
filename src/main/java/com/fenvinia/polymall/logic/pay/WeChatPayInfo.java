/*
 * Holds the values a WeChat payment needs, copied once from the info object of the pay-info
 * response; all of them are kept as strings, the timestamp included, and the getters return them
 * unchanged.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class WeChatPayInfo {
    String mPackage;
    String mPrePayId;
    String mTimeStamp;
    String mNonceStr;
    String mSign;
    String mMchId;
    String mAppId;

    public WeChatPayInfo(JSONObject jObj) {
        // Keys follow the server's snake_case names; any missing key gets whatever
        // JsonUtil.getString returns by default.
        mPackage = JsonUtil.getString(jObj, "package");
        mPrePayId = JsonUtil.getString(jObj, "prepay_id");
        mTimeStamp = JsonUtil.getString(jObj, "timestamp");
        mNonceStr = JsonUtil.getString(jObj, "nonce_str");
        // sign is passed through as received; nothing in this class computes or checks it.
        mSign = JsonUtil.getString(jObj, "sign");
        mMchId = JsonUtil.getString(jObj, "mch_id");
        mAppId = JsonUtil.getString(jObj, "appid");
    }

    public String getmPackage() {
        return mPackage;
    }

    public String getmPrePayId() {
        return mPrePayId;
    }

    public String getmTimeStamp() {
        return mTimeStamp;
    }

    public String getmNonceStr() {
        return mNonceStr;
    }

    public String getmSign() {
        return mSign;
    }

    public String getmMchId() {
        return mMchId;
    }

    public String getmAppId() {
        return mAppId;
    }
}
