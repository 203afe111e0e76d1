/*
 * Pulls the uploaded picture's attachment id from the sys_attachment array of the returned data.
 */
package com.fenvinia.polymall.logic.pms.protocol;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadPhotoResponse extends BaseAppResponse {

	String mPhotoId;
	
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "sys_attachment");
		// Each element overwrites mPhotoId. With several attachments the last id wins, and an
		// empty array leaves it null.
		for(int i=0;i<jsonArray.length();i++) {
			JSONObject attatchmentJson = JsonUtil.getJsonObject(jsonArray, i);
			mPhotoId = JsonUtil.getString(attatchmentJson, "attachmentId");
		}
	}

	public String getmPhotoId() {
		return mPhotoId;
	}
}
