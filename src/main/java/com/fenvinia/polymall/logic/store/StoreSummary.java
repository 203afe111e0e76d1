/*
 * Holds one best-list entry read from JSON: the entry's id, its store_best_img picture, and the
 * separate store_id that names the store it points to.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class StoreSummary {
	
	int mId;
	String mPicture;
	int mStoreId;
	
	public StoreSummary(JSONObject json) {
		mId = JsonUtil.getInt(json, "id");
		mPicture = JsonUtil.getString(json, "store_best_img");
		mStoreId = JsonUtil.getInt(json, "store_id");
	}
	
	public int getmId() {
		return mId;
	}
	public String getmPicture() {
		return mPicture;
	}
	public int getmStoreId() {
		return mStoreId;
	}
	
}
