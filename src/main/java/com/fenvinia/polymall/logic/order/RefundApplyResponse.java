/*
 * Refund application response whose parseJsonData reads nothing, so it carries no parsed fields.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class RefundApplyResponse extends BaseAppResponse {
    @Override
    public void parseJsonData(JSONObject jsonData) {

    }
}
