/*
 * Reads the provinces array from the returned data and builds one PropertyProvince per element, in
 * order. Anything inside each element is left to that model's constructor.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.PropertyProvince;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取楼盘省市信息
 *
 */
public class PropertyProjectResponse extends BaseAppResponse {

	/**
	 * Filled only by parseJsonData and never cleared, so a second parse appends duplicates.
	 */
	List<PropertyProvince> mPropertyProvinces = new ArrayList<PropertyProvince>();
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "provinces");
		for(int i=0;i<jsonArray.length();i++) {
			PropertyProvince propertyProvince = new PropertyProvince(JsonUtil.getJsonObject(jsonArray, i));
			mPropertyProvinces.add(propertyProvince);
		}
	}

	public List<PropertyProvince> getmPropertyProvinces() {
		return mPropertyProvinces;
	}
}
