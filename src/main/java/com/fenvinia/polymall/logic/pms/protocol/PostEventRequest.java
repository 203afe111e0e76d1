/*
 * Builds a new event or affair submission under transaction code 5001. The project, building,
 * period, property, seat and customer identifiers come from a PmsHouseInfo. The caller supplies
 * the phone, text, picture ids and appointment time.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 提交事务
 * 
 */
public class PostEventRequest extends BasePmsRequest {
	
	public static final int EVENT_TYPE_EVENT = 0;
	public static final int EVENT_TYPE_AFFAIR = 2;

	/**
	 * pmsHouseInfo must be non-null. A null one throws a NullPointerException out of the
	 * constructor, since only JSONException is caught.
	 */
	public PostEventRequest(int eventType, String customerPhone,
			PmsHouseInfo pmsHouseInfo, String content, String picIds, String appointmentTime) {
		try {
			mJsonParam.put("projectId", pmsHouseInfo.getmProjectId());
			mJsonParam.put("buildingId", pmsHouseInfo.getmBuildingId());
			mJsonParam.put("periodsId", pmsHouseInfo.getmPeriodsId());
			mJsonParam.put("propertyId", pmsHouseInfo.getmPropertyId());
			mJsonParam.put("seatId", pmsHouseInfo.getmSeatId());
			// The house address is sent under the key propertyName.
			mJsonParam.put("propertyName", pmsHouseInfo.getmAddress());
			mJsonParam.put("customerId", pmsHouseInfo.getmCustomerId());
			mJsonParam.put("customerName", pmsHouseInfo.getmCustomerName());
			mJsonParam.put("customerPhone", customerPhone);
			mJsonParam.put("content", content);
			mJsonParam.put("appointmentTime", appointmentTime);
			mJsonParam.put("imgs", picIds);
			// channelId is the same fixed value on every submission.
			mJsonParam.put("channelId", "SERVICE_ORDER_CHANNEL_7");
			mJsonParam.put("type", eventType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getTranCode() {
		return 5001;
	}
}
