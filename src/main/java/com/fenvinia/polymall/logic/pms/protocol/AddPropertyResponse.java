/*
 * Response to the property binding request; it reads nothing from the returned data.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

/**
 * 绑定房产
 *
 */
public class AddPropertyResponse extends BaseAppResponse {

	@Override
	public void parseJsonData(JSONObject jsonData) {
	}

}
