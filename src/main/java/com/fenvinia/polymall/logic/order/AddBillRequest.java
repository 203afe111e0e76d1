/*
 * Saves a bill title through /order/bill/save, sending bill_id with a fixed value together with
 * the title.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AddBillRequest extends BaseAppRequest{
	public AddBillRequest(String title){
		// Uses POST, like order creation.
		setMethod(POST);
		addStringValue("bill_id", "0");
		addStringValue("title", title);
	}
	@Override
	public String getUrlSuffix() {
		return "/order/bill/save";
	}

}
