/*
 * Builds the /cart/update request that sets one cart line, by id, to a new buy quantity; both
 * values are sent as strings.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class UpdateCartRequest extends BaseAppRequest {

	public UpdateCartRequest(int cartId, int num) {
		addStringValue("cart_id", String.valueOf(cartId));
		addStringValue("buy_num", String.valueOf(num));
	}
	
	@Override
	public String getUrlSuffix() {
		return "/cart/update";
	}

}
