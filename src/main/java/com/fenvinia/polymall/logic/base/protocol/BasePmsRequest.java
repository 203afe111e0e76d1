/*
 * Request for the PMS endpoint. Its parameters are carried in a JSON object that starts out
 * holding the subclass's "tranCode".
 */
package com.fenvinia.polymall.logic.base.protocol;

import com.fenvinia.polymall.application.UrlConstant;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasePmsRequest extends BaseRequest {

    protected JSONObject mJsonParam = new JSONObject();


    public BasePmsRequest() {

        // 设置交易名称
        try {
            // getTranCode runs from this constructor, before the subclass's constructor and field
            // initializers, so it must return a constant rather than read subclass fields.
            mJsonParam.put("tranCode", getTranCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public String getUrl() {

        // Every transaction uses this same fixed URL; neither the method nor mDataParam changes
        // it.
        return UrlConstant.PMS_PROTOCOL_URL;
    }


    public JSONObject getmJsonParam() {
        return mJsonParam;
    }

    public abstract int getTranCode();
}
