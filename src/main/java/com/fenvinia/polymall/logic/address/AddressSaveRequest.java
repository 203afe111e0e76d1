/*
 * Builds the POST form that saves one address to /address/save, taking each value from the getters
 * of an AddressInfo.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AddressSaveRequest extends BaseAppRequest {

    public AddressSaveRequest(AddressInfo addressInfo) {
        // POST is used for saving, while the other requests keep the default method.
        this.setMethod(POST);
        // The form keys match the ones AddressInfo reads from JSON, except that the default flag
        // is sent as text rather than a boolean.
        this.addStringValue("id", String.valueOf(addressInfo.getmId()));
        this.addStringValue("name", addressInfo.getmUserName());
        this.addStringValue("mobile", addressInfo.getmMobile());
        this.addStringValue("province", addressInfo.getmProvince());
        this.addStringValue("city", addressInfo.getmCity());
        this.addStringValue("district", addressInfo.getmDistrict());
        this.addStringValue("address", addressInfo.getmAddress());
        // The boolean becomes 1 or 0, so a default address sends is_default=1.
        this.addStringValue("is_default", addressInfo.ismIsDefault() ? "1" : "0");
    }

    @Override
    public String getUrlSuffix() {
        return "/address/save";
    }
}
