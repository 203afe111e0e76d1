/*
 * Builds the profile update call: it sends the nickname and an avatar image read from a local path
 * by POST to the /me/update suffix.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class UpdateProfileRequest extends BaseAppRequest {

	/**
	 * This value is passed as the size argument of addImageValue for the avatar.
	 */
	public static final int AVATAR_SIZE = 200;
	
	public UpdateProfileRequest(String nickName, String headImagePath) {
		setMethod(POST);
		
		addStringValue("nickname", nickName);
		addImageValue("avatar", headImagePath, AVATAR_SIZE);
	}

	@Override
	public String getUrlSuffix() {
		return "/me/update";
	}
}
