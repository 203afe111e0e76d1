/*
 * Keeps the info string from the Alipay pay-info response as it arrives; PayManager hands it to
 * the callback unchanged.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class AliPayInfoResponse extends BaseAppResponse {

    String mPayInfo;

    @Override
    public void parseJsonData(JSONObject jsonData) {
        mPayInfo = JsonUtil.getString(jsonData, "info");
    }

    public String getmPayInfo() {
        return mPayInfo;
    }
}
