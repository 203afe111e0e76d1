package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class PostEventCommentResponse extends BaseAppResponse {

	/**
	 * Only success or failure matters here, so there is no body to read.
	 */
	@Override
	public void parseJsonData(JSONObject jsonData) {
	}

}
