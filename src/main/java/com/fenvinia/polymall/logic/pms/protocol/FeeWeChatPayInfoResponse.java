/*
 * Reads the info object from the returned data and wraps it in a WeChatPayInfo, which the getter
 * hands back. Before parsing, the field is null.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pay.WeChatPayInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class FeeWeChatPayInfoResponse extends BaseAppResponse {

	WeChatPayInfo mPayInfo;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		mPayInfo = new WeChatPayInfo(JsonUtil.getJsonObject(jsonData, "info"));
	}

	public WeChatPayInfo getmPayInfo() {
		return mPayInfo;
	}

}
