/*
 * Turns a JSON action string into navigation. executeCommonJsonAction parses the text,
 * extractJsonAction pulls out the "type" string and the "param" object, and doAction starts the
 * product or store screen with the id found in param. Each step returns false when it cannot go
 * on, so the final boolean tells the caller whether a screen was actually started.
 */
package com.fenvinia.polymall.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenvinia.polymall.ui.product.ProductDetailActivity;
import com.fenvinia.polymall.ui.store.StoreProductActivity;
import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 消息通知、活动行为处理器
 */
public class ActionProcessor {

    private static final String TAG = "ActionProcessor";

    public static boolean executeCommonJsonAction(Context context, String json) {
        Log.d(TAG, String.format("execute json action: %s", json));

        // Text that does not parse to a JSON object ends here with false.
        JSONObject object = JsonUtil.getJsonObjectFromString(json);
        if (object != null) {
            return extractJsonAction(context, object);
        }
        return false;
    }

    protected static boolean extractJsonAction(Context context, JSONObject object) {
        String type = JsonUtil.getString(object, "type");
        JSONObject paramObj = JsonUtil.getJsonObject(object, "param");

        // A missing or empty type returns false here, so doAction is never handed an empty action
        // name.
        if (!TextUtils.isEmpty(type)) {
            return doAction(context, type, paramObj);
        }
        return false;
    }

    /**
     * Example: {"type":"goods","param":{"id":12}} starts ProductDetailActivity with KEY_PRODUCT_ID
     * 12. A null context, a missing param or an unknown type leaves success false.
     */
    protected static boolean doAction(Context context, String action, JSONObject param) {
        boolean success = false;

        if (context != null) {
            // 跳转逻辑
            if (action.equals("goods")) {
                if (param != null) {
                    int productId = JsonUtil.getInt(param, "id");

                    Intent intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra(BundleKeyConstant.KEY_PRODUCT_ID, productId);
                    context.startActivity(intent);
                    success = true;
                }
            } else if (action.equals("store")) {
                if (param != null) {
                    int storeId = JsonUtil.getInt(param, "id");

                    Intent intent = new Intent(context, StoreProductActivity.class);
                    intent.putExtra(BundleKeyConstant.KEY_STORE_ID, storeId);
                    context.startActivity(intent);
                    success = true;
                }
            }
        }

        return success;
    }

}
