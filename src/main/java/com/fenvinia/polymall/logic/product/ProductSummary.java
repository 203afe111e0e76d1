/*
 * Reads one product entry from a server JSON object into fixed fields and exposes them through
 * getters, plus two getters that render the prices as yuan text with two decimals.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class ProductSummary {
	
	int mId;
	String mName;
	double mPrice;
	double mMarketPrice;
	String mImageSmall;
	int mSaleCount;
	
	/**
	 * The integer and double fields pass 0 or 0.0 as the fallback to JsonUtil, while the two
	 * string fields use the overload with no fallback argument.
	 */
	public ProductSummary(JSONObject jsonProduct) {
		mId = JsonUtil.getInt(jsonProduct, "goods_id", 0);
		mName = JsonUtil.getString(jsonProduct, "goods_name");
		mPrice = JsonUtil.getDouble(jsonProduct, "goods_price", 0.0);
		mMarketPrice = JsonUtil.getDouble(jsonProduct, "market_price", 0.0);
		mImageSmall = JsonUtil.getString(jsonProduct, "goods_img_small");
		mSaleCount = JsonUtil.getInt(jsonProduct, "sale_count", 0);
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
	
	public String getmPriceString() {
		// Rounds to two decimals after the yuan sign, so a price of 12.5 becomes ￥12.50 and 7
		// becomes ￥7.00.
		return String.format("￥%.2f", mPrice);
	}
	
	public double getmMarketPrice() {
		return mMarketPrice;
	}
	
	public String getmMarketPriceString() {
		return String.format("￥%.2f", mMarketPrice);
	}
	
	public String getmImageSmall() {
		return mImageSmall;
	}
	
	public int getmSaleCount() {
		return mSaleCount;
	}
		
	
}
