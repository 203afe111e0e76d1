/*
 * Parses a category-list reply: each entry of the "cat_list" array becomes a ProductCategory,
 * appended in array order to a list that the getter hands out as is.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListResponse extends BaseAppResponse {

    protected List<ProductCategory> mCategoryList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "cat_list");
        // Without a "cat_list" array the list stays empty rather than null.
        if (null == jsonArray) {
            return;
        }
        for (int i=0; i<jsonArray.length(); i++) {
            JSONObject json = JsonUtil.getJsonObject(jsonArray, i);
            ProductCategory category = new ProductCategory(json);
            mCategoryList.add(category);
        }
    }

    /**
     * Returns the live list; ProductManager keeps this very object as its category list.
     */
    public List<ProductCategory> getmCategoryList() {
        return mCategoryList;
    }
}
