/*
 * Request with no parameters of its own, identified only by transaction code 2001.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BasePmsRequest;

/**
 * 获取楼盘信息
 *
 */
public class PropertyProjectRequest extends BasePmsRequest {

	@Override
	public int getTranCode() {
		return 2001;
	}
}
