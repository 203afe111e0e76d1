/*
 * Contract for fetching, caching and reading coupons: the request methods report through a
 * callback, and the load methods return what the last successful request stored.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.RequestDataCallback;

import java.util.List;

public interface ICouponManager {

    /**
     * These values go both into the request's status parameter and into the key of the coupon
     * cache, so each status keeps its own list.
     */
    public static final int COUPON_STATUS_VALID = 0;
    public static final int COUPON_STATUS_USED = 1;
    public static final int COUPON_STATUS_EXPIRE = 2;

    void requestCouponList(int status, RequestDataCallback callback);

    void requestStoreBatchList(int storeId, RequestDataCallback callback);

    void drawCoupon(int batchId, RequestDataCallback callback);

    List<BatchInfo> loadStoreBatchList(int storeId);

    List<Coupon> loadCouponList(int status);
}
