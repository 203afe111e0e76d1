/*
 * Feeds a paged list of product summaries for one category into the list helper. Both refresh and
 * loadMore send the category id to the product manager's request calls. On success they read the
 * manager's whole stored category list, not just the new page, and pass it on with the hasMore
 * flag. On failure the error text is dropped and only the callback's onFailure fires.
 */
package com.fenvinia.polymall.ui.product;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.product.ProductSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSource;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSourceCallback;

import java.util.List;

/**
 * 分类商品列表的数据源
 */
public class ProductDataSource implements IDataSource<List<ProductSummary>> {

    /**
     * Category whose products are requested; set once at construction and sent with every request,
     * both refresh and load-more.
     */
    protected int mCategoryId;

    public ProductDataSource(int categoryId) {
        mCategoryId = categoryId;
    }

    public void refresh(final IDataSourceCallback<List<ProductSummary>> callback) {
        LogicService.productManager().requestCategoryProductList(mCategoryId, new RequestDataListCallback() {
            public void onSuccess(boolean hasMore) {
                List<ProductSummary> summaryList = LogicService.productManager().loadCategoryProductList();
                callback.onSuccess(summaryList, hasMore);
            }

            public void onFailure(String errMsg) {
                callback.onFailure();
            }
        });
    }

    public void loadMore(final IDataSourceCallback<List<ProductSummary>> callback) {
        LogicService.productManager().requestMoreCategoryProductList(mCategoryId, new RequestDataListCallback() {
            public void onSuccess(boolean hasMore) {
                List<ProductSummary> summaryList = LogicService.productManager().loadCategoryProductList();
                callback.onSuccess(summaryList, hasMore);
            }

            public void onFailure(String errMsg) {
                callback.onFailure();
            }
        });
    }
}
