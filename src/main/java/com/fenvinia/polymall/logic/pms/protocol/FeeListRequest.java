/*
 * Requests one page of fee records for a property, filtered by type, under transaction code 1019.
 * pageNo and pageSize are passed through unchanged.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 缴费记录表
 *
 */
public class FeeListRequest extends BasePmsRequest {

	public FeeListRequest(int propertyId, int type, int pageNo, int pageSize) {
		try {
			mJsonParam.put("propertyId", propertyId);
			mJsonParam.put("type", type);
			mJsonParam.put("pageNo", pageNo);
			mJsonParam.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 1019;
	}
}
