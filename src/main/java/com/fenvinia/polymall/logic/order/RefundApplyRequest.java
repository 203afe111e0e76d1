/*
 * Builds a POST refund application to the "/order/apply" suffix, with the order id, a description
 * and any number of attached images.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

import java.util.List;

public class RefundApplyRequest extends BaseAppRequest{

	/**
	 * Each path is added as its own "img" value, in list order, passing 800 each time. A null or
	 * empty list adds no images.
	 */
	public RefundApplyRequest(long orderId, String desc, List<String> imgPathList) {
		setMethod(POST);
		addStringValue("order_id", String.valueOf(orderId));
		addStringValue("apply_desc", desc);
		if(imgPathList != null){
			for(String imgPath : imgPathList){
				addImageValue("img", imgPath,  800);
			}
		}
	}

	@Override
	public String getUrlSuffix() {
		return "/order/apply";
	}
}
