/*
 * Turns the data object of a store detail reply into a StoreDetail, which stays null until
 * parseJsonData has run.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class StoreDetailResponse extends BaseAppResponse {
	
	StoreDetail mStoreDetail;

	@Override
	public void parseJsonData(JSONObject jsonData) {
		mStoreDetail = new StoreDetail(jsonData);
	}

	public StoreDetail getmStoreDetail() {
		return mStoreDetail;
	}

}
