/*
 * Requests one page of favorites of a given type, sending fav_type, p and ps, and keeps the type
 * so the response can tell stores from products.
 */
package com.fenvinia.polymall.logic.favorite;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class FavoriteListRequest extends BaseAppRequest{
	public static final int FAVORITE_TYPE_STORE = 1;
	public static final int FAVORITE_TYPE_PRODUCT = 2;
	int mType = 0;
	public FavoriteListRequest(int type, int pageIndex, int pageSize){
		mType = type;
		addStringValue("fav_type", String.valueOf(type));
		addStringValue("p", String.valueOf(pageIndex));
		addStringValue("ps", String.valueOf(pageSize));
	}
	@Override
	public String getUrlSuffix() {
		return "/favorite";
	}
	public int getmType() {
		return mType;
	}
}
