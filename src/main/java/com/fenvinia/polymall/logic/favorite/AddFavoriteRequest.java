/*
 * Builds the request that adds a favorite, sending the favorite type and target id as string
 * parameters to /favorite/add.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AddFavoriteRequest extends BaseAppRequest{
	public AddFavoriteRequest(int type, int tid){
		addStringValue("fav_type", String.valueOf(type));
		addStringValue("tid", String.valueOf(tid));
	}
	@Override
	public String getUrlSuffix() {
		return "/favorite/add";
	}

}
