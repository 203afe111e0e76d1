/*
 * Parses the best_list array of a store list reply into StoreSummary objects, kept in array order.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreListResponse extends BaseAppResponse {
	
	List<StoreSummary> mStoreSummarys = new ArrayList<StoreSummary>();

	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonStoreSummaryList = JsonUtil.getJsonArray(jsonData, "best_list");
		// When getJsonArray yields null the list stays empty rather than null; elements are
		// appended, so the list only grows if parseJsonData runs more than once.
		if (jsonStoreSummaryList != null) {
			for (int i = 0; i < jsonStoreSummaryList.length(); i++) {
				JSONObject jsonStoreSummary = JsonUtil.getJsonObject(jsonStoreSummaryList, i);
				StoreSummary storeSummary = new StoreSummary(jsonStoreSummary);
				mStoreSummarys.add(storeSummary);
			}
		}
	}

	public List<StoreSummary> getmStoreSummarys() {
		return mStoreSummarys;
	}
	

}
