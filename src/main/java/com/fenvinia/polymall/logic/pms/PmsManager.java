/*
 * Client-side manager for property services: project lookup and registration, fee lists and
 * payment data, messages, event and affair lists and details, weather and photo upload. Each
 * request method builds a protocol request and sends it through the base class. The success
 * callback usually stores the parsed result in a field cache before calling back, and the load
 * methods then read those caches synchronously. Many requests need the account manager's current
 * house and fail at once with a fixed message when there is none. Fee and message lists are paged
 * from FIRST_PAGE: a first-page load replaces the cache, and a "more" load fetches the stored page
 * plus one and appends it. As an account state observer, it clears the per-user caches on logout.
 */
package com.fenvinia.polymall.logic.pms;

import android.text.TextUtils;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.account.UserInfo;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.logic.pay.AliPayInfoCallback;
import com.fenvinia.polymall.logic.pay.WeChatPayInfo;
import com.fenvinia.polymall.logic.pay.WeChatPayInfoCallback;
import com.fenvinia.polymall.logic.pms.model.EventDetail;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.logic.pms.model.PropertyChild;
import com.fenvinia.polymall.logic.pms.model.PropertyProvince;
import com.fenvinia.polymall.logic.pms.model.WeatherInfo;
import com.fenvinia.polymall.logic.pms.protocol.AddPropertyRequest;
import com.fenvinia.polymall.logic.pms.protocol.EventDetailRequest;
import com.fenvinia.polymall.logic.pms.protocol.EventDetailResponse;
import com.fenvinia.polymall.logic.pms.protocol.EventListRequest;
import com.fenvinia.polymall.logic.pms.protocol.EventListResponse;
import com.fenvinia.polymall.logic.pms.protocol.FeeAliPayInfoRequest;
import com.fenvinia.polymall.logic.pms.protocol.FeeAliPayInfoResponse;
import com.fenvinia.polymall.logic.pms.protocol.FeeListRequest;
import com.fenvinia.polymall.logic.pms.protocol.FeeListResponse;
import com.fenvinia.polymall.logic.pms.protocol.FeeWeChatPayInfoRequest;
import com.fenvinia.polymall.logic.pms.protocol.FeeWeChatPayInfoResponse;
import com.fenvinia.polymall.logic.pms.protocol.MsgListRequest;
import com.fenvinia.polymall.logic.pms.protocol.MsgListResponse;
import com.fenvinia.polymall.logic.pms.protocol.PostEventCommentRequest;
import com.fenvinia.polymall.logic.pms.protocol.PostEventRequest;
import com.fenvinia.polymall.logic.pms.protocol.PropertyChildrenRequest;
import com.fenvinia.polymall.logic.pms.protocol.PropertyChildrenResponse;
import com.fenvinia.polymall.logic.pms.protocol.PropertyProjectRequest;
import com.fenvinia.polymall.logic.pms.protocol.PropertyProjectResponse;
import com.fenvinia.polymall.logic.pms.protocol.UploadPhotoRequest;
import com.fenvinia.polymall.logic.pms.protocol.UploadPhotoResponse;
import com.fenvinia.polymall.logic.pms.protocol.WeatherRequest;
import com.fenvinia.polymall.logic.pms.protocol.WeatherResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业服务管理类.
 */

public class PmsManager extends BaseLogicManager implements IPmsManager, IAccountManager.IAccountStateObserver {

    /**
     * Page size for messages.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Page size for fees, the first page and the later ones, so their pages line up.
     */
    public static final int FEE_PAGE_SIZE = 40;
    /**
     * Pages are numbered from 1; a request for FIRST_PAGE replaces the cached list, and "has more"
     * is computed as total pages greater than the page just loaded.
     */
    public static final int FIRST_PAGE = 1;

    /**
     * Messages from every page loaded so far, in load order; saveMsgList clears and refills this
     * same list object rather than replacing it, so a reference from loadMsgList stays current.
     */
    protected List<MsgInfo> mMsgList = new ArrayList<MsgInfo>();
    /**
     * Number of the last message page saved; requestMoreMsgList asks for this plus one, and it
     * only moves forward on a successful load.
     */
    protected int mMsgListIndex = FIRST_PAGE;

    // 每类费用的信息列表
    protected Map<Integer, List<FeeInfo>> mFeeMap = new HashMap<Integer, List<FeeInfo>>();
    // 每类费用的页码
    protected Map<Integer, Integer> mFeeIndexMap = new HashMap<Integer, Integer>();

    // 每类投诉的列表,key为status
    protected Map<String, List<EventInfo>> mEventMap = new HashMap<String, List<EventInfo>>();
    // 每类事务的列表,key为status
    protected Map<String, List<EventInfo>> mAffairMap = new HashMap<String, List<EventInfo>>();

    /**
     * Event details cached by the id inside each response's event info; details whose info is null
     * or whose id is 0 are not stored.
     */
    protected Map<Integer, EventDetail> mEventDetailMap = new HashMap<Integer, EventDetail>();

    /**
     * Latest weather from requestWeather; null before the first success and after logout.
     */
    protected WeatherInfo mWeatherInfo;

    /**
     * Province tree of property projects, replaced as a whole by each successful
     * requestPropertyProject and returned as is by loadPropertyProject.
     */
    protected List<PropertyProvince> mPropertyProjects = new ArrayList<PropertyProvince>();

    /**
     * 消息列表被观察key.
     */
    private static final String OB_KEY_MSG_LIST = "OB_KEY_MSG_LIST";

    /**
     * Registers on construction so onAccountLogouted can clear the caches;
     * LogicService.accountManager() must already be available when this object is created.
     */
    public PmsManager() {
        LogicService.accountManager().addAccountStateObserver(this);
    }

    /**
     * Nothing is loaded on login; the caches fill as the request methods are called for the new
     * account.
     */
    @Override
    public void onAccountLogined() {

    }

    /**
     * Clears cached per-user data on logout. The project list is the same for every user and
     * stays until the next successful project request.
     */
    @Override
    public void onAccountLogouted() {
        mMsgList.clear();
        // After this reset, a requestMoreMsgList made before any new first-page load asks for page
        // 2.
        mMsgListIndex = FIRST_PAGE;
        mFeeMap.clear();
        mFeeIndexMap.clear();
        mEventMap.clear();
        mAffairMap.clear();
        mEventDetailMap.clear();
        mWeatherInfo = null;
    }

    /**
     * Observers under this key are told only after a successful first-page requestMsgList;
     * requestMoreMsgList does not notify them.
     */
    @Override
    public void addMsgListOberser(IMsgListObserver observer) {
        addObserver(OB_KEY_MSG_LIST, observer);
    }

    @Override
    public void removeMsgListObserver(IMsgListObserver observer) {
        removeObserver(OB_KEY_MSG_LIST, observer);
    }

    /**
     * Fetches the project tree without needing a current house; on failure the previously cached
     * list is kept.
     */
    @Override
    public void requestPropertyProject(final RequestDataCallback callback) {
        PropertyProjectRequest request = new PropertyProjectRequest();
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                mPropertyProjects = ((PropertyProjectResponse) baseResponse).getmPropertyProvinces();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Returns the cached list object itself, empty until the first successful request.
     */
    @Override
    public List<PropertyProvince> loadPropertyProject() {
        return mPropertyProjects;
    }

    /**
     * Looks up the entries below bizId at the given grade; the result goes straight to the
     * callback and is not cached.
     */
    @Override
    public void requestPropertyChildren(int bizId, int grade, final PropertyChildrenCallback callback) {
        PropertyChildrenRequest request = new PropertyChildrenRequest(bizId, grade);
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                List<PropertyChild> children = ((PropertyChildrenResponse) baseResponse).getmChildren();
                if (callback != null) {
                    callback.onSuccess(children);
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Submits the property id with the name and mobile; nothing is cached and the success callback
     * carries no data.
     */
    @Override
    public void addPropertyReview(final int propertyId, final String name, final String mobile,
                                  final RequestDataCallback callback) {
        AddPropertyRequest request = new AddPropertyRequest(propertyId, name, mobile);
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * With no current house the callback fails at once with a fixed message and no request is
     * sent; otherwise the list is fetched by the house's property id.
     */
    @Override
    public void requestFeeList(final int type, final RequestDataListCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            // The first page uses FEE_PAGE_SIZE rows; saveFeeList with FIRST_PAGE replaces any
            // cached list for this type.
            FeeListRequest request = new FeeListRequest(houseInfo.getmPropertyId(), type, FIRST_PAGE, FEE_PAGE_SIZE);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<FeeInfo> feeInfos = ((FeeListResponse) baseResponse).getmFeeList();
                    saveFeeList(feeInfos, type, FIRST_PAGE);
                    int pages = ((FeeListResponse) baseResponse).getmTotalPages();
                    if (callback != null) {
                        // Worked example: with 3 total pages this reports more data; with 1 it
                        // reports none.
                        callback.onSuccess(pages > FIRST_PAGE);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Loads the next fee page for a type and appends it; the type must already have a stored page
     * index, since getFeeListIndex unboxes it.
     */
    @Override
    public void requestMoreFeeList(final int type, final RequestDataListCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            int currentIndex = getFeeListIndex(type);
            // Worked example: after requestFeeList the stored index is 1, so this asks for page 2
            // with FEE_PAGE_SIZE rows, as the first page had.
            final int index = currentIndex + 1;
            FeeListRequest request = new FeeListRequest(houseInfo.getmPropertyId(), type, index, FEE_PAGE_SIZE);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<FeeInfo> feeInfos = ((FeeListResponse) baseResponse).getmFeeList();
                    // The index is stored only here, on success, so after a failed request the
                    // same page number is asked for again.
                    saveFeeList(feeInfos, type, index);
                    int pages = ((FeeListResponse) baseResponse).getmTotalPages();
                    if (callback != null) {
                        // Worked example: loading page 3 of 3 gives pages > index false, so
                        // callers stop paging.
                        callback.onSuccess(pages > index);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Returns the cached list for the type, or a fresh empty list that is not stored, so adding to
     * it does not change the cache.
     */
    @Override
    public List<FeeInfo> loadFeeList(int type) {
        List<FeeInfo> feeInfos = mFeeMap.get(type);
        if (feeInfos == null) {
            feeInfos = new ArrayList<FeeInfo>();
        }
        return feeInfos;
    }

    /**
     * Stores one fee page and records its number. A later page is appended to the type's cached
     * list. The first page, or a later page when nothing is cached yet, becomes the cached list
     * itself.
     */
    protected void saveFeeList(List<FeeInfo> feeInfos, int type, int index) {
        // Example: with page 1 cached for type 2, saving page 2 appends its rows and sets the
        // index to 2.
        if (index != FIRST_PAGE && mFeeMap.get(type) != null) { // 存新的一页
            mFeeMap.get(type).addAll(feeInfos);
        } else {
            mFeeMap.put(type, feeInfos);
        }
        mFeeIndexMap.put(type, index);
    }

    /**
     * Requires a page already saved for this type, since the stored Integer is unboxed to int.
     */
    protected int getFeeListIndex(int type) {
        return mFeeIndexMap.get(type);
    }

    /**
     * Gets the WeChat payment parameters for the bills named in dates; the house check behaves as
     * in requestFeeList.
     */
    @Override
    public void requestFeeWechatPayInfo(String dates, final WeChatPayInfoCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            // Pay info is tied to the current house's property id and the given bill dates; the
            // result is passed on and not cached.
            FeeWeChatPayInfoRequest request = new FeeWeChatPayInfoRequest(houseInfo.getmPropertyId(), dates);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    WeChatPayInfo payInfo = ((FeeWeChatPayInfoResponse) baseResponse).getmPayInfo();
                    if (callback != null) {
                        callback.onSuccess(payInfo);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Gets the Alipay payment data for the given dates as a single string, which is passed to the
     * callback unchanged and not cached.
     */
    @Override
    public void requestFeeAliPayInfo(String dates, final AliPayInfoCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            FeeAliPayInfoRequest request = new FeeAliPayInfoRequest(houseInfo.getmPropertyId(), dates);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    String payInfo = ((FeeAliPayInfoResponse) baseResponse).getmPayInfo();
                    if (callback != null) {
                        callback.onSuccess(payInfo);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Loads the first message page of PAGE_SIZE items for the current house's property id,
     * replacing the cached messages.
     */
    @Override
    public void requestMsgList(final RequestDataListCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            MsgListRequest request = new MsgListRequest(houseInfo.getmPropertyId(), FIRST_PAGE, PAGE_SIZE);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<MsgInfo> msgInfos = ((MsgListResponse) baseResponse).getmMsgList();
                    saveMsgList(msgInfos, FIRST_PAGE);
                    int pages = ((MsgListResponse) baseResponse).getmTotalPages();
                    if (callback != null) {
                        // The caller's callback runs before the list observers, and both run only
                        // after the cache is refilled, so either can read loadMsgList.
                        callback.onSuccess(pages > FIRST_PAGE);
                    }

                    // 通知列表更新
                    List<Object> list = getObservers(OB_KEY_MSG_LIST);
                    if (list != null) {
                        for (Object object : list) {
                            ((IMsgListObserver) object).onMsgListUpdate();
                        }
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Appends the next message page; observers registered for the list are not notified.
     */
    @Override
    public void requestMoreMsgList(final RequestDataListCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            // Worked example: after the first page mMsgListIndex is 1, so this asks for page 2; if
            // that fails, the index stays 1 and the next call asks for page 2 again.
            final int index = mMsgListIndex + 1;
            MsgListRequest request = new MsgListRequest(houseInfo.getmPropertyId(), index, PAGE_SIZE);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<MsgInfo> msgInfos = ((MsgListResponse) baseResponse).getmMsgList();
                    saveMsgList(msgInfos, index);
                    int pages = ((MsgListResponse) baseResponse).getmTotalPages();
                    if (callback != null) {
                        callback.onSuccess(pages > index);
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Returns the live cached list, which later loads and logout change in place.
     */
    @Override
    public List<MsgInfo> loadMsgList() {
        return mMsgList;
    }

    /**
     * Scans only the pages loaded so far and returns the first message with that id, or null when
     * none matches.
     */
    @Override
    public MsgInfo loadMsgInfo(int msgId) {
        if (mMsgList != null) {
            for (MsgInfo info : mMsgList) {
                if (msgId == info.getmId()) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * Submits an EVENT_TYPE_EVENT entry with the user's mobile, the current house, content, files
     * and time. The cached event lists are not updated, so a new requestEventList is needed to
     * show it.
     */
    @Override
    public void postEvent(final String content,
                          final String time,
                          final String files,
                          final RequestDataCallback callback) {
        final UserInfo userInfo = LogicService.accountManager().loadUserInfo();
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            PostEventRequest request = new PostEventRequest(
                    PostEventRequest.EVENT_TYPE_EVENT, userInfo.getmMobile(), houseInfo, content, files, time);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Fetches every event of the given status for the house's customer id in one call, with no
     * paging, and replaces the cached list under that status.
     */
    @Override
    public void requestEventList(final String status, final RequestDataCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            EventListRequest request = new EventListRequest(houseInfo.getmCustomerId(), EventListRequest.EVENT_TYPE_EVENT, status);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<EventInfo> infos = ((EventListResponse) baseResponse).getmEventInfos();
                    mEventMap.put(status, infos);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Same as requestEventList but with EVENT_TYPE_AFFAIR and stored in mAffairMap, so events and
     * affairs with the same status are kept apart.
     */
    @Override
    public void requestAffairList(final String status, final RequestDataCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            EventListRequest request = new EventListRequest(houseInfo.getmCustomerId(), EventListRequest.EVENT_TYPE_AFFAIR, status);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    List<EventInfo> infos = ((EventListResponse) baseResponse).getmEventInfos();
                    mAffairMap.put(status, infos);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Same as postEvent but with EVENT_TYPE_AFFAIR; the cached affair lists are not refreshed.
     */
    @Override
    public void postAffair(final String content,
                           final String time,
                           final String files,
                           final RequestDataCallback callback) {
        final UserInfo userInfo = LogicService.accountManager().loadUserInfo();
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            PostEventRequest request = new PostEventRequest(
                    PostEventRequest.EVENT_TYPE_AFFAIR, userInfo.getmMobile(), houseInfo, content, files, time);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * Needs no current house. The detail is cached under the id found in the response, not under
     * the eventId passed in.
     */
    @Override
    public void requestEventDetail(final int eventId, final RequestDataCallback callback) {
        EventDetailRequest request = new EventDetailRequest(eventId);
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                EventDetail detail = ((EventDetailResponse) baseResponse).getmEventDetail();
                // When the info is missing or its id is 0 nothing is cached, yet the callback
                // still reports success, so loadEventDetail can return null afterwards.
                if (detail.getmEventInfo() != null && detail.getmEventInfo().getmId() != 0) {
                    mEventDetailMap.put(detail.getmEventInfo().getmId(), detail);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Returns the cached list for the status, or an empty list that is not stored when none has
     * loaded.
     */
    @Override
    public List<EventInfo> loadEventList(String status) {
        List<EventInfo> list = mEventMap.get(status);
        if (list == null) {
            list = new ArrayList<EventInfo>();
        }
        return list;
    }

    @Override
    public List<EventInfo> loadAffairList(String status) {
        List<EventInfo> list = mAffairMap.get(status);
        if (list == null) {
            list = new ArrayList<EventInfo>();
        }
        return list;
    }

    /**
     * Takes the city from the current house, falling back to a fixed default city when there is no
     * house or its city is null or empty; it never fails before sending.
     */
    @Override
    public void requestWeather(final RequestDataCallback callback) {
        String cityName = "广州";
        PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo != null && !TextUtils.isEmpty(houseInfo.getmAddressCity())) {
            cityName = houseInfo.getmAddressCity();
        }
        WeatherRequest request = new WeatherRequest(cityName);
        sendRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                mWeatherInfo = ((WeatherResponse) baseResponse).getmWeatherInfo();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Sends the photo through sendUploadPhotoRequest rather than sendRequest; a success response
     * whose photo id is null or empty is turned into a failure.
     */
    @Override
    public void uploadPhoto(final String path, final UploadPhotoCallback callback) {
        UploadPhotoRequest request = new UploadPhotoRequest(path);
        sendUploadPhotoRequest(request, new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                if (callback != null) {
                    // The id is read only when a callback exists, since nothing else uses it.
                    String id = ((UploadPhotoResponse) baseResponse).getmPhotoId();
                    if (!TextUtils.isEmpty(id)) {
                        callback.onSuccess(id);
                    } else {
                        callback.onFailure("pms服务器出错，上传图片返回id为空");
                    }
                }
            }

            @Override
            public void onRequestFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    /**
     * Posts a comment with four scores for an event, keyed by the house's customer id; the scores
     * are passed on unchanged, with no range check here.
     */
    @Override
    public void postEventComment(int eventId, String textContent,
                                 int responseSpeedScore,
                                 int attitudeScore,
                                 int skillScore,
                                 int feesScore,
                                 final RequestDataCallback callback) {
        final PmsHouseInfo houseInfo = LogicService.accountManager().loadCurrentPmsHouseInfo();
        if (houseInfo == null) {
            if (callback != null) {
                callback.onFailure("暂无房产信息");
            }
        } else {
            PostEventCommentRequest request = new PostEventCommentRequest(houseInfo.getmCustomerId(),
                    eventId, textContent, responseSpeedScore, attitudeScore, skillScore, feesScore);
            sendRequest(request, new SendRequestCallBack() {
                @Override
                public void onRequestSuccess(BaseResponse baseResponse) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onRequestFailure(String msg) {
                    if (callback != null) {
                        callback.onFailure(msg);
                    }
                }
            });
        }
    }

    /**
     * May return null; see mWeatherInfo.
     */
    @Override
    public WeatherInfo loadWeather() {
        return mWeatherInfo;
    }

    /**
     * Null unless requestEventDetail succeeded for this id and the detail carried a nonzero id.
     */
    @Override
    public EventDetail loadEventDetail(int eventId) {
        return mEventDetailMap.get(eventId);
    }

    /**
     * 保存消息列表. <br>
     * 第一页时清空原有列表，否则追加到末尾<br>
     *
     * @param msgList 消息列表
     * @param page    当前的页数
     */
    protected void saveMsgList(List<MsgInfo> msgList, int page) {
        if (page == FIRST_PAGE) {
            mMsgList.clear();
        }
        // Unlike saveFeeList, the same list object is always kept, and later pages are appended to
        // it even when it is empty.
        mMsgListIndex = page;
        mMsgList.addAll(msgList);
    }

}
