package com.fenvinia.polymall.ui.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.order.OrderSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.ListViewHelper;

import java.util.List;

public class PaidOrderListFragment extends Fragment {

    protected OrderListAdapter mAdapter;
    protected ListViewHelper<List<OrderSummary>> mListViewHelper;
    // 支付状态：2 已付款；UnpayOrderListFragment 用 1
    protected int mPayStatus = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the unpaid list layout; only mPayStatus and the 0 passed below tell it apart
        // from other order lists.
        View view = inflater.inflate(R.layout.fragment_unpay_order_list, null);

        PullToRefreshListView pulllistview = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh_lv);

        mListViewHelper = new ListViewHelper<List<OrderSummary>>(pulllistview);
        mAdapter = new OrderListAdapter(getActivity());
        // Cached data for list type mPayStatus is shown first so the list is not empty while refresh()
        // loads fresh pages from the same data source.
        List<OrderSummary> orderSummaries = LogicService.orderManager().loadOrderList(mPayStatus, 0);
        if (orderSummaries.size() > 0) {
            mAdapter.setData(orderSummaries, true);
        }
        mListViewHelper.setAdapter(mAdapter);

        mListViewHelper.setDataSource(new OrderListDataSource(mPayStatus, 0));
        mListViewHelper.refresh();
        
        return view;
    }

}
