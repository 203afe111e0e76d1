/*
 * Reply to the address save request; parseJsonData reads nothing, so the object keeps no data.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class AddressSaveResponse extends BaseAppResponse {

    @Override
    public void parseJsonData(JSONObject jsonData) {

    }
}
