/*
 * Parses a category product-list reply: each entry of the "goods_list" array becomes a
 * ProductSummary, appended in array order to a list that the getter returns as is.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryProductListResponse extends BaseAppResponse {

    protected List<ProductSummary> mProductSummaryList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "goods_list");
        // Without a "goods_list" array the list stays empty, and ProductManager then reports that
        // no more items exist.
        if (null == jsonArray) {
            return;
        }
        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject productJson = JsonUtil.getJsonObject(jsonArray, i);
            ProductSummary productSummary = new ProductSummary(productJson);
            mProductSummaryList.add(productSummary);
        }
    }

    public List<ProductSummary> getmProductSummaryList() {
        return mProductSummaryList;
    }
}
