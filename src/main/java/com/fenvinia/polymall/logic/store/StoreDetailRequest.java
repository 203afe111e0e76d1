/*
 * Builds the /store/info request, sending the store id as the string parameter store_id.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class StoreDetailRequest extends BaseAppRequest {
	
	public StoreDetailRequest(int storeId) {
		addStringValue("store_id", String.valueOf(storeId));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/store/info";
	}

}
