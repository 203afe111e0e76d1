/*
 * Turns the "batch_list" array of a store reply into BatchInfo objects, which CouponManager then
 * caches under the store id.
 */
package com.fenvinia.polymall.logic.coupon;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBatchListResponse extends BaseAppResponse {
    /**
     * Starts empty, so a reply with no batches leaves an empty list, never null.
     */
    List<BatchInfo> mBatchList = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "batch_list");
        for (int i = 0; i < jsonArray.length(); ++i) {
            // Each BatchInfo parses its own nested "CouponBatch" and, when present, "Coupon"
            // objects, so one element can yield two parsed objects.
            BatchInfo batchInfo = new BatchInfo(JsonUtil.getJsonObject(jsonArray, i));
            mBatchList.add(batchInfo);
        }
    }

    public List<BatchInfo> getmBatchList() {
        return mBatchList;
    }
}
