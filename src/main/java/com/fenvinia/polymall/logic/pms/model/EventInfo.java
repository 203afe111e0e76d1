/*
 * Holds the full record of one service event, including its image URLs; EventDetail builds it from
 * "servEvent". The constructor reads the scalar fields first, then copies each entry of the "imgs"
 * array into mImgUrlList. The getters return the stored values and the list itself.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务事件具体数据
 */
public class EventInfo {
    public EventInfo(JSONObject jsonObject) {
        mId = JsonUtil.getInt(jsonObject, "id");
        mCustomerId = JsonUtil.getString(jsonObject, "customerId");
        mPropertyName = JsonUtil.getString(jsonObject, "propertyName");
        mCustomerPhone = JsonUtil.getString(jsonObject, "customerPhone");
        mCustomerName = JsonUtil.getString(jsonObject, "customerName");
        mStatusName = JsonUtil.getString(jsonObject, "statusName");
        mStatus = JsonUtil.getString(jsonObject, "status");
        mContent = JsonUtil.getString(jsonObject, "content");
        mCode = JsonUtil.getString(jsonObject, "code");
        mChannelId = JsonUtil.getString(jsonObject, "channelId");
        // The JSON key is "createdTime" although the field is mCreateTime. EventSummary reads the
        // same key.
        mCreateTime = JsonUtil.getString(jsonObject, "createdTime");
        // The flag comes from "hasImg" apart from the URL list, and the two are not checked
        // against each other. A true flag with an empty "imgs" array is kept as given.
        mHasImage = JsonUtil.getBoolean(jsonObject, "hasImg");
        JSONArray imageArray = JsonUtil.getJsonArray(jsonObject, "imgs");
        String imageUrl;
        // Each element is read as a string by index and appended in array order. For example, an
        // "imgs" array of three URLs gives a three-entry list, and an empty array leaves the list
        // empty.
        for (int i = 0; i < imageArray.length(); i++) {
            imageUrl = JsonUtil.getString(imageArray, i);
            mImgUrlList.add(imageUrl);
        }
    }

    int mId;//    事件ID
    String mCustomerId;//    客户ID
    String mPropertyName;//    物业项目
    String mCustomerPhone;//    客户电话
    String mCustomerName;//    客户名称
    String mStatusName;//    事件状态
    String mStatus;// 状态ID 备用
    String mContent;//    事件内容描述
    String mCode;//    事件标识码
    String mChannelId;//    applet：微信、h5：h5、ivr：ivr、ins:instructios、sms:短信、app:app
    String mCreateTime;//    创建时间
    boolean mHasImage;//    是否有图片
    List<String> mImgUrlList = new ArrayList<>();//    图片列表

    public int getmId() {
        return mId;
    }

    public String getmCustomerId() {
        return mCustomerId;
    }

    public String getmPropertyName() {
        return mPropertyName;
    }

    public String getmCustomerPhone() {
        return mCustomerPhone;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public String getmStatusName() {
        return mStatusName;
    }

    public String getmStatus() {
        return mStatus;
    }

    public String getmContent() {
        return mContent;
    }

    public String getmCode() {
        return mCode;
    }

    public String getmChannelId() {
        return mChannelId;
    }

    public String getmCreateTime() {
        return mCreateTime;
    }

    public boolean ismHasImage() {
        return mHasImage;
    }

    /**
     * Returns the field itself, so adding to it changes this object.
     */
    public List<String> getmImgUrlList() {
        return mImgUrlList;
    }


}
