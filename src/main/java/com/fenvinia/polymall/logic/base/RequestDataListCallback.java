package com.fenvinia.polymall.logic.base;

/**
 * isRefreshing tells a list reload apart from loading a further page.
 */
public interface RequestDataListCallback {

    public void onSuccess(boolean isRefreshing);

    public void onFailure(String errMsg);
}
