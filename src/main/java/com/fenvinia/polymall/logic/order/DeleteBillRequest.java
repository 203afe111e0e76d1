/*
 * Deletes a bill, sending its id as bill_id to /order/bill/delete.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class DeleteBillRequest extends BaseAppRequest{
	public DeleteBillRequest(int billId){
		addStringValue("bill_id", String.valueOf(billId));
	}
	@Override
	public String getUrlSuffix() {
		return "/order/bill/delete";
	}

}
