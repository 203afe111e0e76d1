package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * 获取缴费支付宝
 *
 */
public class FeeAliPayInfoRequest extends BaseAppRequest {

	/**
	 * Shares the URL with the WeChat request; only "pay_method" tells the server which payment
	 * channel to use.
	 */
	public FeeAliPayInfoRequest(int propertyId, String periods) {
		addStringValue("date", periods);
		// The property id is sent as a decimal string.
		addStringValue("propertyId", String.valueOf(propertyId));
		addStringValue("pay_method", "alipay");
	}
	
	@Override
	public String getUrlSuffix() {
		return "/order/pms/pay";
	}

}
