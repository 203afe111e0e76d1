/*
 * Builds the request for the list of shipping options, with URL suffix /order/shipping.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class ShippingListRequest extends BaseAppRequest {
    @Override
    public String getUrlSuffix() {
        return "/order/shipping";
    }
}
