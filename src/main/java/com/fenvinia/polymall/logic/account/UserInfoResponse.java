/*
 * Parses the reply to the /me request into two parts. The "user_info" object becomes one UserInfo.
 * Each element of "pms_house_list" becomes a PmsHouseInfo, kept in array order.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserInfoResponse extends BaseAppResponse {

    UserInfo mUserInfo;
    /**
     * Parsed entries are appended, so calling parseJsonData twice on one instance lists each house
     * twice.
     */
    List<PmsHouseInfo> mHouseInfos = new ArrayList<>();

    @Override
    public void parseJsonData(JSONObject jsonData) {
        mUserInfo = new UserInfo(JsonUtil.getJsonObject(jsonData,"user_info"));
        JSONArray jsonArray = JsonUtil.getJsonArray(jsonData,"pms_house_list");
        // getJsonArray gives an empty array when "pms_house_list" is missing, so no null check.
        for(int i=0; i<jsonArray.length(); i++){
            PmsHouseInfo pmsHouseInfo = new PmsHouseInfo(JsonUtil.getJsonObject(jsonArray,i));
            mHouseInfos.add(pmsHouseInfo);
        }
    }

    public UserInfo getmUserInfo() {
        return mUserInfo;
    }

    public List<PmsHouseInfo> getmHouseInfos() {
        return mHouseInfos;
    }
}
