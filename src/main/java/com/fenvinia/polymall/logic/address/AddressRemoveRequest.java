/*
 * Builds the delete request for one address by putting its id in the path, so id 12 gives
 * /address/delete/12.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AddressRemoveRequest extends BaseAppRequest {

    protected int mId;

    public AddressRemoveRequest(int addrId) {
        mId = addrId;
    }

    @Override
    public String getUrlSuffix() {
        return "/address/delete/" + mId;
    }
}
