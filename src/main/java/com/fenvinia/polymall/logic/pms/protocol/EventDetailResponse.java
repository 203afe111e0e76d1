/*
 * Wraps the whole returned data object in an EventDetail model. The getter returns null until
 * parseJsonData has run.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.EventDetail;

import org.json.JSONObject;

/**
 * 事务：事务详细
 *
 */
public class EventDetailResponse extends BaseAppResponse {

	EventDetail mEventDetail;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		mEventDetail = new EventDetail(jsonData);
	}

	public EventDetail getmEventDetail() {
		return mEventDetail;
	}
}
