/*
 * Requests the category list from "/goods/cat" without adding any parameters.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class CategoryListRequest extends BaseAppRequest {

    @Override
    public String getUrlSuffix() {
        return "/goods/cat";
    }
}
