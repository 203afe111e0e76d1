/*
 * Adapts a list of BillInfo to rows that show each invoice title and forward taps and long presses
 * to an OnBillClickListener. The adapter keeps its own list; callers fill it through setData and
 * must call notifyDataSetChanged themselves.
 */
package com.fenvinia.polymall.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.order.BillInfo;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillListAdapter extends BaseAdapter implements IDataAdapter<List<BillInfo>> {

    protected List<BillInfo> mBillList = new ArrayList<>();
    protected Context mContext;
    protected OnBillClickListener mBillClickListener;

    public BillListAdapter(Context context, OnBillClickListener clickListener) {
        mContext = context;
        mBillClickListener = clickListener;
    }

    @Override
    public void setData(List<BillInfo> billInfos, boolean isRefresh) {
        if (isRefresh) {
            mBillList.clear();
        }
        mBillList.addAll(billInfos);
    }

    @Override
    public List<BillInfo> getData() {
        return mBillList;
    }

    @Override
    public int getCount() {
        return mBillList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled row views are reused, but their text and listeners are set again on every call,
        // so each listener captures the bill for the current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_bill_list_item, null);
        }
        final BillInfo billInfo = mBillList.get(position);
        TextView textView = (TextView)convertView.findViewById(R.id.bill_item_tv);
        textView.setText("发票抬头： " + billInfo.getmTitle());
        // With a null listener, rows show titles but react to no taps.
        if (mBillClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView)v.findViewById(R.id.bill_item_check_image);
                    imageView.setVisibility(View.VISIBLE);
                    mBillClickListener.onBillClick(billInfo);
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mBillClickListener.onBillLongClick(billInfo);
                    // Returning true consumes the long press, so it is not also handled as a
                    // normal click.
                    return true;
                }
            });
        }

        return convertView;
    }

    public interface OnBillClickListener {
        void onBillClick(BillInfo billInfo);
        void onBillLongClick(BillInfo billInfo);
    }
}
