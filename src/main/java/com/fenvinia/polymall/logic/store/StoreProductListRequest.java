/*
 * Builds the /store/goods request for one page of a store's products in one category, sending
 * store_id, store_cat_id, page index p and page size ps as strings.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class StoreProductListRequest extends BaseAppRequest {
	
	public StoreProductListRequest(int storeId, int catId, int pageIndex, int pageSize) {
		addStringValue("store_id", String.valueOf(storeId));
		addStringValue("store_cat_id", String.valueOf(catId));
	    addStringValue("p", String.valueOf(pageIndex));
	    addStringValue("ps", String.valueOf(pageSize));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/store/goods";
	}

}
