/*
 * Holds one city and its property projects. The constructor reads "cityName" and builds a
 * PropertyProject for each element of "projects", in array order. It is the middle level of the
 * tree that PropertyProvince builds.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PropertyCity {
    public PropertyCity(JSONObject jsonObject) {
        mCityName = JsonUtil.getString(jsonObject, "cityName");
        JSONArray projectArray = JsonUtil.getJsonArray(jsonObject, "projects");
        for (int i = 0; i < projectArray.length(); i++) {
            JSONObject projectJson = JsonUtil.getJsonObject(projectArray, i);
            mProjects.add(new PropertyProject(projectJson));
        }

    }
    String mCityName;
    List<PropertyProject> mProjects = new ArrayList<>();

    public String getmCityName() {
        return mCityName;
    }

    /**
     * Returns the list built in the constructor, not a copy.
     */
    public List<PropertyProject> getmProjects() {
        return mProjects;
    }

}
