/*
 * Holds one product line of an order, parsed once from JSON, with its price formatted for display.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class OrderProduct {


	int mId;
	String mName;
	double mPrice;
	String mImageSmall;
	int mBuyNum;

	/**
	 * The id, price and quantity reads pass an explicit fallback of 0 or 0.0.
	 */
	public OrderProduct(JSONObject jsonOrder) {
		mId = JsonUtil.getInt(jsonOrder, "id", 0);
		mName = JsonUtil.getString(jsonOrder, "goods_name");
		mPrice = JsonUtil.getDouble(jsonOrder, "goods_price", 0.0);
		mImageSmall = JsonUtil.getString(jsonOrder, "goods_img");
		mBuyNum = JsonUtil.getInt(jsonOrder, "goods_num", 0);
	}
	
	public int getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public double getmPrice() {
		return mPrice;
	}

	public String getmImageSmall() {
		return mImageSmall;
	}

	public int getmBuyNum() {
		return mBuyNum;
	}

	/**
	 * Formats the price to two decimals after the currency sign, so 12.5 becomes "￥12.50". The
	 * separator follows the default locale.
	 */
	public String getmPriceString(){
		return String.format("￥%.2f", mPrice);
	}
}
