/*
 * Builds the POST request that creates an order, flattening cart ids and per-store bill choices
 * into comma-separated strings.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

import java.util.List;
import java.util.Map;

public class CreateOrderRequest extends BaseAppRequest{

	public CreateOrderRequest(List<Integer> cartIds, int addrId, int shippingId, String couponIds, Map<Integer,Integer> billIds){
		setMethod(POST);
		String cartIdString="";
		// Joins the cart ids with commas and leaves no trailing separator, so [3, 7, 9] becomes
		// 3,7,9.
		for(int i=0; i < cartIds.size(); i++) {
			cartIdString += (i == 0 ? cartIds.get(i) :("," + String.valueOf(cartIds.get(i))));
		}
		addStringValue("cart_ids",cartIdString);
		addStringValue("address_id",String.valueOf(addrId));
		addStringValue("shipping_id", String.valueOf(shippingId));
		addStringValue("coupon_ids", couponIds);
		String billIdString = "";
		if(billIds != null){
			// Each entry becomes storeId:billId, so {5→2, 8→4} gives 5:2,8:4 in the map's key
			// iteration order; a null map sends no pairs.
			for(int storeId : billIds.keySet()){
				int billId = billIds.get(storeId);
				String billString = storeId+":"+billId;
				billIdString += (billIdString.isEmpty() ? billString : ","+billString);
			}
		}
		addStringValue("bill_ids",billIdString);
		addStringValue("os", "android");
	}

	@Override
	public String getUrlSuffix() {
		return "/order/create";
	}

}
