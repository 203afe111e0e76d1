/*
 * Declares the operations for service events and affairs, fees, messages, weather, property
 * projects, photo uploads and posts. Several reads come in pairs: a request method fetches and
 * reports through a callback, and a matching load method returns data for the same key, such as
 * the event status or fee type. The More variants ask for further pages of a list, and
 * message-list observers can be added and removed.
 */
package com.fenvinia.polymall.logic.pms;

import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.pay.AliPayInfoCallback;
import com.fenvinia.polymall.logic.pay.WeChatPayInfoCallback;
import com.fenvinia.polymall.logic.pms.model.EventDetail;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.logic.pms.model.PropertyProvince;
import com.fenvinia.polymall.logic.pms.model.WeatherInfo;

import java.util.List;

public interface IPmsManager {

    /**
     * These three constants are the values used for the eventStatus arguments of the event and
     * affair list methods.
     */
    String EVENT_STATUS_UNFINISHED = "SERVICE_EVENT_STATUS_1234";
    String EVENT_STATUS_FINISHED = "SERVICE_EVENT_STATUS_5";
    String EVENT_STATUS_ALL = "all";

    void requestEventList(final String eventStatus, final RequestDataCallback callback);
    List<EventInfo> loadEventList(final String eventStatus);
    void requestEventDetail(final int eventId, final RequestDataCallback callback);
    EventDetail loadEventDetail(final int eventId);
    /**
     * The four scores are sent as separate int arguments alongside the text comment for one event
     * id.
     */
    void postEventComment(final int eventId, final String comment, int responseSpeedScore, int attitudeScore, int skillScore, int feesScore, final RequestDataCallback callback);


    /**
     * Fee type selects all fees or only the overdue ones, and is passed to the fee list
     * methods.
     */
    int FEE_TYPE_ALL = 1;
    int FEE_TYPE_OVERDUE = 2;

    void requestFeeList(final int feeType, final RequestDataListCallback callback);
    List<FeeInfo> loadFeeList(final int feeType);
    /**
     * Asks for the next page of the fee list for the same fee type, reported through a list
     * callback.
     */
    void requestMoreFeeList(final int feeType, final RequestDataListCallback callback);

    /**
     * Fee payments reuse the pay channel callbacks but are keyed by a dates string instead of
     * order ids.
     */
    void requestFeeWechatPayInfo(final String dates, final WeChatPayInfoCallback callback);
    void requestFeeAliPayInfo(final String dates, final AliPayInfoCallback callback);

    /**
     * onMsgListUpdate carries no data, so an observer has to call loadMsgList to see what changed.
     */
    interface IMsgListObserver {
        void onMsgListUpdate();
    }
    void addMsgListOberser(final IMsgListObserver observer);
    void removeMsgListObserver(final IMsgListObserver observer);

    void requestMsgList(final RequestDataListCallback callback);
    List<MsgInfo> loadMsgList();
    /**
     * Asks for the next page of the message list, reported through a list callback like the first
     * page.
     */
    void requestMoreMsgList(final RequestDataListCallback callback);
    MsgInfo loadMsgInfo(final int msgId);

    void requestWeather(final RequestDataCallback callback);
    WeatherInfo loadWeather();

    void requestPropertyProject(final RequestDataCallback callback);
    List<PropertyProvince> loadPropertyProject();
    /**
     * Fetches the children of the node parentId at the given level, reporting through a
     * PropertyChildrenCallback instead of the generic data callback.
     */
    void requestPropertyChildren(final int parentId, final int level, final PropertyChildrenCallback callback);
    /**
     * Submits a review request for one property with a contact name and mobile number.
     */
    void addPropertyReview(final int propertyId, final String name, final String mobile, final RequestDataCallback callback);

    void requestAffairList(final String eventStatus, final RequestDataCallback callback);
    List<EventInfo> loadAffairList(final String eventStatus);

    /**
     * Photo upload reports through its own callback type, unlike the post methods below.
     */
    void uploadPhoto(final String photoPath, final UploadPhotoCallback callback);
    /**
     * postEvent and postAffair share one signature: content, a time string and a files string.
     */
    void postEvent(final String content, final String time, final String files, final RequestDataCallback callback);
    void postAffair(final String content, final String time, final String files, final RequestDataCallback callback);
}
