/*
 * Parses a JSON reply in two stages. parse reads the outer object for ret, msg and msgCode, then
 * passes its nested "data" object to the subclass's parseJsonData. mResultString must be set
 * before parse is called. If the text is not a JSON object, the envelope fields are left unchanged
 * and parseJsonData is not called. If "data" is missing, parseJsonData is likewise skipped.
 */
package com.fenvinia.polymall.logic.base.protocol;

import android.util.Log;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public abstract class BaseJsonResponse extends BaseResponse {

    private static final String TAG = "BaseJsonResponse";
    protected JSONObject mResponseJson = null;
    protected JSONObject mJsonData = null;


    public BaseJsonResponse() {

    }


    @Override
    public void parse() {

        // 解析数据
        JSONObject responseJson = JsonUtil.getJsonObjectFromString(mResultString);

        if(responseJson == null) {
            Log.e(TAG, "result string is not json object.");
        } else {
            mResponseJson = responseJson;
        }

        // The envelope fields are read before the data object, so parseJsonData can already see
        // mRet and mMsg.
        if(responseJson != null) {

            // 基本信息
            mRet        = JsonUtil.getInt(responseJson, "ret", -1);
            mMsg        = JsonUtil.getString(responseJson, "msg");
            mMsgCode    = JsonUtil.getInt(responseJson, "msgCode", 0);

            // data域
            mJsonData = JsonUtil.getJsonObject(responseJson, "data");

            if(mJsonData == null) {
                Log.e(TAG, "json data is null.");
            } else {
                parseJsonData(mJsonData);
            }
        }
    }


    public abstract void parseJsonData(JSONObject jsonData);
}
