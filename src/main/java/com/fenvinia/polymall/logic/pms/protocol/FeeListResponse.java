/*
 * Turns the fees array of the returned data into FeeInfo models, appended in array order. It also
 * records totalPages so callers can page through the records.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeeListResponse extends BaseAppResponse {

	List<FeeInfo> mFeeList = new ArrayList<FeeInfo>();
	int mTotalPages = 0;
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray feeJsonArray = JsonUtil.getJsonArray(jsonData, "fees");
		for(int i=0;i<feeJsonArray.length();i++) {
			mFeeList.add(new FeeInfo(JsonUtil.getJsonObject(feeJsonArray, i)));
		}
		// 0 is the default handed to getInt for totalPages, matching the field's starting value.
		mTotalPages = JsonUtil.getInt(jsonData, "totalPages", 0);
	}
	
	public List<FeeInfo> getmFeeList() {
		return mFeeList;
	}
	
	public int getmTotalPages() {
		return mTotalPages;
	}

}
