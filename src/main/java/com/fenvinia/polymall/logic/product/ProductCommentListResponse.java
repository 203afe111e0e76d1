/*
 * Parses a comment-list reply: each entry of its "comment_list" array becomes a ProductComment,
 * appended in array order. Without that array the list stays empty. The getter returns the live
 * list, which ProductManager pages into its own comment list.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductCommentListResponse extends BaseAppResponse {

    List<ProductComment> mProductComments = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData, "comment_list");
        if(null != jsonArray) {
            for(int i=0; i<jsonArray.length(); i++) {
                ProductComment productComment = new ProductComment(JsonUtil.getJsonObject(jsonArray, i));
                mProductComments.add(productComment);
            }
        }
    }

    public List<ProductComment> getmProductComments() {
        return mProductComments;
    }
}
