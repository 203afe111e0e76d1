/*
 * Parses the goods_list array of a store product reply into ProductSummary objects in array order,
 * for StoreManager to cache and page through.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreProductListResponse extends BaseAppResponse {
	
	List<ProductSummary> mProductList = new ArrayList<ProductSummary>();

	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonProductList = JsonUtil.getJsonArray(jsonData, "goods_list");
		// When getJsonArray yields null the list stays empty, so StoreManager sees a zero-size
		// page and reports that no more pages follow.
		if (jsonProductList != null)  {
			for (int i = 0; i < jsonProductList.length(); i++) {
				JSONObject jsonProduct = JsonUtil.getJsonObject(jsonProductList, i);
				ProductSummary productSummary = new ProductSummary(jsonProduct);
				mProductList.add(productSummary);
			}
		}
	}
	
	public List<ProductSummary> getmProductList() {
		return mProductList;
	}
}
