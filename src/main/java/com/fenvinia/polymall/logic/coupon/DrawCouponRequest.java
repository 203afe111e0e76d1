/*
 * Builds the request that draws a coupon from a batch, sending the batch id as a string parameter
 * to the "/coupon/get" suffix.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * Draw a coupon
 */
public class DrawCouponRequest extends BaseAppRequest {

    public DrawCouponRequest(int batchId) {
        addStringValue("batch_id", String.valueOf(batchId));
    }

    @Override
    public String getUrlSuffix() {
        return  "/coupon/get";
    }
}
