/*
 * Fetches the banner list and caches it for later reads. requestBannerList sends a
 * BannerListRequest; on success it replaces mBannerList with the parsed list and then notifies the
 * caller. loadBannerList returns whatever list was stored last, so callers should wait for
 * onSuccess before reading it, or they get the empty initial list or an older one.
 */
package com.fenvinia.polymall.logic.banner;

import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BannerManager extends BaseLogicManager implements IBannerManager {

    /**
     * Starts as an empty list, so loadBannerList returns an empty list rather than null before the
     * first successful fetch.
     */
    List<BannerInfo> mBannerList = new ArrayList<>();


    @Override
    public void requestBannerList(final RequestDataCallback callback) {

        BannerListRequest request = new BannerListRequest();
        SendRequestCallBack sendRequestCallBack = new SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse response) {

                // The cast expects a BannerListResponse, which is the class name getResponseName
                // derives from BannerListRequest.
                BannerListResponse bannerResponse = (BannerListResponse)response;
                // The list is stored before onSuccess runs, so the callback can already read it
                // through loadBannerList.
                mBannerList = bannerResponse.getmBannerList();
                if(callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                // A failure leaves the previously cached list unchanged.
                if(callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        };

        sendRequest(request, sendRequestCallBack);
    }

    @Override
    public List<BannerInfo> loadBannerList() {
        return mBannerList;
    }
}
