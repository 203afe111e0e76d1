/*
 * Fetches WeChat or Alipay pay info for order ids, reporting through channel-specific callbacks.
 */
package com.fenvinia.polymall.logic.pay;

public interface IPayManager {
    void requestWechatPayInfo(final String orderIds, final WeChatPayInfoCallback callback);
    void requestAliPayInfo(final String orderIds, final AliPayInfoCallback callback);
}
