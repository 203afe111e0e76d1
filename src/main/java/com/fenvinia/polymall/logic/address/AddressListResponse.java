/*
 * Turns the "address_list" array of a reply into AddressInfo objects in array order.
 * AddressManager takes this list as its cached address list.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddressListResponse extends BaseAppResponse {
    List<AddressInfo> mAddressList = new ArrayList<AddressInfo>();
    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "address_list");
        // If getJsonArray returns null, the list stays empty rather than null, so callers can
        // iterate it directly.
        if(jsonArray != null) {
            for(int i = 0; i< jsonArray.length(); i++){
                AddressInfo address = new AddressInfo(JsonUtil.getJsonObject(jsonArray, i));
                mAddressList.add(address);
            }
        }
    }

    public List<AddressInfo> getmAddressList() {
        return mAddressList;
    }
}
