/*
 * Holds the top level of the province, city and project tree. The constructor reads "provName" and
 * builds a PropertyCity for each element of "citys". Each city then builds its own projects, so
 * one constructor call parses the whole subtree.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务省份对象
 */
public class PropertyProvince {
    public PropertyProvince(JSONObject jsonObject) {
        mProvName = JsonUtil.getString(jsonObject, "provName");
        // The JSON key is "citys", the same as the field name. An empty array gives a province
        // with no cities.
        JSONArray cityArray = JsonUtil.getJsonArray(jsonObject, "citys");
        for (int i = 0; i < cityArray.length(); i++) {
            JSONObject cityJson = JsonUtil.getJsonObject(cityArray, i);
            mCitys.add(new PropertyCity(cityJson));
        }
    }

    String mProvName;
    List<PropertyCity> mCitys = new ArrayList<>();

    public String getmProvName() {
        return mProvName;
    }

    public List<PropertyCity> getmCitys() {
        return mCitys;
    }


}
