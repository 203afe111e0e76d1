/*
 * Requests the list of bill titles from /order/bill/list and sends no parameters of its own.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class BillListRequest extends BaseAppRequest{
	public BillListRequest(){
	}
	@Override
	public String getUrlSuffix() {
		return "/order/bill/list";
	}
}
