/*
 * Reports the outcome of a request that returns no payload: onSuccess, or onFailure with an error
 * message.
 */
package com.fenvinia.polymall.logic.base;

public interface RequestDataCallback {

    public void onSuccess();

    public void onFailure(String errMsg);
}
