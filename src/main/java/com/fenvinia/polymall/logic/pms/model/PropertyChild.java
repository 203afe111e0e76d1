/*
 * Holds one level below a property project, read once from a JSON object. mBizId and mGrade get an
 * explicit fallback of 0, a grade that matches none of the three levels.
 */
package com.fenvinia.polymall.logic.pms.model;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 绑定物业子项目（楼栋，单元，房间
 */
public class PropertyChild {
    public PropertyChild(JSONObject jsonObject) {
        mBizId = JsonUtil.getInt(jsonObject, "bizId", 0);
        mName = JsonUtil.getString(jsonObject, "name");
        mCode = JsonUtil.getString(jsonObject, "code");
        mGrade = JsonUtil.getInt(jsonObject, "grade", 0);
    }

    int mBizId;//    值(楼栋id，单元id，房间id)
    String mName;//    名称
    String mCode;//    code码
    int mGrade;//    等级1，2,3 依次对应楼栋，单元，房间

    public int getmBizId() {
        return mBizId;
    }

    public String getmName() {
        return mName;
    }

    public String getmCode() {
        return mCode;
    }

    public int getmGrade() {
        return mGrade;
    }

}
