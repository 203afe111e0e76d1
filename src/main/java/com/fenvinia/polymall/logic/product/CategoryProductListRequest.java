/*
 * Builds one page of a category's product-list request, sending the category id, page number and
 * page size as the string values "cat_id", "p" and "ps" to "/goods/list".
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class CategoryProductListRequest extends BaseAppRequest {

    public CategoryProductListRequest(
            int catId, int pageIndex, int pageSize) {
        addStringValue("cat_id", String.valueOf(catId));
        addStringValue("p", String.valueOf(pageIndex));
        addStringValue("ps", String.valueOf(pageSize));
    }

    @Override
    public String getUrlSuffix() {
        return "/goods/list";
    }
}
