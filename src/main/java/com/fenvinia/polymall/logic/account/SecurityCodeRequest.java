/*
 * Asks the server to send a verification code to a phone number, passed as mobile to the /getcode
 * suffix.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class SecurityCodeRequest extends BaseAppRequest {

	public SecurityCodeRequest(String phoneNum) {
		addStringValue("mobile", phoneNum);
	}

	@Override
	public String getUrlSuffix() {
		return "/getcode";
	}
	
}
