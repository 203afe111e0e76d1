/*
 * Reports a created order's TranInfo on success, or an error message on failure.
 */
package com.fenvinia.polymall.logic.order;

public interface CreateOrderCallback {
	void onSuccess(TranInfo tranInfo);
	void onFailure(String errMsg);
}
