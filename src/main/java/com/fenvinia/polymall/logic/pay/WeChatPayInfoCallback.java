/*
 * Gets the WeChat pay-info result: parsed fields or an error message.
 */
package com.fenvinia.polymall.logic.pay;

public interface WeChatPayInfoCallback {
    void onSuccess(final WeChatPayInfo payInfo);
    void onFailure(final String errorMessage);
}
