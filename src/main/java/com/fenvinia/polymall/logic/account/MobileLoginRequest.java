/*
 * Builds the login call: the phone number and verification code are sent as the mobile and code
 * parameters to the /checkcode suffix.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class MobileLoginRequest extends BaseAppRequest {

	public MobileLoginRequest(String phoneNum, String securityCode) {
		addStringValue("mobile", phoneNum);
		addStringValue("code", securityCode);
	}

	@Override
	public String getUrlSuffix() {
		return "/checkcode";
	}

}
