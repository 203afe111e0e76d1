/*
 * Parses the user_info object of the update reply into a new UserInfo.
 * AccountManager.updateProfile swaps this in for its cached user before notifying observers.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class UpdateProfileResponse extends BaseAppResponse {

	UserInfo mUserInfo;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		mUserInfo = new UserInfo(JsonUtil.getJsonObject(jsonData, "user_info"));		
	}

	public UserInfo getmUserInfo() {
		return mUserInfo;
	}
	
}
