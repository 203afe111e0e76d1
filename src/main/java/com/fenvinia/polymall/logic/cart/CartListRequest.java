/*
 * Builds the /cart/me query, listing the selected cart ids and setting three fixed flags to "1".
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

import java.util.List;

public class CartListRequest extends BaseAppRequest {

	public CartListRequest(List<Integer> cartIdList) {
		String cartIds = "";
		
		if(cartIdList!=null) {
			for(Integer id : cartIdList) {
				// Joins the ids with commas, so [3, 7] gives "3,7"; a null or empty list sends an
				// empty string.
				cartIds = cartIds+(cartIds.isEmpty()?"":",")+id;
			}
		}
		addStringValue("cart_ids", cartIds);
		addStringValue("is_addr", "1");
		addStringValue("is_bill", "1");
		addStringValue("is_coupon", "1");
	}
	
	@Override
	public String getUrlSuffix() {
		return "/cart/me";
	}
	
}
