/*
 * Cancels an order, sending the long order id as a decimal string to /order/cancel.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class CancelOrderRequest extends BaseAppRequest {

	public CancelOrderRequest(long orderId){
		addStringValue("order_id", String.valueOf(orderId));
	}

	@Override
	public String getUrlSuffix() {
		return "/order/cancel";
	}
}
