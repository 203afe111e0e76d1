/*
 * Loads order summaries filtered by a pay status and a shipping status for a list view helper.
 * Both refresh and loadMore ask the order manager to fetch data, then read back the whole cached
 * list for that filter and pass it on with the hasMore flag. The caller therefore always gets the
 * full list, never just the newly loaded page.
 */
package com.fenvinia.polymall.ui.order;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataListCallback;
import com.fenvinia.polymall.logic.order.OrderSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSource;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataSourceCallback;

import java.util.List;

public class OrderListDataSource implements IDataSource<List<OrderSummary>> {

    /**
     * These filter values go with every request; the setters change them for the next refresh or
     * loadMore.
     */
    int mPayStatus;
    int mShippingStatus;

    public OrderListDataSource(int payStatus, int shippingStatus) {
        mPayStatus = payStatus;
        mShippingStatus = shippingStatus;
    }

    public void setmPayStatus(int mPayStatus) {
        this.mPayStatus = mPayStatus;
    }

    public void setmShippingStatus(int mShippingStatus) {
        this.mShippingStatus = mShippingStatus;
    }

    @Override
    public void refresh(final IDataSourceCallback<List<OrderSummary>> callback) {
        // The filters are copied so that a setter call while the request is pending cannot make
        // the success callback read the list for a filter other than the one requested.
        final int payStatus = mPayStatus, shippingStatus = mShippingStatus;
        LogicService.orderManager().requestOrderList(payStatus, shippingStatus, new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                List<OrderSummary> orderList =
                        LogicService.orderManager().loadOrderList(payStatus, shippingStatus);
                callback.onSuccess(orderList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                // The error message is dropped; the helper only learns that the request failed.
                callback.onFailure();
            }
        });
    }

    @Override
    public void loadMore(final IDataSourceCallback<List<OrderSummary>> callback) {
        final int payStatus = mPayStatus, shippingStatus = mShippingStatus;
        // Same flow as refresh, but it asks the manager for more orders under the same filter.
        LogicService.orderManager().requestMoreOrderList(payStatus, shippingStatus, new RequestDataListCallback() {
            @Override
            public void onSuccess(boolean hasMore) {
                List<OrderSummary> orderList =
                        LogicService.orderManager().loadOrderList(payStatus, shippingStatus);
                callback.onSuccess(orderList, hasMore);
            }

            @Override
            public void onFailure(String msg) {
                callback.onFailure();
            }
        });
    }
}
