/*
 * Holds one property project, the leaf level under PropertyCity, read once from a JSON object in
 * the constructor.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class PropertyProject {

    public PropertyProject(JSONObject jsonObject) {
        mProjectId = JsonUtil.getInt(jsonObject, "projId", 0);
        mProjectName = JsonUtil.getString(jsonObject, "projName");
        // "projId" gets an explicit fallback of 0, but "grade" is read with the two-argument
        // getInt.
        mGrade = JsonUtil.getInt(jsonObject, "grade");
    }

    int mProjectId;
    String mProjectName;
    int mGrade;

    public int getmProjectId() {
        return mProjectId;
    }

    public String getmProjectName() {
        return mProjectName;
    }

    public int getmGrade() {
        return mGrade;
    }
}
