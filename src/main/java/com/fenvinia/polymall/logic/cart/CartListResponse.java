/*
 * Parses a cart query result into StoreCart groups, one for each element of the store_cart_list
 * array, kept in array order.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartListResponse extends BaseAppResponse {

	protected List<StoreCart> mStoreCartList = new ArrayList<StoreCart>();
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONObject jObject = jsonData;
		
		JSONArray jArray = JsonUtil.getJsonArray(jObject, "store_cart_list");
		// When the array lookup yields null, the list stays empty rather than null, so callers can
		// iterate it directly.
		if(jArray!=null) {
			for(int i=0; i<jArray.length(); i++) {
				JSONObject joCart = JsonUtil.getJsonObject(jArray, i);
				StoreCart storeCart = new StoreCart(joCart);
				mStoreCartList.add(storeCart);
			}
		}
	}

	public List<StoreCart> getmStoreCartList() {
		return mStoreCartList;
	}

}
