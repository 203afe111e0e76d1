/*
 * Parses the user_info object of a login reply into a UserInfo. AccountManager.mobileLogin takes
 * it and saves its user id.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class MobileLoginResponse extends BaseAppResponse {

	protected UserInfo mUserInfo;

	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONObject userJson = JsonUtil.getJsonObject(jsonData, "user_info");
		mUserInfo = new UserInfo(userJson);
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}
	
}
