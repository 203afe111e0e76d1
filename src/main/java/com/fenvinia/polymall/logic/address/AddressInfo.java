/*
 * Holds one delivery address. It is either filled from a JSON object with the keys id, name,
 * mobile, province, city, district, address and is_default, or started from just an id and filled
 * through setters. The getters supply AddressSaveRequest with its form values, and AddressManager
 * matches entries by getmId.
 */
package com.fenvinia.polymall.logic.address;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 地址信息实体类
 */
public class AddressInfo {

    int mId;
    String mUserName;
    String mProvince;
    String mCity;
    String mDistrict;
    String  mAddress;
    String mMobile;

    /**
     * Starts false, so an address built from an id alone is not default until setmIsDefault(true)
     * is called.
     */
    boolean mIsDefault = false;

    /**
     * Sets only the id; every string field stays null until its setter runs.
     */
    public AddressInfo(int id){
        setmId(id);
    }

    /**
     * Reads each field through JsonUtil by key; note that the JSON key name fills mUserName.
     */
    public AddressInfo(JSONObject json){
        mId = JsonUtil.getInt(json, "id");
        mUserName = JsonUtil.getString(json, "name");
        mMobile =  JsonUtil.getString(json, "mobile");
        mProvince = JsonUtil.getString(json, "province");
        mCity = JsonUtil.getString(json, "city");
        mDistrict = JsonUtil.getString(json, "district");
        mAddress = JsonUtil.getString(json, "address");
        mIsDefault = JsonUtil.getBoolean(json, "is_default");
    }

    public int getmId() {
        return mId;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmProvince() {
        return mProvince;
    }

    public String getmCity() {
        return mCity;
    }

    public String getmDistrict() {
        return mDistrict;
    }

    public String getmAddress() {
        return mAddress;
    }

    public String getmMobile() {
        return mMobile;
    }

    public boolean ismIsDefault() {
        return mIsDefault;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmUserName(String mUserName) {
        this.mUserName = mUserName;
    }

    public void setmProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public void setmDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public void setmMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public void setmIsDefault(boolean mIsDefault) {
        this.mIsDefault = mIsDefault;
    }
}
