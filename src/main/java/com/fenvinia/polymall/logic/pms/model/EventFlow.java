/*
 * Holds one flow record of a service event, filled from a JSON object in the constructor and read
 * back through getters; EventDetail builds it from "servEventFlow". It reads the same keys as
 * EventOrderFlow.OrderFlowItem, plus "processTime", which only this class reads.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 事件流程信息
 */
public class EventFlow {
    /**
     * "id" is the only value read as an int, and everything else is read as a string. No fallback
     * is passed to any of these calls, so absent keys get whatever the two-argument JsonUtil
     * overloads return.
     */
    public EventFlow(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "id");
        mOperatedTime = JsonUtil.getString(jsonObject, "operatedTime");
        mOperation = JsonUtil.getString(jsonObject, "operation");
        mProcessTime = JsonUtil.getString(jsonObject, "processTime");
        mCreateUserName = JsonUtil.getString(jsonObject, "createUserName");
        mTelephone = JsonUtil.getString(jsonObject, "telephone");
        mUserType = JsonUtil.getString(jsonObject, "userType");
        mUserName = JsonUtil.getString(jsonObject, "userName");
    }


    int mId;
    String mOperatedTime;
    String mOperation;
    String mProcessTime;
    String mCreateUserName;
    String mTelephone;
    String mUserType;
    String mUserName;

    public int getmId() {
        return mId;
    }

    public String getmOperatedTime() {
        return mOperatedTime;
    }

    public String getmOperation() {
        return mOperation;
    }

    public String getmProcessTime() {
        return mProcessTime;
    }

    public String getmCreateUserName() {
        return mCreateUserName;
    }

    public String getmTelephone() {
        return mTelephone;
    }

    public String getmUserType() {
        return mUserType;
    }

    public String getmUserName() {
        return mUserName;
    }
}
