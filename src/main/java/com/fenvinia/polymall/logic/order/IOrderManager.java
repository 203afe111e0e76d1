/*
 * Declares order operations: listing orders by pay and shipping status with paging, order detail,
 * receipt, cancelling, comments on uncommented products, refund applications, order creation and
 * bill title management. Methods that start with request report through callbacks, while load
 * methods return data directly.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;

import java.util.List;
import java.util.Map;

public interface IOrderManager {
	void requestOrderList(int payStatus, int shippingStatus, RequestDataListCallback callback);
	/**
	 * Fetches the next page of orders for the same statuses.
	 */
	void requestMoreOrderList(int payStatus, int shippingStatus, RequestDataListCallback callback);
	List<OrderSummary> loadOrderList(int payStatus, int shippingStatus);
	void requestOrderDetail(long orderId, RequestDataCallback callback);
	OrderDetail loadOrderDetail(long orderId);
	void orderReceived(long orderId, RequestDataCallback callback);
	void cancelOrder(long orderId, RequestDataCallback callback);
	void requestUnCommentProductList(RequestDataListCallback callback);
	void requestMoreUnCommentProductList(RequestDataListCallback callback);
	void postComment(int productId, int starNum, String comment, RequestDataCallback callback);
	List<UnCommentProductInfo> loadUnCommentProductList();
	void refundApply(long orderId, String reason, List<String> imgPaths, RequestDataCallback callback);
	/**
	 * The arguments feed CreateOrderRequest, where billIds maps a store id to a bill id; the
	 * result arrives as TranInfo through CreateOrderCallback.
	 */
	void createOrder(List<Integer> cartIds, int addrId, int shippingId, String couponIds, Map<Integer,Integer> billIds, CreateOrderCallback callback);
	void requestBillList(RequestDataCallback callback);
	List<BillInfo> loadBillList();
	void addBill(String title, RequestDataCallback callback);
	void deleteBill(int billId, RequestDataCallback callback);
}
