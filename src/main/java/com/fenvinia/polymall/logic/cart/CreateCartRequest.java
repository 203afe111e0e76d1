/*
 * Builds the /cart/add request with the chosen product attribute id and quantity, both sent as
 * decimal strings.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class CreateCartRequest extends BaseAppRequest {

	public CreateCartRequest(int productAttrId, int num) {
		
		addStringValue("goods_attr_id", String.valueOf(productAttrId));
		addStringValue("buy_num", String.valueOf(num));
				
	}
	
	@Override
	public String getUrlSuffix() {
		return "/cart/add";
	}

}
