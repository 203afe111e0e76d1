/*
 * Holds one cart line parsed from a JSON object: ids, buy quantity, product name and image, two
 * attribute name/value pairs and a unit price. After construction only the quantity and the
 * checked flag can change. The price helpers work out the line total from unit price and quantity
 * and format it in yuan with two decimals.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class CartInfo {
	int mCartId;
	int mProductId;
	int mProductAttrId;
	int mBuyNum;
	String mProductName;
	String mProductImageSmall;
	String mAttrName1;
	String mAttrValue1;
	String mAttrName2;
	String mAttrValue2;
	double mAttrPrice;

	/**
	 * Every newly parsed line starts checked; nothing in this class reads the flag except its own
	 * accessors.
	 */
	boolean mIsChecked = true;
	
	public CartInfo(JSONObject jsonData) {
		JSONObject jObject = jsonData;

		mCartId = JsonUtil.getInt(jObject, "cart_id");
		mProductId = JsonUtil.getInt(jObject, "goods_id");
		mProductAttrId = JsonUtil.getInt(jObject, "goods_attr_id");
		mBuyNum = JsonUtil.getInt(jObject, "buy_num");
		mProductName = JsonUtil.getString(jObject, "goods_name");
		mProductImageSmall = JsonUtil.getString(jObject, "goods_img_small");
		mAttrName1 = JsonUtil.getString(jObject, "size_name_1");
		mAttrValue1 = JsonUtil.getString(jObject, "size_value_1");
		mAttrName2 = JsonUtil.getString(jObject, "size_name_2");
		mAttrValue2 = JsonUtil.getString(jObject, "size_value_2");
		// Unlike the other lookups, the price lookup passes 0 as an explicit default.
		mAttrPrice = JsonUtil.getDouble(jObject, "attr_price", 0);		
	}
	
	public int getmCartId() {
		return mCartId;
	}

	public int getmProductId() {
		return mProductId;
	}

	public int getmProductAttrId() {
		return mProductAttrId;
	}

	public int getmBuyNum() {
		return mBuyNum;
	}

	public void setmBuyNum(int mBuyNum) {
		this.mBuyNum = mBuyNum;
	}

	public String getmProductName() {
		return mProductName;
	}

	public String getmProductImageSmall() {
		return mProductImageSmall;
	}

	public String getmAttrName1() {
		return mAttrName1;
	}

	public String getmAttrValue1() {
		return mAttrValue1;
	}

	public String getmAttrName2() {
		return mAttrName2;
	}

	public String getmAttrValue2() {
		return mAttrValue2;
	}

	public double getmAttrPrice() {
		return mAttrPrice;
	}
	
	public String getmAttrPriceString() {
		return String.format("￥%.2f", mAttrPrice);
	}
	
	/**
	 * The line total is computed on each call as unit price times quantity, so it follows
	 * setmBuyNum; for example 12.5 × 3 = 37.5.
	 */
	public double getmCountPrice() {
		return mAttrPrice*mBuyNum;
	}
	
	/**
	 * Computes the same product as getmCountPrice and formats it, so 37.5 becomes "￥37.50".
	 */
	public String getmCountPriceString() {
		double price = mAttrPrice*mBuyNum;
		return String.format("￥%.2f", price);
	}

	public boolean ismIsChecked() {
		return mIsChecked;
	}

	public void setmIsChecked(boolean mIsChecked) {
		this.mIsChecked = mIsChecked;
	}
	
	
}
