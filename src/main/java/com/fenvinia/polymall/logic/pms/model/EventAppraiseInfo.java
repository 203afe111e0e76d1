/*
 * Holds one customer appraisal of a service event, read once from a JSON object in the constructor
 * and exposed through getters; EventDetail builds it from the "customerAppraise" object.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 事件评价
 */
public class EventAppraiseInfo {
    /**
     * Only "id" is read with an explicit fallback of 0, while the four scores use the two-argument
     * getInt. Nothing changes these fields after construction.
     */
    public EventAppraiseInfo(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "id", 0);
        mResponseSpeedScore = JsonUtil.getInt(jsonObject, "responseSpeedScore");
        mAttitudeScore = JsonUtil.getInt(jsonObject, "attitudeScore");
        mSkillScore = JsonUtil.getInt(jsonObject, "skillScore");
        mFeesScore = JsonUtil.getInt(jsonObject, "feesScore");
        mServiceDesc = JsonUtil.getString(jsonObject, "serviceDesc");
        mCreateTime = JsonUtil.getString(jsonObject, "createTime");
    }

    int mId;
    /**
     * Each rated aspect keeps its own score, and no total is computed here.
     */
    int mResponseSpeedScore;
    int mAttitudeScore;
    int mSkillScore;
    int mFeesScore;

    String mServiceDesc;
    String mCreateTime;

    public int getmId() {
        return mId;
    }

    public int getmResponseSpeedScore() {
        return mResponseSpeedScore;
    }

    public int getmAttitudeScore() {
        return mAttitudeScore;
    }

    public int getmSkillScore() {
        return mSkillScore;
    }

    public int getmFeesScore() {
        return mFeesScore;
    }

    public String getmServiceDesc() {
        return mServiceDesc;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }


}
