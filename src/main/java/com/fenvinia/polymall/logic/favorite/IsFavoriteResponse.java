/*
 * Turns the favorite check reply into a boolean.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class IsFavoriteResponse extends BaseAppResponse{
	boolean mIsFavorite;
	@Override
	public void parseJsonData(JSONObject jsonData) {
		JSONObject favoriteJson = JsonUtil.getJsonObject(jsonData, "favorite");
		// Any key inside the favorite object counts as favorited, while an empty object {} gives
		// false.
		mIsFavorite = ( favoriteJson.length() > 0);
	}
	public boolean ismIsFavorite() {
		return mIsFavorite;
	}

}
