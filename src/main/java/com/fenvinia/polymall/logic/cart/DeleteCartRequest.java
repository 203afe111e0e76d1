/*
 * Builds the /cart/delete request that names one cart line by its id, sent as a string.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class DeleteCartRequest extends BaseAppRequest {

	public DeleteCartRequest(int cartId) {
		addStringValue("cart_id", String.valueOf(cartId));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/cart/delete";
	}

}
