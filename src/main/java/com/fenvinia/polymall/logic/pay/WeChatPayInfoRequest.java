/*
 * Asks the server for WeChat payment info at /pay/weixin/req, sending the given order ids as
 * order_ids.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class WeChatPayInfoRequest extends BaseAppRequest {
    public WeChatPayInfoRequest(String orderIds) {
        super();
        addStringValue("order_ids", orderIds);
    }

    @Override
    public String getUrlSuffix() {
        return "/pay/weixin/req";
    }
}
