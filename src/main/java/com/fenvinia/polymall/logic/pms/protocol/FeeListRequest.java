package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 缴费记录表
 *
 */
public class FeeListRequest extends BasePmsRequest {

	/**
	 * customerId is sent under the key "propertyId", not "customerId".
	 */
	public FeeListRequest(int customerId, int type, int pageNo, int pageSize) {
		try {
			mJsonParam.put("propertyId", customerId);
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
