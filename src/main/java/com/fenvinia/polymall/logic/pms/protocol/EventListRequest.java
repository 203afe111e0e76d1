/*
 * Requests the first page of events for a customer, filtered by event type and status, under
 * transaction code 5038.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 事务记录列表
 * 
 */
public class EventListRequest extends BasePmsRequest {
	/**
	 * Values for the eventType argument: 0 for events, 2 for affairs.
	 */
	public static final int EVENT_TYPE_EVENT = 0;
	public static final int EVENT_TYPE_AFFAIR = 2;

	public EventListRequest(int customerId, int eventType, String status) {
		try {
			mJsonParam.put("customerId", customerId);
			mJsonParam.put("eventType", eventType);
			mJsonParam.put("mStatus", status);
			// curPage is always 0, so only the first page is asked for.
			mJsonParam.put("curPage", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getTranCode() {
		return 5038;
	}

}
