/*
 * Parses an event list whose data field is a JSON array rather than an object. The base parsing
 * leaves mJsonData null in that case, so parse calls parseJsonData itself. parseJsonData then
 * reads the array from the raw response, not from its argument.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListResponse extends BaseAppResponse {

	List<EventInfo> mEventInfos = new ArrayList<EventInfo>();
	
	// data 是数组，BaseJsonResponse 不会调用 parseJsonData，这里自行调用
	@Override
	public void parse() {
		super.parse();
		// This runs only when no data object was set but a response was read. Passing null is
		// harmless because parseJsonData ignores its argument.
		if(mJsonData == null && mResponseJson != null) {
			parseJsonData(null);
		}
	}

	@Override
	public void parseJsonData(JSONObject jsonData) {
		// the event list sits at the top level of the response, not inside jsonData
		JSONArray dataJsonArray = JsonUtil.getJsonArray(mResponseJson, "data");
		for(int i=0;i<dataJsonArray.length();i++) {
			mEventInfos.add(new EventInfo(JsonUtil.getJsonObject(dataJsonArray, i)));
		}
	}

	public List<EventInfo> getmEventInfos() {
		return mEventInfos;
	}

}
