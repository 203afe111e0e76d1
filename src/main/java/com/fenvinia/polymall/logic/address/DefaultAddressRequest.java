/*
 * Builds the request for the default address, with URL suffix /address/default and no values of
 * its own.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class DefaultAddressRequest extends BaseAppRequest {
    @Override
    public String getUrlSuffix() {
        return "/address/default";
    }
}
