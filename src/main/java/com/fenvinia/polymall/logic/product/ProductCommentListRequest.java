/*
 * Builds one page of a product's comment-list request, sending the product id, page number and
 * page size as the string values "goods_id", "p" and "ps" to "/goods/rating".
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class ProductCommentListRequest extends BaseAppRequest {

    public ProductCommentListRequest(int productId, int pageIndex, int pageSize) {
        addStringValue("goods_id", String.valueOf(productId));
        addStringValue("p", String.valueOf(pageIndex));
        addStringValue("ps", String.valueOf(pageSize));
    }

    @Override
    public String getUrlSuffix() {
        return "/goods/rating";
    }
}
