/*
 * Assembles a full order from one JSON reply: the order info, the order address, the purchased
 * goods and the applications filed on the order.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.address.AddressInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetail {
	OrderInfo mOrderInfo;
	AddressInfo mOrderAddress;
	List<OrderProduct> mProductList = new ArrayList<OrderProduct>();
	List<OrderApply> mOrderApplyList = new ArrayList<OrderApply>();
	public OrderDetail(JSONObject json){
		mOrderInfo = new OrderInfo(JsonUtil.getJsonObject(json, "order_info"));
		mOrderAddress = new AddressInfo(JsonUtil.getJsonObject(json, "order_address"));
		JSONArray productArray = JsonUtil.getJsonArray(json, "order_goods_list");
		// The goods array is skipped when JsonUtil returns null, which leaves the product list
		// empty.
		if(productArray != null) {
			for (int i = 0; i < productArray.length(); i++) {
				mProductList.add(new OrderProduct(JsonUtil.getJsonObject(productArray, i)));
			}
		}
		JSONArray applyArray = JsonUtil.getJsonArray(json, "order_apply_list");
		// Applications are appended in array order with one OrderApply per element, so two
		// elements give a list of two.
		for(int i = 0; i < applyArray.length(); i++){
			mOrderApplyList.add(new OrderApply(JsonUtil.getJsonObject(applyArray, i)));
		}
	}
	public OrderInfo getmOrderInfo() {
		return mOrderInfo;
	}
	public AddressInfo getmOrderAddress() {
		return mOrderAddress;
	}
	public List<OrderProduct> getmProductList() {
		return mProductList;
	}
	public List<OrderApply> getmOrderApplyList() {
		return mOrderApplyList;
	}
}
