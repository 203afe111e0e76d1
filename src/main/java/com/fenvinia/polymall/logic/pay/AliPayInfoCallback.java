/*
 * Gets the Alipay pay-info result: the info string or an error message.
 */
package com.fenvinia.polymall.logic.pay;

public interface AliPayInfoCallback {
    void onSuccess(String payInfo);
    void onFailure(String errorMessage);
}
