/*
 * Asks for the entries below a parent under transaction code 2002. The parent id is sent as bizId
 * and the type as grade.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

import org.json.JSONException;

/**
 * 获取楼盘信息
 *
 */
public class PropertyChildrenRequest extends BasePmsRequest {

	public PropertyChildrenRequest(int parentId, int type) {
		try {
			mJsonParam.put("bizId", parentId);
			mJsonParam.put("grade", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTranCode() {
		return 2002;
	}
}
