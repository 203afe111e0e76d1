/*
 * Builds MsgInfo models from the notices array of the returned data, keeping array order. It
 * stores totalPages so callers can tell when paging ends.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgListResponse extends BaseAppResponse {

	int mTotalPages = 0;
	/**
	 * Appended to on each parseJsonData call and never cleared, so one instance should parse only
	 * one response.
	 */
	List<MsgInfo> mMsgList = new ArrayList<MsgInfo>();
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray msgJsonArray = JsonUtil.getJsonArray(jsonData, "notices");
		for(int i=0;i<msgJsonArray.length();i++) {
			mMsgList.add(new MsgInfo(JsonUtil.getJsonObject(msgJsonArray, i)));
		}
		mTotalPages = JsonUtil.getInt(jsonData, "totalPages", 0);
	}

	public List<MsgInfo> getmMsgList() {
		return mMsgList;
	}
	
	public int getmTotalPages() {
		return mTotalPages;
	}

}
