/*
 * Requests the detail of one product, sending its id as the string value "goods_id" to
 * "/goods/detail".
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class ProductDetailRequest extends BaseAppRequest {

    public ProductDetailRequest(int productId) {
        addStringValue("goods_id", String.valueOf(productId));
    }

    @Override
    public String getUrlSuffix() {
        return "/goods/detail";
    }
}
