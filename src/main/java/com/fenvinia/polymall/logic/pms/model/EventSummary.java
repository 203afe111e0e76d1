/*
 * Holds the short form of a service event. It reads a subset of EventInfo's keys, leaving out
 * customer id and phone, status name and the image list. Each value is read once in the
 * constructor and returned unchanged by its getter.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 服务事件
 */
public class EventSummary {
    /**
     * A list-row counterpart of EventInfo; content and status are read under their plain keys, as
     * EventInfo reads them.
     */
    public EventSummary(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "id");
        mCode = JsonUtil.getString(jsonObject, "code");
        mPropertyName = JsonUtil.getString(jsonObject, "propertyName");
        mCustomerName = JsonUtil.getString(jsonObject, "customerName");
        mChannelId = JsonUtil.getString(jsonObject, "channelId");
        mContent = JsonUtil.getString(jsonObject, "content");
        // The key is "createdTime", as in EventInfo, although the field is named mCreateTime.
        mCreateTime = JsonUtil.getString(jsonObject, "createdTime");
        mStatus = JsonUtil.getString(jsonObject, "status");
        // Only the "hasImg" flag is kept. The image URLs are read only by EventInfo, from "imgs".
        mHasImage = JsonUtil.getBoolean(jsonObject, "hasImg");
    }

    int mId;
    String mCode;
    String mPropertyName;
    String mCustomerName;
    String mChannelId;
    String mContent;
    String mCreateTime;
    String mStatus;
    boolean mHasImage;

    public int getmId() {
        return mId;
    }

    public String getmCode() {
        return mCode;
    }

    public String getmPropertyName() {
        return mPropertyName;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public String getmChannelId() {
        return mChannelId;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public String getmStatus() {
        return mStatus;
    }

    public boolean ismHasImage() {
        return mHasImage;
    }
}
