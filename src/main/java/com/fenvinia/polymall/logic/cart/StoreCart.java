/*
 * Groups one store's cart lines with its shipping options, an optional coupon and four money
 * subtotals, all parsed from one JSON object in the constructor. The lists keep the order of their
 * arrays, and the getters return the live lists, not copies.
 */
package com.fenvinia.polymall.logic.cart;

import com.fenvinia.polymall.logic.address.ShippingInfo;
import com.fenvinia.polymall.logic.coupon.Coupon;
import com.fenvinia.polymall.logic.store.StoreInfo;
import com.fenvinia.polymall.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreCart {
	List<CartInfo> mCartList = new ArrayList<CartInfo>();
	List<ShippingInfo> mStoreShippingList = new ArrayList<ShippingInfo>();
	/**
	 * Null unless the reply carries a non-null coupon value.
	 */
	Coupon mCoupon;
	
	StoreInfo mStoreInfo;
	
	double mStoreProductAmount;		//商品金额小计
	double mStoreCouponAmount;		//优惠券金额小计
	double mStoreShippingAmount;	//运费金额小计
	double mStorePayAmount;			//应付金额小计
	
	public StoreCart(JSONObject jsonData) {
		JSONObject jObject = jsonData;

		mCoupon = null;
		mStoreInfo = new StoreInfo(JsonUtil.getJsonObject(jObject, "store_info"));
		
		JSONArray jArray = JsonUtil.getJsonArray(jObject, "cart_list");
		for(int i=0; i<jArray.length(); i++) {
			CartInfo cart = new CartInfo(JsonUtil.getJsonObject(jArray, i));
			mCartList.add(cart);
		}
				
		// Parses the shipping entries the same way, one ShippingInfo for each element in array
		// order.
		jArray = JsonUtil.getJsonArray(jObject, "store_shipping_list");
		for(int i=0; i<jArray.length(); i++) {
			ShippingInfo shipping = new ShippingInfo(JsonUtil.getJsonObject(jArray, i));
			mStoreShippingList.add(shipping);
		}
		
		// In org.json, isNull is true both for a missing key and for JSON null, so either case
		// leaves mCoupon null.
		if(!jObject.isNull("coupon")) {
			mCoupon = new Coupon(JsonUtil.getJsonObject(jObject, "coupon"));
		}
		
		// The subtotals are read as the server sends them; nothing here recomputes them from the
		// lines or shipping entries.
		mStoreProductAmount = JsonUtil.getDouble(jObject, "store_goods_amount");
		mStoreCouponAmount = JsonUtil.getDouble(jObject, "store_coupon_amount");
		mStoreShippingAmount = JsonUtil.getDouble(jObject, "store_shipping_amount");
		mStorePayAmount = JsonUtil.getDouble(jObject, "store_pay_amount");
				
	}

	public StoreInfo getmStoreInfo() {
		return mStoreInfo;
	}

	public List<CartInfo> getmCartList() {
		return mCartList;
	}

	public List<ShippingInfo> getmStoreShippingList() {
		return mStoreShippingList;
	}

	public Coupon getmCoupon() {
		return mCoupon;
	}

	public double getmStoreProductAmount() {
		return mStoreProductAmount;
	}

	public double getmStoreCouponAmount() {
		return mStoreCouponAmount;
	}

	public double getmStoreShippingAmount() {
		return mStoreShippingAmount;
	}

	public double getmStorePayAmount() {
		return mStorePayAmount;
	}
	
	
}
