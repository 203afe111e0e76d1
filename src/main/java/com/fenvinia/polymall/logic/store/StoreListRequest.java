/*
 * Builds the /store/best request, with p as the page index and ps as the page size, both sent as
 * strings.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class StoreListRequest extends BaseAppRequest {
	
	public StoreListRequest(int pageIndex, int pageSize) {
		addStringValue("p", String.valueOf(pageIndex));
		addStringValue("ps", String.valueOf(pageSize));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/store/best";
	}

}
