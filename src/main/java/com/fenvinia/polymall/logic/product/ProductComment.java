/*
 * Holds one product comment parsed from a JSON object, as found in the "comment_list" arrays of
 * both the comment-list reply and the product-detail reply. All fields are set once in the
 * constructor and are afterwards only read through getters.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * One product comment. The rating and the add time are read with an explicit default of 0; the
 * other fields use the JsonUtil defaults.
 */
public class ProductComment {

    int mCommentId;
    int mProductId;
    int mOrderId;
    int mUserId;
    int mRating;
    /**
     * Kept as the raw int from "add_time"; nothing here converts it.
     */
    int mAddTime;
    /**
     * Filled from the "nickname" key.
     */
    String mUserName;
    String mAvatar;
    String mContent;

    public ProductComment(JSONObject json) {
        mCommentId = JsonUtil.getInt(json, "id");
        mProductId = JsonUtil.getInt(json, "goods_id");
        mOrderId = JsonUtil.getInt(json, "order_id");
        mUserId = JsonUtil.getInt(json, "uid");
        mRating = JsonUtil.getInt(json, "rating", 0);
        mAddTime = JsonUtil.getInt(json, "add_time", 0);
        mUserName = JsonUtil.getString(json, "nickname");
        mAvatar = JsonUtil.getString(json, "avatar");
        mContent = JsonUtil.getString(json, "content");
    }

    public int getmCommentId() {
        return mCommentId;
    }

    public int getmProductId() {
        return mProductId;
    }

    public int getmOrderId() {
        return mOrderId;
    }

    public int getmUserId() {
        return mUserId;
    }

    public int getmRating() {
        return mRating;
    }

    public int getmAddTime() {
        return mAddTime;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmAvatar() {
        return mAvatar;
    }

    public String getmContent() {
        return mContent;
    }
}
