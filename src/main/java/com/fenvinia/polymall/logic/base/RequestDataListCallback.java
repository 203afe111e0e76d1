package com.fenvinia.polymall.logic.base;

/**
 * hasMore tells whether the list has a further page to load.
 */
public interface RequestDataListCallback {

    public void onSuccess(boolean hasMore);

    public void onFailure(String errMsg);
}
