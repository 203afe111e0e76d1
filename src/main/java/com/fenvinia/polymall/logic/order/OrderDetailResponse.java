/*
 * Wraps the whole reply payload in an OrderDetail, which parses the order info, address, goods and
 * applications itself.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class OrderDetailResponse extends BaseAppResponse {

	OrderDetail mOrderDetail;

	@Override
	public void parseJsonData(JSONObject jsonData) {
		mOrderDetail = new OrderDetail(jsonData);
	}

	public OrderDetail getmOrderDetail() {
		return mOrderDetail;
	}
}
