/*
 * Builds the query for one page of the order list, filtered by pay status and shipping status, and
 * sends it to the "/order/me" suffix.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/*订单列表请求*/
public class OrderListRequest extends BaseAppRequest{
	
	/**
	 * Every value is sent as a decimal string. "p" carries the page index and "ps" the page size;
	 * OrderManager starts pages at 1.
	 */
	public OrderListRequest(int payStatus, int shipingStatus, int pageIndex, int pageSize) {
		addStringValue("pay_status", String.valueOf(payStatus));
		addStringValue("shipping_status", String.valueOf(shipingStatus));
		addStringValue("p", String.valueOf(pageIndex));
		addStringValue("ps", String.valueOf(pageSize));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/order/me";
	}
}
