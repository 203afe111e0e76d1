/*
 * Response for saving a bill; parseJsonData reads nothing, so it holds no data.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class AddBillResponse extends BaseAppResponse{
	@Override
	public void parseJsonData(JSONObject jsonData) {

	}

}
