/*
 * Builds a fee payment order for /order/pms/pay with pay_method weixin. It uses the same URL and
 * the same date and propertyId keys as the Alipay request.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * 获取微信支付订单
 * 
 */
public class FeeWeChatPayInfoRequest extends BaseAppRequest {

	public FeeWeChatPayInfoRequest(int propertyId, String periods) {
		addStringValue("date", periods);
		addStringValue("propertyId", String.valueOf(propertyId));
		addStringValue("pay_method", "weixin");
	}
	
	@Override
	public String getUrlSuffix() {
		return "/order/pms/pay";
	}

}
