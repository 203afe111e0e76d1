/*
 * Parses an order-list reply into OrderSummary objects, in the same order as the "order_list"
 * array.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*订单列表返回*/
public class OrderListResponse extends BaseAppResponse{

	/**
	 * Only ever appended to. Parsing twice on the same instance would therefore add the second set
	 * after the first rather than replace it.
	 */
	List<OrderSummary> mOrderList = new ArrayList<OrderSummary>();
	
	public OrderListResponse() {
	}
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		// When the array lookup yields null, the loop is skipped and the list stays empty.
		// OrderManager then reports hasMore as false.
		JSONArray orderList = JsonUtil.getJsonArray(jsonData, "order_list");
		if(orderList != null){
			for (int i = 0; i < orderList.length(); i++) {
				OrderSummary order = new OrderSummary(JsonUtil.getJsonObject(orderList,i));
				mOrderList.add(order);
			}
		}
	}

	public List<OrderSummary> getmOrderList(){
		return mOrderList;
	}

}
