/*
 * Holds one application attached to an order, read from JSON: who applied, the apply and check
 * descriptions and times, and a numeric status.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class OrderApply {
	int mId;
	int mUid;
	long mOrderId;
	int mApplyTime;
	String mApplyDesc;
	int mStatus;
	String mCheckDesc;
	int mCheckTime;
	/**
	 * Each numeric field is read with 0 passed as the fallback value, and order_id is read as a
	 * long.
	 */
	public OrderApply(JSONObject json){
		mId = JsonUtil.getInt(json, "id", 0);
		mUid = JsonUtil.getInt(json, "uid", 0);
		mOrderId = JsonUtil.getLong(json, "order_id", 0);
		mApplyTime = JsonUtil.getInt(json, "apply_time", 0);
		mApplyDesc = JsonUtil.getString(json, "apply_desc");
		mStatus = JsonUtil.getInt(json, "apply_status", 0);
		mCheckDesc = JsonUtil.getString(json, "check_desc");
		mCheckTime = JsonUtil.getInt(json, "check_time", 0);
	}
	public int getmId() {
		return mId;
	}
	public int getmUid() {
		return mUid;
	}
	public long getmOrderId() {
		return mOrderId;
	}
	public int getmApplyTime() {
		return mApplyTime;
	}
	public String getmApplyDesc() {
		return mApplyDesc;
	}
	public int getmStatus() {
		return mStatus;
	}
	/**
	 * Maps status 1 to 正在审核, 2 to 审核通过 and 3 to 已拒绝, while any other value, such as 0, keeps 默认.
	 */
	public String getStatusString() {
		String status = "默认";
		switch (mStatus){
			case 1:
				status = "正在审核";
				break;
			case 2:
				status = "审核通过";
				break;
			case 3:
				status = "已拒绝";
				break;
		}
		return status;
	}
	public String getmCheckDesc() {
		return mCheckDesc;
	}
	public int getmCheckTime() {
		return mCheckTime;
	}
}
