package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 物业通知
 *
 */
public class MsgListRequest extends BasePmsRequest {

	/**
	 * customerId goes out as "propertyId" and curPage as "pageNo".
	 */
	public MsgListRequest(int customerId, int curPage, int pageSize) {
		try {
			mJsonParam.put("propertyId", customerId);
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
