/*
 * Parses the WeChat pay-info response by wrapping its info object in a WeChatPayInfo, which
 * PayManager then passes to the callback.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class WeChatPayInfoResponse extends BaseAppResponse {
    WeChatPayInfo mPayInfo;

    @Override
    public void parseJsonData(JSONObject jsonData) {
        mPayInfo = new WeChatPayInfo(JsonUtil.getJsonObject(jsonData, "info"));
    }

    public WeChatPayInfo getmPayInfo() {
        return mPayInfo;
    }
}
