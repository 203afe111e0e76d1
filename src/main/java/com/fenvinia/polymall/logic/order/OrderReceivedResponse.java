/*
 * Reads nothing from the reply; OrderManager.orderReceived only passes success or failure on to
 * its callback.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

/*订单商品签收返回*/
public class OrderReceivedResponse extends BaseAppResponse{
	
	public OrderReceivedResponse() {
	}
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
	}

}
