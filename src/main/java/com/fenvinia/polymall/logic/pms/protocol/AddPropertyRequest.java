/*
 * Fills the PMS request that binds a property to a user, sent under transaction code 1018. The
 * user's name and phone number go with the property id.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * PMS管家：绑定物业
 * 
 */
public class AddPropertyRequest extends BasePmsRequest {

	public AddPropertyRequest(int propertyId, String username, String usermobile) {
		try {
			mJsonParam.put("propertyId", propertyId);
			mJsonParam.put("name", username);
			// The mobile number goes out under the key telphone, spelled exactly as the server
			// expects it.
			mJsonParam.put("telphone", usermobile);
			// type is fixed at 1 for every call.
			mJsonParam.put("type", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 1018;
	}

}
