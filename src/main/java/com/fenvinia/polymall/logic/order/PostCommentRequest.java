package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

/*提交评论请求*/
public class PostCommentRequest extends BaseAppRequest{

	public PostCommentRequest(int productId, int rating, String comment) {
		// Sent as a POST; the id is sent as "order_goods_id", so callers pass an order line id.
		setMethod(POST);
		addStringValue("order_goods_id", String.valueOf(productId));
		addStringValue("rating", String.valueOf(rating));
		addStringValue("content", comment);
	}

	@Override
	public String getUrlSuffix() {
		return "/comment/add";
	}
}
