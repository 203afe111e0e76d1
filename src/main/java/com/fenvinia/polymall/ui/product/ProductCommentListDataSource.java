/*
 * Feeds product comments to the list helper. refresh and loadMore each ask the product manager to
 * request comments for one product id. On success they read the manager's current comment list and
 * pass it, with the hasMore flag, to the helper's callback; on failure they report failure without
 * the message.
 */
package com.fenvinia.polymall.ui.product;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.product.ProductComment;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSource;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSourceCallback;

import java.util.List;

public class ProductCommentListDataSource implements IDataSource<List<ProductComment>> {

    int mProductId;

    public ProductCommentListDataSource(int productId) {
        mProductId = productId;
    }

    @Override
    public void refresh(final IDataSourceCallback<List<ProductComment>> callback) {
        LogicService.productManager().requestCommentList(mProductId, new RequestDataListCallback() {

            @Override
            public void onSuccess(boolean hasMore) {
                // The request callback carries only hasMore, so the comments are read back from
                // the product manager after it reports success.
                List<ProductComment> commentList = LogicService.productManager().loadProductCommentList();
                callback.onSuccess(commentList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure();
            }
        });
    }

    @Override
    public void loadMore(final IDataSourceCallback<List<ProductComment>> callback) {
        LogicService.productManager().requestMoreCommentList(mProductId, new RequestDataListCallback() {

            @Override
            public void onSuccess(boolean hasMore) {
                // Uses the same loadProductCommentList read as refresh; only the request method
                // differs.
                List<ProductComment> commentList = LogicService.productManager().loadProductCommentList();
                callback.onSuccess(commentList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                // The error message is dropped, since the helper callback takes none.
                callback.onFailure();
            }
        });
    }

}
