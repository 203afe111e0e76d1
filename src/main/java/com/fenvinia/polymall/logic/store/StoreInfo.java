/*
 * Copies a store's id, name, short and long description, logo and contact phone out of a JSON
 * object once, at construction, and exposes them through getters.
 */
package com.fenvinia.polymall.logic.store;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class StoreInfo {

	int mStoreId;
	String mName;
	String mShortDesc;
	String mDesc;
	String mIcon;
	String mContact;
	
	public StoreInfo(JSONObject jsonStoreInfo) {
		mStoreId = JsonUtil.getInt(jsonStoreInfo, "store_id");
		mName = JsonUtil.getString(jsonStoreInfo, "store_name");
		mShortDesc = JsonUtil.getString(jsonStoreInfo, "short_desc");
		mDesc = JsonUtil.getString(jsonStoreInfo, "desc");
		// The icon field takes the store_logo key, and the contact field below takes
		// contact_phone.
		mIcon = JsonUtil.getString(jsonStoreInfo, "store_logo");
		mContact = JsonUtil.getString(jsonStoreInfo, "contact_phone");
	}
	
	public int getmStoreId() {
		return mStoreId;
	}
	
	public String getmName() {
		return mName;
	}
	
	public String getmShortDesc() {
		return mShortDesc;
	}
	
	public String getmDesc() {
		return mDesc;
	}
	
	public String getmIcon() {
		return mIcon;
	}
	
	public String getmContact() {
		return mContact;
	}
	
	
}
