/*
 * Asks whether one target is a favorite, sending fav_type and tid as strings to /favorite/is.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class IsFavoriteRequest extends BaseAppRequest {
	public IsFavoriteRequest(int type, int tid){
		addStringValue("fav_type", String.valueOf(type));
		addStringValue("tid", String.valueOf(tid));
	}
	@Override
	public String getUrlSuffix() {
		return "/favorite/is";
	}
}
