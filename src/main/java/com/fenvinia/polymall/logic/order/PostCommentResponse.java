/*
 * Reads nothing from the reply; OrderManager.postComment only passes success or failure on to its
 * callback.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

/*提交评论返回*/
public class PostCommentResponse extends BaseAppResponse{

	public PostCommentResponse() {
	}

	@Override
	public void parseJsonData(JSONObject jsonData) {
	}
}
