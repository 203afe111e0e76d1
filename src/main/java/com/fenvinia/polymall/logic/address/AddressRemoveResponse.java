/*
 * Reply to the address delete request; parseJsonData reads nothing from the JSON data.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class AddressRemoveResponse extends BaseAppResponse {
    @Override
    public void parseJsonData(JSONObject jsonData) {

    }
}
