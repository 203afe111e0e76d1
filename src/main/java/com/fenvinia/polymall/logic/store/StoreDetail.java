/*
 * Builds a store's full detail from one response object: store_info becomes a StoreInfo, shipping
 * becomes a ShippingInfo, and each cat_list element becomes a StoreCategory, kept in array order.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.address.ShippingInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetail {
	
	StoreInfo mInfo;
	ShippingInfo mShippingInfo;
	/**
	 * Created empty up front, so when cat_list yields null the getter returns an empty list rather
	 * than null.
	 */
	List<StoreCategory> mCategoryList = new ArrayList<StoreCategory>();
	
	public StoreDetail(JSONObject json) {
		mInfo = new StoreInfo(JsonUtil.getJsonObject(json, "store_info"));
		mShippingInfo = new ShippingInfo(JsonUtil.getJsonObject(json, "shipping"));
		JSONArray jsonCategoryList = JsonUtil.getJsonArray(json, "cat_list");
		if (jsonCategoryList != null) {
			for (int i = 0; i < jsonCategoryList.length(); i++) {
				JSONObject jsonCategory = JsonUtil.getJsonObject(jsonCategoryList, i);
				StoreCategory category = new StoreCategory(jsonCategory);
				mCategoryList.add(category);
			}
		}
	}
	
	public StoreInfo getmInfo() {
		return mInfo;
	}
	
	public ShippingInfo getmShippingInfo() {
		return mShippingInfo;
	}
	
	public List<StoreCategory> getmCategoryList() {
		return mCategoryList;
	}
	
}
