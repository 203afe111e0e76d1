/*
 * Removes a favorite, sending fav_type and tid as string parameters to /favorite/delete, the same
 * parameters the add request uses.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class RemoveFavoriteRequest extends BaseAppRequest{
	public RemoveFavoriteRequest(int type, int tid){
		addStringValue("fav_type", String.valueOf(type));
		addStringValue("tid", String.valueOf(tid));
	}
	@Override
	public String getUrlSuffix() {
		return "/favorite/delete";
	}

}
