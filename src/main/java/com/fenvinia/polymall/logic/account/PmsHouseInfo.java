/*
 * Holds one property record of the user as parsed from JSON. AccountManager matches mPropertyId
 * against the saved selection to choose the current house. The address is a dash-separated string
 * that the two helpers split to get the city and garden names.
 */
package com.fenvinia.polymall.logic.account;

import android.text.TextUtils;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class PmsHouseInfo {

	int mBuildingId;
	int mAreaId;
	int mProjectId;
	int mCustomerId;
	int mPeriodsId;
	int mSeatId;
	int mGroupId;
	int mPropertyId;
	String mCustomerName;
	String mAddress; //以“-”分隔，依次为城市、小区等
	String mType;
	
	public PmsHouseInfo(JSONObject json) {
		mBuildingId = JsonUtil.getInt(json, "buildingId");
		mAreaId = JsonUtil.getInt(json, "areaId");
		mProjectId = JsonUtil.getInt(json, "projectId");
		mCustomerId = JsonUtil.getInt(json, "customerId");
		mPeriodsId = JsonUtil.getInt(json, "periodsId");
		mSeatId = JsonUtil.getInt(json, "seatId");
		mGroupId = JsonUtil.getInt(json, "groupId");
		mPropertyId = JsonUtil.getInt(json, "propertyId");
		mCustomerName = JsonUtil.getString(json, "customerName");
		mAddress = JsonUtil.getString(json, "address");
		mType = JsonUtil.getString(json, "type");
	}
	
	public int getmBuildingId() {
		return mBuildingId;
	}

	public int getmAreaId() {
		return mAreaId;
	}

	public int getmProjectId() {
		return mProjectId;
	}

	public int getmCustomerId() {
		return mCustomerId;
	}

	public int getmPeriodsId() {
		return mPeriodsId;
	}

	public int getmSeatId() {
		return mSeatId;
	}

	public int getmGroupId() {
		return mGroupId;
	}

	public int getmPropertyId() {
		return mPropertyId;
	}

	public String getmCustomerName() {
		return mCustomerName;
	}

	public String getmAddress() {
		return mAddress;
	}
	
	public String getmType() {
		return mType;
	}

	/** 从地址栏中得到小区名 */
	public String getmAddressGarden() {
		String garden = "";
		if (!TextUtils.isEmpty(mAddress)) {
			// The garden is the second part, so "CityA" with no dash gives an empty garden.
			// "CityA-GardenB-3" gives "GardenB".
			String[] array = mAddress.split("-");
			if (array.length > 1) 
				garden = array[1];
		}		
		return garden;
	}
	
	/** 从地址栏中得到城市名 */
	public String getmAddressCity() {
		String city = "";
		if (!TextUtils.isEmpty(mAddress)) {
			// Java's split drops trailing empty parts, so an address of just "-" gives a
			// zero-length array and an empty city. "-GardenB" gives an empty first part, so the
			// city is "".
			String[] array = mAddress.split("-");
			if (array.length > 0) 
				city = array[0];
		}		
		return city;
	}
	
}
