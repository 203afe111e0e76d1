/*
 * Implements both pay-info fetches with one pattern: build that channel's request from the order
 * ids, pass it to the inherited sendRequest, and on success cast the BaseResponse to the matching
 * response type to take out the pay info. A failure forwards only the error message. A null
 * callback is allowed; the result is then dropped.
 */
package com.fenvinia.polymall.logic.pay;

import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;

public class PayManager extends BaseLogicManager implements IPayManager {

    @Override
    public void requestWechatPayInfo(final String orderIds, final WeChatPayInfoCallback callback) {
        final WeChatPayInfoRequest request = new WeChatPayInfoRequest(orderIds);
        sendRequest(request, new BaseLogicManager.SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                // The cast expects sendRequest to hand back a WeChatPayInfoResponse for this
                // request; any other response type would throw ClassCastException here.
                final WeChatPayInfo payInfo = ((WeChatPayInfoResponse) baseResponse).getmPayInfo();
                // Checked on each path because the caller may pass null when it does not need the
                // result.
                if (callback != null) {
                    callback.onSuccess(payInfo);
                }
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    @Override
    public void requestAliPayInfo(final String orderIds, final AliPayInfoCallback callback) {
        final AliPayInfoRequest request = new AliPayInfoRequest(orderIds);
        sendRequest(request, new BaseLogicManager.SendRequestCallBack() {
            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                // Same pattern as the WeChat path, but the pay info is the plain info string
                // rather than a parsed object.
                final String payInfo = ((AliPayInfoResponse) baseResponse).getmPayInfo();
                if (callback != null) {
                    callback.onSuccess(payInfo);
                }
            }

            @Override
            public void onRequestFailure(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }
}
