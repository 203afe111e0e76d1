package com.fenvinia.polymall.ui.order;

/**
 * 待付款订单: the paid list with pay status 1, any shipping status.
 */
public class UnpayOrderListFragment extends PaidOrderListFragment {

    public UnpayOrderListFragment() {
        // Set in the constructor, so it holds for the fragment's whole life.
        mPayStatus = 1;
    }
}
