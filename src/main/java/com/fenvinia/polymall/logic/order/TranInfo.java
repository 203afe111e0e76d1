/*
 * Holds one payment transaction read from a JSON object: the constructor copies four keys into
 * fields once, and the getters return them unchanged.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class TranInfo {
    long mTranId;
    int mUid;
    double mPayAmount;
    String mOrderIds;

    public TranInfo(JSONObject jObj) {
        mTranId = JsonUtil.getLong(jObj, "tran_id");
        mUid = JsonUtil.getInt(jObj, "uid");
        // A missing pay_amount becomes 0.00; the other three keys rely on JsonUtil's own defaults.
        mPayAmount = JsonUtil.getDouble(jObj, "pay_amount", 0.00);
        // order_id_list is kept as one raw string and is not split into separate ids here.
        mOrderIds = JsonUtil.getString(jObj, "order_id_list");
    }

    public long getmTranId() {
        return mTranId;
    }

    public int getmUid() {
        return mUid;
    }

    public double getmPayAmount() {
        return mPayAmount;
    }

    public String getmOrderIds() {
        return mOrderIds;
    }
}
