/*
 * Turns the "shipping_list" array of a reply into ShippingInfo objects in array order.
 * AddressManager caches this list and takes its first entry as the default when none is set.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShippingListResponse extends BaseAppResponse {

    List<ShippingInfo> mShippingList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "shipping_list");
        // A null array leaves the list empty, so that default choice sees a size of zero instead
        // of failing.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ShippingInfo shippingInfo = new ShippingInfo(JsonUtil.getJsonObject(jsonArray, i));
                mShippingList.add(shippingInfo);
            }
        }
    }

    public List<ShippingInfo> getmShippingList() {
        return mShippingList;
    }
}
