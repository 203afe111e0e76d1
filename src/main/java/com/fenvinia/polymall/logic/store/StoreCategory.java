/*
 * Holds one store category's id and name, read from the cat_id and cat_name keys of a JSON object
 * when constructed.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class StoreCategory {
	
	int mCatId;
	String mCatName;

	public StoreCategory(JSONObject jsonStoreCategory) {
		mCatId = JsonUtil.getInt(jsonStoreCategory, "cat_id");
		mCatName = JsonUtil.getString(jsonStoreCategory, "cat_name");
	}
	
	public int getmCatId() {
		return mCatId;
	}

	public String getmCatName() {
		return mCatName;
	}

}
