/*
 * Holds one fee payment record and its itemised lines. The constructor reads the id, month and
 * cost, then builds a FeeDetail for each element of the "details" array, in array order.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 缴费记录
 */
public class FeeInfo {
    public FeeInfo(JSONObject jsonObject) {
        mFeeId = JsonUtil.getInt(jsonObject, "feeId", 0);
        mDate = JsonUtil.getString(jsonObject, "date");
        // Cost is read as a double with 0.0 passed as the fallback. It is not summed from the
        // detail lines, whose amounts stay strings in FeeDetail.
        mCost = JsonUtil.getDouble(jsonObject, "cost", 0.0);
        JSONArray detailArray = JsonUtil.getJsonArray(jsonObject, "details");
        for (int i = 0; i < detailArray.length(); i++) {
            JSONObject detailJson = JsonUtil.getJsonObject(detailArray, i);
            mFeeDetailList.add(new FeeDetail(detailJson));
        }
    }

    int mFeeId;//    缴费记录id
    String mDate;//    缴费年月
    double mCost;//    费用
    List<FeeDetail> mFeeDetailList = new ArrayList<>();//    缴费详情

    public int getmFeeId() {
        return mFeeId;
    }

    public String getmDate() {
        return mDate;
    }

    public double getmCost() {
        return mCost;
    }

    public List<FeeDetail> getmFeeDetailList() {
        return mFeeDetailList;
    }

}
