/*
 * Builds the request for one store's coupon batches, sending the store id as a string parameter to
 * the "/coupon/store" suffix.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/**
 * Fetch coupon batches of a store
 *
 */
public class StoreBatchListRequest extends BaseAppRequest {
    public StoreBatchListRequest(int storeId) {
        addStringValue("store_id", String.valueOf(storeId));
    }

    @Override
    public String getUrlSuffix() {
        return  "/coupon/store";
    }
}
