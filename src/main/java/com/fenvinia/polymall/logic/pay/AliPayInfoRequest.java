/*
 * Asks the server for Alipay payment info at /pay/alipay/req, sending the given order ids as
 * order_ids.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class AliPayInfoRequest extends BaseAppRequest {
    public AliPayInfoRequest(String orderIds) {
        super();
        addStringValue("order_ids", orderIds);
    }

    @Override
    public String getUrlSuffix() {
        return "/pay/alipay/req";
    }
}
