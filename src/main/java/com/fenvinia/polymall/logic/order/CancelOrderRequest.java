package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * Cancels an order; the id is a long, as elsewhere.
 */
public class CancelOrderRequest extends BaseAppRequest {

	public CancelOrderRequest(long order_id){
		addStringValue("order_id", String.valueOf(order_id));
	}

	@Override
	public String getUrlSuffix() {
		return "/order/cancel";
	}
}
