/*
 * Builds a request that carries only the order id and is sent to the "/order/deliver" suffix.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/*订单商品签收请求*/
public class OrderReceivedRequest extends BaseAppRequest{
	
	public OrderReceivedRequest(long orderId) {
		addStringValue("order_id", String.valueOf(orderId));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/order/deliver";
	}
}
