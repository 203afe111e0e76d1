/*
 * Gives a paged list helper the product summaries of one store and category. refresh requests the
 * first page and loadMore requests the next one. After either succeeds, the list cached by the
 * store manager is read and passed on with the hasMore flag. The setters change the ids that later
 * requests use.
 */
package com.fenvinia.polymall.ui.store;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSource;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSourceCallback;

import java.util.List;

public class StoreProductDataSource implements IDataSource<List<ProductSummary>> {
    protected int mStoreId;
    protected int mCategoryId;

    public StoreProductDataSource(int storeId, int categoryId) {
        mStoreId = storeId;
        mCategoryId = categoryId;
    }

    public void setmStoreId(int storeId) {
        mStoreId = storeId;
    }

    public void setmCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    @Override
    public void refresh(final IDataSourceCallback<List<ProductSummary>> callback) {
        // Uses the ids held at call time, so a setter call before refresh switches the store or
        // category.
        LogicService.storeManager().requestStoreProductList(mStoreId, mCategoryId, new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                // The result is whatever loadStoreProductList returns once the request has
                // succeeded, not a payload carried by the callback.
                List<ProductSummary> productList = LogicService.storeManager().loadStoreProductList();
                callback.onSuccess(productList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                // The error text is dropped, and the helper learns only that the request failed.
                callback.onFailure();
            }
        });
    }

    @Override
    public void loadMore(final IDataSourceCallback<List<ProductSummary>> callback) {
        LogicService.storeManager().requestMoreStoreProductList(mStoreId, mCategoryId, new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                // Reads the same cache as refresh, so the helper receives the list as the manager
                // holds it after the extra page was requested.
                List<ProductSummary> productList = LogicService.storeManager().loadStoreProductList();
                callback.onSuccess(productList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure();
            }
        });
    }
}
