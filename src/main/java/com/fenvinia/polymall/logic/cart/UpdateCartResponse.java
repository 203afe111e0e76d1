/*
 * Accepts the update reply without reading any fields; only success or failure matters.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class UpdateCartResponse extends BaseAppResponse {

	@Override
	public void parseJsonData(JSONObject jsonData) {
		
	}

}
