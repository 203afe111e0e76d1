/*
 * Converts the children array of the returned data into PropertyChild models, one per element in
 * array order. The list starts empty, and the getter returns this same list instance.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.PropertyChild;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyChildrenResponse extends BaseAppResponse {

	List<PropertyChild> mChildren = new ArrayList<PropertyChild>();
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "children");
		for(int i=0;i<jsonArray.length();i++) {
			mChildren.add(new PropertyChild(JsonUtil.getJsonObject(jsonArray, i)));
		}
	}
	
	public List<PropertyChild> getmChildren() {
		return mChildren;
	}

}
