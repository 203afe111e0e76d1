/*
 * Builds the full view of one service event from a single JSON object. The constructor passes the
 * "servEvent", "servEventFlow" and "customerAppraise" sub-objects to EventInfo, EventFlow and
 * EventAppraiseInfo, works out a return-visit status, and turns the "servOrderFlow" object into a
 * list of EventOrderFlow entries. All parsing happens in the constructor. The getters return what
 * it built, and getmReturnStatusString turns the status into a display label.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 事件详细信息
 */
public class EventDetail {
    /**
     * 0 and 1 are stored as read from "isSuccess", and 2 is set here when the return-visit object
     * is empty.
     */
    public static final int RETURN_STATUS_FAILED  = 0;
    public static final int RETURN_STATUS_SUCCESS = 1;
    public static final int RETURN_STATUS_NONE   = 2;

    EventInfo mEventInfo;//    服务事件详情
    EventFlow mEventFlow;//    服务事件流程
    EventAppraiseInfo mAppraiseInfo;//    客户评价信息
    int mReturnStatus;//    回访状态
    List<EventOrderFlow> mOrderFlowList = new ArrayList<>();//    事件子工单信息

    public EventDetail(JSONObject jsonObject) {
        mAppraiseInfo = new EventAppraiseInfo(JsonUtil.getJsonObject(jsonObject, "customerAppraise"));
        mEventInfo = new EventInfo(JsonUtil.getJsonObject(jsonObject, "servEvent"));
        mEventFlow = new EventFlow(JsonUtil.getJsonObject(jsonObject, "servEventFlow"));
        JSONObject returnStatusJson = JsonUtil.getJsonObject(jsonObject, "returnVisit");
        // An empty "returnVisit" object skips the read and sets NONE. Otherwise the raw int from
        // "isSuccess" is stored without a range check, so a value outside 0 to 2 is kept and later
        // maps to an empty label.
        if (returnStatusJson.length() == 0) {
            mReturnStatus = RETURN_STATUS_NONE;
        }
        else {
            mReturnStatus = JsonUtil.getInt(returnStatusJson, "isSuccess");
        }
        JSONObject orderFlowJson = JsonUtil.getJsonObject(jsonObject, "servOrderFlow");
        // "servOrderFlow" is an object keyed by sub-order, not an array. Each value becomes one
        // EventOrderFlow, the keys are dropped, and the list follows the order of the key
        // iterator.
        Iterator<String> it = orderFlowJson.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONObject jsonItem = JsonUtil.getJsonObject(orderFlowJson, key);
            EventOrderFlow eventOrderFlow = new EventOrderFlow(jsonItem);
            mOrderFlowList.add(eventOrderFlow);
        }
    }





    public EventAppraiseInfo getmAppraiseInfo() {
        return mAppraiseInfo;
    }

    public EventInfo getmEventInfo() {
        return mEventInfo;
    }

    public EventFlow getmEventFlow() {
        return mEventFlow;
    }

    public int getmReturnStatus() {
        return mReturnStatus;
    }

    /**
     * Maps 0, 1 and 2 to their labels. Any other status falls to the default branch and returns
     * the empty string set at the start.
     */
    public String getmReturnStatusString() {
        String returnString = "";
        switch(mReturnStatus) {
            case RETURN_STATUS_FAILED: {
                returnString = "回访失败";
                break;
            }
            case RETURN_STATUS_SUCCESS: {
                returnString = "已回访";
                break;
            }
            case RETURN_STATUS_NONE: {
                returnString = "未回访";
                break;
            }
            default: {
                break;
            }
        }
        return returnString;
    }

    /**
     * Returns the field itself rather than a copy, so a caller's changes to the list show up in
     * this object.
     */
    public List<EventOrderFlow> getmOrderFlowList() {
        return mOrderFlowList;
    }


}
