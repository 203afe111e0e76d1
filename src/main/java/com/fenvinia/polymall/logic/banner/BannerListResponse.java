/*
 * Turns the "data" object of the banner reply into BannerInfo objects, one per element of
 * "act_list", kept in array order; BaseJsonResponse.parse calls parseJsonData only when "data" is
 * present.
 */
package com.fenvinia.polymall.logic.banner;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerListResponse extends BaseAppResponse {

    List<BannerInfo> mBannerList = new ArrayList<>();


    @Override
    public void parseJsonData(JSONObject jsonData) {

        // 解析数组
        JSONArray bannerArray = JsonUtil.getJsonArray(jsonData, "act_list");

        // 解析元素
        for (int i = 0; i < bannerArray.length(); ++i) {
            // Entries are appended to the existing list, so calling parseJsonData twice on one
            // response would hold each banner twice.
            mBannerList.add(new BannerInfo(JsonUtil.getJsonObject(bannerArray, i)));
        }
    }

    /**
     * Returns the field itself rather than a copy; BannerManager stores this same list as its
     * cache.
     */
    public List<BannerInfo> getmBannerList() {
        return mBannerList;
    }
}
