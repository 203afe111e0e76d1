/*
 * Builds the paged request for the unrated-goods list, sent to /order/goods/unrating.
 */
package com.fenvinia.polymall.logic.order;

import com.fenvinia.polymall.logic.base.protocol.BaseAppRequest;

public class UnCommentProductListRequest extends BaseAppRequest {
    public UnCommentProductListRequest(int pageIndex, int pageSize) {
        super();
        // Page number and page size go out as strings under the short keys p and ps.
        addStringValue("p", String.valueOf(pageIndex));
        addStringValue("ps", String.valueOf(pageSize));
    }

    @Override
    public String getUrlSuffix() {
        return "/order/goods/unrating";
    }
}
