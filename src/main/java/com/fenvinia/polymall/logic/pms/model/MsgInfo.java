/*
 * Holds one notice or announcement, read from a JSON object in the constructor and exposed through
 * getters only.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 消息公告数据
 */
public class MsgInfo {
    public MsgInfo(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "id");
        mTitle = JsonUtil.getString(jsonObject, "title");
        // The summary is read from the key "adstracts", exactly as spelled here. Changing that
        // string would stop the summary from being read.
        mSummary = JsonUtil.getString(jsonObject, "adstracts");
        mPublishTime = JsonUtil.getString(jsonObject, "publishTime");
        mPublisher = JsonUtil.getString(jsonObject, "publisher");
        mContent = JsonUtil.getString(jsonObject, "content");
    }

    /**
     * Every field is set once in the constructor, and the class has no setters.
     */
    int mId;
    String mTitle;
    String mSummary;
    String mPublishTime;
    String mPublisher;
    String mContent;

    public int getmId() {
        return mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmSummary() {
        return mSummary;
    }

    public String getmPublishTime() {
        return mPublishTime;
    }

    public String getmPublisher() {
        return mPublisher;
    }

    public String getmContent() {
        return mContent;
    }



}
