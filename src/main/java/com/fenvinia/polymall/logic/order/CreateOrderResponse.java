/*
 * Reads the transaction info from the tran object of an order creation reply.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class CreateOrderResponse extends BaseAppResponse {
	TranInfo mTranInfo;
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONObject jsonObject = JsonUtil.getJsonObject(jsonData, "tran");
		// When no tran object comes back, mTranInfo stays null, so callers of getmTranInfo must
		// check for null.
		if(jsonObject != null)
			mTranInfo = new TranInfo(jsonObject);
	}
	public TranInfo getmTranInfo() {
		return mTranInfo;
	}
}
