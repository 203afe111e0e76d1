/*
 * Holds the Alipay payment string taken from the info field of the returned data. The field stays
 * null until parseJsonData runs.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class FeeAliPayInfoResponse extends BaseAppResponse {

	String mPayInfo;

	@Override
	public void parseJsonData(JSONObject jsonData) {
		mPayInfo = JsonUtil.getString(jsonData, "info");
	}

	public String getmPayInfo() {
		return mPayInfo;
	}
}
