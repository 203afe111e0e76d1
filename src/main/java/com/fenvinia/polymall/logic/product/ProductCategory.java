/*
 * Holds one category's id and name, read once from an entry of the "cat_list" array.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class ProductCategory {

    int mId;
    String mName;

    public ProductCategory(JSONObject json) {
        mId = JsonUtil.getInt(json, "cat_id");
        mName = JsonUtil.getString(json, "cat_name");
    }

    public int getmId() {
        return mId;
    }

    public String getmName() {
        return mName;
    }
}
