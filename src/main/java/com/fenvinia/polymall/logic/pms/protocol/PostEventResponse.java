/*
 * Response to an event submission; nothing is read from the returned data.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class PostEventResponse extends BaseAppResponse {

	@Override
	public void parseJsonData(JSONObject jsonData) {
	}

}
