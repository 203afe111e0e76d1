/*
 * A code-request reply carries no data to keep, so parsing stores nothing.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class SecurityCodeResponse extends BaseAppResponse {

	@Override
	public void parseJsonData(JSONObject jsonData) {

	}
}
