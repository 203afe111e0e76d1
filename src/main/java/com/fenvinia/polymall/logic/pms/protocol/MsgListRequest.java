/*
 * Requests one page of notices posted for a property, under transaction code 2102. The paging
 * values are copied into the parameters unchanged.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 物业通知
 *
 */
public class MsgListRequest extends BasePmsRequest {

	/**
	 * curPage goes out as "pageNo".
	 */
	public MsgListRequest(int propertyId, int curPage, int pageSize) {
		try {
			mJsonParam.put("propertyId", propertyId);
			mJsonParam.put("pageNo", curPage);
			mJsonParam.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 2102;
	}
}
