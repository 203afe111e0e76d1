/*
 * Shows order summaries for a list view helper that hands it whole lists through setData. Each row
 * is an OrderSummaryView filled from its summary, and tapping a row opens OrderDetailActivity for
 * that order's id.
 */
package com.fenvinia.polymall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.order.OrderSummary;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter implements IDataAdapter<List<OrderSummary>> {

    List<OrderSummary> mOrderList = new ArrayList<OrderSummary>();
    Context mContext;

    public OrderListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void setData(List<OrderSummary> data, boolean isRefresh) {
        // Replaces the list reference whatever isRefresh says; this fits a source that passes the
        // full accumulated list after both refresh and load-more.
        mOrderList = data;
    }

    @Override
    public List<OrderSummary> getData() {
        return mOrderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a different order once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_order_summary, null);
        }

        // The root of view_order_summary must be an OrderSummaryView, or this cast fails. Recycled
        // rows are refilled through resetView.
        OrderSummaryView orderView = (OrderSummaryView)convertView;
        OrderSummary orderSummary = mOrderList.get(position);
        orderView.resetView(orderSummary);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is looked up again when the row is tapped, so the click uses the
                // list that is current at that moment.
                OrderSummary orderSummary = mOrderList.get(position);
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("KEY_ORDER_ID", orderSummary.getmOrderId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }
}
