/*
 * Holds the short form of an order that is shown in a paged list. The constructor reads it once
 * from one element of an order-list reply, and the getters expose it. Its pay, shipping and rating
 * keys are the same ones OrderInfo reads, and it adds deliver_status, which OrderInfo does not
 * read. mDeliverStatus is the only field with a setter, so it is the only value that can change
 * after parsing.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class OrderSummary {

	long mOrderId;
	String mProductNames;
	String mProductImages;
	int mPayStatus;
	boolean mIsRated;
	int mShippingStatus;
	int mDeliverStatus;
	double mPayAmount;
	
	public static final int STATUS_DEFAULT = 0;
	public static final int STATUS_UNFINISH = 1;
	public static final int STATUS_FINISHED = 2;
	
	/**
	 * None of these reads passes a fallback, so what a missing key gives is up to JsonUtil.
	 */
	public OrderSummary(JSONObject jsonOrder) {
		mOrderId = JsonUtil.getLong(jsonOrder, "order_id");
		mProductNames = JsonUtil.getString(jsonOrder, "goods_name_list");
		mProductImages = JsonUtil.getString(jsonOrder, "goods_img_list");
		mPayStatus = JsonUtil.getInt(jsonOrder, "pay_status");
		mIsRated = JsonUtil.getBoolean(jsonOrder, "is_rating");
		mShippingStatus = JsonUtil.getInt(jsonOrder, "shipping_status");
		mDeliverStatus = JsonUtil.getInt(jsonOrder, "deliver_status");
		mPayAmount = JsonUtil.getDouble(jsonOrder, "pay_amount");
	}
	
	public long getmOrderId() {
		return mOrderId;
	}

	public String getmProductNames() {
		return mProductNames;
	}

	public String getmProductImages() {
		return mProductImages;
	}

	public int getmPayStatus() {
		return mPayStatus;
	}

	public boolean ismIsRated() {
		return mIsRated;
	}

	public double getmPayAmount() {
		return mPayAmount;
	}

	public int getmShippingStatus() {
		return mShippingStatus;
	}

	public int getmDeliverStatus() {
		return mDeliverStatus;
	}

	/**
	 * Changes only this local object. OrderManager's cached list holds the same objects, so the
	 * change shows there too.
	 */
	public void setmDeliverStatus(int deliverStatus){
		mDeliverStatus = deliverStatus;
	}
}
