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

/**
 * 待付款订单: pay status 1, any shipping status.
 */
public class UnpayOrderListFragment extends Fragment {

    protected OrderListAdapter mAdapter;
    protected ListViewHelper<List<OrderSummary>> mListViewHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unpay_order_list, null);

        PullToRefreshListView pulllistview = (PullToRefreshListView) view
                .findViewById(R.id.pull_to_refresh_lv);

        mListViewHelper = new ListViewHelper<List<OrderSummary>>(pulllistview);
        mAdapter = new OrderListAdapter(getActivity());
        List<OrderSummary> orderSummaries = LogicService.orderManager().loadOrderList(1, 0);
        if (orderSummaries.size() > 0) {
            mAdapter.setData(orderSummaries, true);
        }
        mListViewHelper.setAdapter(mAdapter);

        mListViewHelper.setDataSource(new OrderListDataSource(1, 0));
        mListViewHelper.refresh();

        return view;
    }

}
