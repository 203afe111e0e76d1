/*
 * Models one sub work order of a service event: its type name, a list of handling progress steps,
 * one handling result and a list of flow records. The constructor parses these in that order from
 * one JSON object. It builds a HandleProgress for each "handleProgress" element, a HandleResult
 * from "handleResult", and an OrderFlowItem for each "orderFlows" element. Each nested class reads
 * its own keys from the object it is given. EventDetail creates one instance for each value in its
 * "servOrderFlow" object.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件子工单信息
 */
public class EventOrderFlow {
    /**
     * The two arrays and the result object do not depend on each other, so the order of these
     * steps only fixes the order of parsing. Each list keeps its source array's order, and an
     * empty array gives an empty list.
     */
    public EventOrderFlow(JSONObject jsonObject) {
        mTypeName = JsonUtil.getString(jsonObject, "orderTypeName");
        JSONArray progressArray = JsonUtil.getJsonArray(jsonObject, "handleProgress");
        for (int i = 0; i < progressArray.length(); i++) {
            JSONObject progressJson = JsonUtil.getJsonObject(progressArray, i);
            HandleProgress progressObj = new HandleProgress(progressJson);
            mHandleProgressList.add(progressObj);
        }
        JSONObject handleResultJson = JsonUtil.getJsonObject(jsonObject, "handleResult");
        // A HandleResult is always built, even when "handleResult" has no fields, so a constructor
        // that returns normally never leaves mHandleResult null.
        mHandleResult = new HandleResult(handleResultJson);
        JSONArray flowArray = JsonUtil.getJsonArray(jsonObject, "orderFlows");
        for (int i = 0; i < flowArray.length(); i++) {
            JSONObject itemJson = JsonUtil.getJsonObject(flowArray, i);
            OrderFlowItem orderFlowItem = new OrderFlowItem(itemJson);
            mOrderFlowItems.add(orderFlowItem);
        }
    }

    String mTypeName;

    /**
     * Both lists are filled only in the constructor, and their getters return these same list
     * objects.
     */
    List<HandleProgress> mHandleProgressList = new ArrayList<>();
    HandleResult mHandleResult;

    List<OrderFlowItem> mOrderFlowItems = new ArrayList<>();

    /**
     * One handling progress step. The phone key is spelled "telphone" in both the JSON and the
     * field, unlike the "telephone" key read by OrderFlowItem.
     */
    public static class HandleProgress {
        int mId;
        String mContent;
        String mProcessTime;
        String mTelphone;
        String mTime;
        String mType;

        public HandleProgress(JSONObject jsonObject) {
            mId = JsonUtil.getInt(jsonObject, "id");
            mContent = JsonUtil.getString(jsonObject, "content");
            mProcessTime = JsonUtil.getString(jsonObject, "processTime");
            mTelphone = JsonUtil.getString(jsonObject, "telphone");
            mTime = JsonUtil.getString(jsonObject, "time");
            mType = JsonUtil.getString(jsonObject, "type");
        }

        public int getmId() {
            return mId;
        }

        public String getmContent() {
            return mContent;
        }

        public String getmProcessTime() {
            return mProcessTime;
        }

        public String getmTelphone() {
            return mTelphone;
        }

        public String getmTime() {
            return mTime;
        }

        public String getmType() {
            return mType;
        }
    }

    /**
     * Reads the same keys as HandleProgress plus "errorType". A sub-order holds only one of these,
     * not a list.
     */
    public static class HandleResult {
        int mId;
        String mContent;
        String mErrorType;
        String mProcessTime;
        String mTelphone;
        String mTime;
        String mType;

        public HandleResult(JSONObject jsonObject) {
            mId = JsonUtil.getInt(jsonObject, "id");
            mContent = JsonUtil.getString(jsonObject, "content");
            mErrorType = JsonUtil.getString(jsonObject, "errorType");
            mProcessTime = JsonUtil.getString(jsonObject, "processTime");
            mTelphone = JsonUtil.getString(jsonObject, "telphone");
            mTime = JsonUtil.getString(jsonObject, "time");
            mType = JsonUtil.getString(jsonObject, "type");
        }

        public int getmId() {
            return mId;
        }

        public String getmContent() {
            return mContent;
        }

        public String getmErrorType() {
            return mErrorType;
        }

        public String getmProcessTime() {
            return mProcessTime;
        }

        public String getmTelphone() {
            return mTelphone;
        }

        public String getmTime() {
            return mTime;
        }

        public String getmType() {
            return mType;
        }
    }

    /**
     * One flow record of the sub-order. It reads the same keys as EventFlow except "processTime".
     */
    public static class OrderFlowItem {
        int mId;
        String mUserName;
        String mCreateUserName;
        String mTelephone;
        String mUserType;
        String mOperatedTime;
        String mOperation;

        public OrderFlowItem(JSONObject jsonObject) {
            mId = JsonUtil.getInt(jsonObject, "id");
            mUserName = JsonUtil.getString(jsonObject, "userName");
            mCreateUserName = JsonUtil.getString(jsonObject, "createUserName");
            mTelephone = JsonUtil.getString(jsonObject, "telephone");
            mUserType = JsonUtil.getString(jsonObject, "userType");
            mOperatedTime = JsonUtil.getString(jsonObject, "operatedTime");
            mOperation = JsonUtil.getString(jsonObject, "operation");
        }

        public int getmId() {
            return mId;
        }

        public String getmUserName() {
            return mUserName;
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

        public String getmOperatedTime() {
            return mOperatedTime;
        }

        public String getmOperation() {
            return mOperation;
        }
    }

    public String getmTypeName() {
        return mTypeName;
    }

    public List<HandleProgress> getmHandleProgressList() {
        return mHandleProgressList;
    }

    public HandleResult getmHandleResult() {
        return mHandleResult;
    }

    public List<OrderFlowItem> getmOrderFlowItems() {
        return mOrderFlowItems;
    }
}
