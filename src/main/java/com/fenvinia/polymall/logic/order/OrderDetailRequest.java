package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * Requests one order's full detail.
 */
public class OrderDetailRequest extends BaseAppRequest {

	public OrderDetailRequest(long order_id){
		addStringValue("order_id", String.valueOf(order_id));
	}

	@Override
	public String getUrlSuffix() {
		return "/order/detail";
	}
}
