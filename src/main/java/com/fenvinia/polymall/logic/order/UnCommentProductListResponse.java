/*
 * Parses the unrated-goods list response by turning each element of goods_list into an
 * UnCommentProductInfo, kept in the order the array gives them.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnCommentProductListResponse extends BaseAppResponse {

    /**
     * Starts empty, and parseJsonData only appends to it, so entries add up across calls on one
     * instance.
     */
    List<UnCommentProductInfo> productInfoList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        final JSONArray jArray = JsonUtil.getJsonArray(jsonData, "goods_list");
        // An empty goods_list leaves the list empty; three elements give three entries at indexes
        // 0, 1 and 2.
        for (int i = 0; i < jArray.length(); i++) {
            final JSONObject jObj = JsonUtil.getJsonObject(jArray, i);
            final UnCommentProductInfo productInfo = new UnCommentProductInfo(jObj);
            productInfoList.add(productInfo);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up here too.
     */
    public List<UnCommentProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
