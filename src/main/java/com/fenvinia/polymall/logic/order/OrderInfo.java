/*
 * Holds one order's full record, read once from a server JSON object in the constructor and then
 * exposed through plain getters. The fields are package-private and have no setters, so only code
 * in this package can change them after parsing. getmStatusString turns the numeric order status
 * into a display label each time it is called, using the ORDER_STATUS_* constants as the case
 * values.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class OrderInfo {

	long mOrderId;
	int mOrderType;
	/**
	 * Expected to hold one of the ORDER_STATUS_* codes; any other value still parses and only
	 * changes which label getmStatusString returns.
	 */
	int mOrderStatus;
	String mOrderDesc;
	double mOrderAmount;
	double mDiscountAmount;
	String mDiscountDesc;
	/**
	 * The time fields are kept as the raw int values from the JSON, with no conversion.
	 */
	int mAddTime;
	long mUid;
	String mMobile;
	double mProductAmount;
	String mProductNames;
	String mProductImages;
	double mPayAmount;
	String mPayTranId;
	int mPayType;
	int mPayStatus;
	String mPayMethod;
	int mPaidTime;
	double mPaidAmount;
	int mUpdateTime;
	boolean mIsRated;
	int mShipingId;
	String mShippingName;
	double mShippingAmount;
	int mShippingStatus;
	
	/**
	 * Codes 1 to 5 are the only values getmStatusString recognises; 0, negatives and anything
	 * above 5 fall to its default label.
	 */
	public static final int ORDER_STATUS_UNPAID = 1;
	public static final int ORDER_STATUS_UNDELIVERED = 2;
	public static final int ORDER_STATUS_UNRECEIVED = 3;
	public static final int ORDER_STATUS_FINISHED = 4;
	public static final int ORDER_STATUS_CANCELED = 5;
	
	/**
	 * Each field is read by its JSON key, and several keys differ from the field names
	 * (goods_amount, goods_name_list, goods_img_list and is_rating). Renaming a field changes
	 * nothing on the wire, but renaming a key must match what the server sends. Reads that pass a
	 * third argument give an explicit fallback of 0 or 0.0 for the times, order amount, discount,
	 * paid amount and shipping amount. The other reads use the overloads without a fallback, so
	 * what they give for a missing key is up to JsonUtil.
	 */
	public OrderInfo(JSONObject jsonData) {
		mOrderId = JsonUtil.getLong(jsonData, "order_id");
		mAddTime = JsonUtil.getInt(jsonData, "add_time", 0);
		mUid = JsonUtil.getLong(jsonData, "uid");
		mMobile = JsonUtil.getString(jsonData, "mobile");
		mProductAmount = JsonUtil.getDouble(jsonData, "goods_amount");
		// The product names and images arrive as single strings and are stored as they are, with
		// no splitting.
		mProductNames = JsonUtil.getString(jsonData, "goods_name_list");
		mProductImages = JsonUtil.getString(jsonData, "goods_img_list");
		mOrderType = JsonUtil.getInt(jsonData, "order_type");
		mOrderStatus = JsonUtil.getInt(jsonData, "order_status");
		mOrderAmount = JsonUtil.getDouble(jsonData, "order_amount", 0.0);
		mOrderDesc = JsonUtil.getString(jsonData, "order_desc");
		mDiscountAmount = JsonUtil.getDouble(jsonData, "discount_amount", 0.0);
		mDiscountDesc = JsonUtil.getString(jsonData, "discount_desc");
		mPayAmount = JsonUtil.getDouble(jsonData, "pay_amount");
		mPayTranId = JsonUtil.getString(jsonData, "pay_tran_id");
		mPayType = JsonUtil.getInt(jsonData, "pay_type");
		mPayStatus = JsonUtil.getInt(jsonData, "pay_status");
		mPayMethod = JsonUtil.getString(jsonData, "pay_method");
		mPaidTime = JsonUtil.getInt(jsonData, "paid_time", 0);
		mPaidAmount = JsonUtil.getDouble(jsonData, "paid_amount", 0.0);
		mUpdateTime = JsonUtil.getInt(jsonData, "update_time", 0);
		// The server key is is_rating, but it is stored as mIsRated and read through ismIsRated.
		mIsRated = JsonUtil.getBoolean(jsonData, "is_rating");
		mShipingId = JsonUtil.getInt(jsonData, "shipping_id");
		mShippingName = JsonUtil.getString(jsonData, "shipping_name");
		mShippingAmount = JsonUtil.getDouble(jsonData, "shipping_amount", 0.0);
		mShippingStatus = JsonUtil.getInt(jsonData, "shipping_status");
	}

	public long getmOrderId() {
		return mOrderId;
	}

	public int getmOrderType() {
		return mOrderType;
	}

	public int getmOrderStatus() {
		return mOrderStatus;
	}

	public String getmOrderDesc() {
		return mOrderDesc;
	}

	public double getmOrderAmount() {
		return mOrderAmount;
	}

	public double getmDiscountAmount() {
		return mDiscountAmount;
	}

	public String getmDiscountDesc() {
		return mDiscountDesc;
	}

	public int getmAddTime() {
		return mAddTime;
	}

	public long getmUid() {
		return mUid;
	}

	public String getmMobile() {
		return mMobile;
	}

	public double getmProductAmount() {
		return mProductAmount;
	}

	public String getmProductNames() {
		return mProductNames;
	}

	public String getmProductImages() {
		return mProductImages;
	}

	public double getmPayAmount() {
		return mPayAmount;
	}

	public String getmPayTranId() {
		return mPayTranId;
	}

	public int getmPayType() {
		return mPayType;
	}

	public int getmPayStatus() {
		return mPayStatus;
	}

	public String getmPayMethod() {
		return mPayMethod;
	}

	public int getmPaidTime() {
		return mPaidTime;
	}

	public double getmPaidAmount() {
		return mPaidAmount;
	}

	public int getmUpdateTime() {
		return mUpdateTime;
	}

	public boolean ismIsRated() {
		return mIsRated;
	}

	public int getmShipingId() {
		return mShipingId;
	}

	public String getmShippingName() {
		return mShippingName;
	}

	public double getmShippingAmount() {
		return mShippingAmount;
	}

	public int getmShippingStatus() {
		return mShippingStatus;
	}

	/**
	 * Chooses the label with a switch over mOrderStatus. For example, a status of 3 matches
	 * ORDER_STATUS_UNRECEIVED and returns that case's label, while 0 or 9 matches no case and
	 * returns the default label. The result is not cached, so it is recomputed on every call.
	 */
	public String getmStatusString(){
		String statusStr;
		switch (mOrderStatus) {
		case ORDER_STATUS_UNPAID:
			statusStr = "待支付";
			break;
		case ORDER_STATUS_UNDELIVERED:
			statusStr = "待发货";
			break;
		case ORDER_STATUS_UNRECEIVED:
			statusStr = "待收货";
			break;
		case ORDER_STATUS_FINISHED:
			statusStr = "订单完成";
			break;
		case ORDER_STATUS_CANCELED:
			statusStr = "订单取消";
			break;
		default:
			statusStr = "未知";
			break;
		}
		return statusStr;
	}
}
