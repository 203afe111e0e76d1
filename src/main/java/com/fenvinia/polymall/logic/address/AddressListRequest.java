/*
 * Builds the address list request for /me/address, always sending the string values p=1 and ps=20.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AddressListRequest extends BaseAppRequest {

    public AddressListRequest(){
        addStringValue("p","1");
        addStringValue("ps",  "20");
    }

    @Override
    public String getUrlSuffix() {
        return "/me/address";
    }
}
