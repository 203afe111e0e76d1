/*
 * Holds one bill entry, reading its id from id and its title from bill_title.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class BillInfo {
	int mId;
	String mTitle;
	public BillInfo(JSONObject json){
		mId = JsonUtil.getInt(json, "id");
		mTitle = JsonUtil.getString(json, "bill_title");
	}
	public int getmId() {
		return mId;
	}
	public String getmTitle() {
		return mTitle;
	}
}
