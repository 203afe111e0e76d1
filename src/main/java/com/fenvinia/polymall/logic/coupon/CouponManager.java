/*
 * Sits between callers and the coupon requests. Each request method sends its request through
 * sendRequest and, on success, stores the parsed list in one of two maps before calling the
 * callback. The load methods then read those maps synchronously. A caller has to wait for
 * onSuccess before a load method returns fresh data; until then it returns the previous cache or
 * an empty list.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Results are cached per status and per store id; each successful request replaces the previous
 * list for that key, and a failure leaves the old cache in place; a logout drops it all.
 */
public class CouponManager extends BaseLogicManager implements ICouponManager, IAccountManager.IAccountStateObserver {

    /*Cache the fetched data, in order to avoid fetching them every time when necessary*/
    Map<Integer, List<BatchInfo>> mStoreBatchsMap = new HashMap<>();
    /**
     * Keyed by the status value passed to requestCouponList, for example
     * ICouponManager.COUPON_STATUS_USED.
     */
    Map<Integer, List<Coupon>> mCouponMap = new HashMap<>();

    /**
     * Registering here is what lets onAccountLogouted clear the caches, so every instance is tied
     * to the account manager from construction.
     */
    public CouponManager() {
        LogicService.accountManager().addAccountStateObserver(this);
    }

    @Override
    public void onAccountLogined() {

    }

    // A logout drops the previous user's coupons and drawn batches.
    @Override
    public void onAccountLogouted() {
        mStoreBatchsMap.clear();
        mCouponMap.clear();
    }

    @Override
    public void requestCouponList(final int status, final RequestDataCallback callback) {

        // Only the first page is asked for, at most 40 coupons, so any coupons past the fortieth
        // for a status never reach the cache.
        MyCouponListRequest request = new MyCouponListRequest(status, 1, 40);

        sendRequest(request, new SendRequestCallBack() {

            @Override
            public void onRequestSuccess(BaseResponse response) {

                // The cast relies on sendRequest passing back the response type that pairs with
                // MyCouponListRequest.
                List<Coupon> couponList = ((MyCouponListResponse)response).getmCouponList();
                mCouponMap.put(status, couponList);

                // The callback may be null; the cache is still updated, so a fire-and-forget
                // refresh works.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public void requestStoreBatchList(final int storeId, final RequestDataCallback callback) {

        StoreBatchListRequest request = new StoreBatchListRequest(storeId);

        sendRequest(request, new SendRequestCallBack() {

            @Override
            public void onRequestSuccess(BaseResponse response) {

                // The whole list for the store replaces the old entry, so batches the server no
                // longer returns drop out of the cache.
                List<BatchInfo> batchInfoList = ((StoreBatchListResponse) response).getmBatchList();
                mStoreBatchsMap.put(storeId, batchInfoList);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    /**
     * No cache is touched, so the new coupon shows up in loadCouponList only after
     * requestCouponList runs again.
     */
    @Override
    public void drawCoupon(int batchId, final RequestDataCallback callback) {

        DrawCouponRequest request = new DrawCouponRequest(batchId);

        sendRequest(request, new SendRequestCallBack() {

            @Override
            public void onRequestSuccess(BaseResponse response) {

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onRequestFailure(String errMsg) {
                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }

    @Override
    public List<BatchInfo> loadStoreBatchList(int storeId) {

        // Returns the cached list itself, not a copy, so a caller that changes it also changes the
        // cache.
        List<BatchInfo> batchInfoList = mStoreBatchsMap.get(storeId);

        // With no entry yet, a new empty list is returned and is not stored, so it is never shared
        // with the cache.
        if (batchInfoList == null) {
            batchInfoList = new ArrayList<>();
        }
        return batchInfoList;
    }

    @Override
    public List<Coupon> loadCouponList(int status) {

        List<Coupon> couponList = mCouponMap.get(status);

        if (couponList == null) {
            couponList = new ArrayList<>();
        }
        return couponList;
    }
}
