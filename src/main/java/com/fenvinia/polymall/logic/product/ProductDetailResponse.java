/*
 * Parses a detail reply by handing the whole data object to ProductDetail, whose constructor reads
 * every section. The detail is null until parsing runs.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.protocol.BaseAppResponse;

import org.json.JSONObject;

public class ProductDetailResponse extends BaseAppResponse {

    protected ProductDetail mProductDetail;

    @Override
    public void parseJsonData(JSONObject jsonData) {
        mProductDetail = new ProductDetail(jsonData);
    }

    public ProductDetail getmProductDetail() {
        return mProductDetail;
    }
}
