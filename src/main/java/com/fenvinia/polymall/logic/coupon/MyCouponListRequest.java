/*
 * Builds the request for the user's drawn coupons filtered by status, sending status, page index
 * and page size as string parameters.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * Fetch my draw coupons
 *
 */
public class MyCouponListRequest extends BaseAppRequest {
    public MyCouponListRequest(int status, int pageIndex, int pageSize) {
        addStringValue("status", String.valueOf(status));
        // CouponManager always passes page 1 and size 40 as "p" and "ps".
        addStringValue("p", String.valueOf(pageIndex));
        addStringValue("ps", String.valueOf(pageSize));
    }

    @Override
    public String getUrlSuffix() {
        return  "/coupon/me";
    }
}
