/*
 * Parses the "address" object of the default-address reply into one AddressInfo. AddressManager
 * stores it as the default address through getmAddressInfo.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class DefaultAddressResponse extends BaseAppResponse {
    AddressInfo mAddressInfo;


    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONObject jsonObject = JsonUtil.getJsonObject(jsonData, "address");
        mAddressInfo = new AddressInfo(jsonObject);
    }

    public AddressInfo getmAddressInfo() {
        return mAddressInfo;
    }
}
