/*
 * Contract for product data. Each request method fetches from the server and reports through an
 * optional callback, and the matching load method then returns what was stored. The paged product
 * and comment lists use list callbacks, and their "more" calls fetch the page after the last one
 * loaded.
 */
package com.fenvinia.polymall.logic.product;

import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;

import java.util.List;

public interface IProductManager {

    void requestCategoryList(RequestDataCallback callback);

    List<ProductCategory> loadCategoryList();

    void requestCategoryProductList(int categoryId, RequestDataListCallback callback);

    void requestMoreCategoryProductList(int categoryId, RequestDataListCallback callback);

    List<ProductSummary> loadCategoryProductList();

    void requestProductDetail(int productId, RequestDataCallback callback);

    ProductDetail loadProductDetail(int productId);

    void requestCommentList(int productId, RequestDataListCallback callback);

    void requestMoreCommentList(int prodcutId, RequestDataListCallback callback);

    List<ProductComment> loadProductCommentList();
}
