/*
 * Parses the bill list reply into BillInfo objects.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillListResponse extends BaseAppResponse{
	List<BillInfo> mBillList = new ArrayList<BillInfo>();
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "bill_title_list");
		// Each element of bill_title_list becomes one BillInfo, appended in array order, so three
		// elements give three entries; nothing in this class clears the list.
		for(int i = 0; i < jsonArray.length(); i++){
			BillInfo bill = new BillInfo(JsonUtil.getJsonObject(jsonArray, i));
			mBillList.add(bill);
		}
	}
	public List<BillInfo> getmBillList() {
		return mBillList;
	}

}
