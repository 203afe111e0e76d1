/*
 * Fetches one order's details, sending the long order id as order_id to /order/detail.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class OrderDetailRequest extends BaseAppRequest {

	public OrderDetailRequest(long orderId){
		addStringValue("order_id", String.valueOf(orderId));
	}

	@Override
	public String getUrlSuffix() {
		return "/order/detail";
	}
}
