/*
 * Asks the PMS service for the details of a single event under transaction code 5039, sending only
 * its eventId.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 事务：事务详细
 *
 */
public class EventDetailRequest extends BasePmsRequest {

	public EventDetailRequest(int eventId) {
		try {
			mJsonParam.put("eventId", eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 5039;
	}

}
