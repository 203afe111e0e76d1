/*
 * Binds coupon batches to rows, each a CouponBatchItemView refreshed with its batch. Unlike
 * CouponListAdapter, it holds the caller's list object itself.
 */
package com.fenvinia.polymall.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.coupon.BatchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺卡券批次: one CouponBatchItemView per batch. The context must be the activity, since a
 * row draws its coupon through BaseActivity.
 */
public class StoreCouponBatchAdapter extends BaseAdapter {

    protected List<BatchInfo> mBatchList = new ArrayList<BatchInfo>();
    protected Context mContext;

    public StoreCouponBatchAdapter(Context context) {
        mContext = context;
    }

    public void setmBatchList(List<BatchInfo> batchList) {
        // Stores the caller's list, not a copy, so later changes to it show on the next redraw;
        // null makes getCount throw, and the caller calls notifyDataSetChanged.
        mBatchList = batchList;
    }

    @Override
    public int getCount() {
        return mBatchList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBatchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of view_coupon_batch_item must be a CouponBatchItemView or the cast below
            // fails.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_batch_item, null);
        }
        ((CouponBatchItemView) convertView).resetView(mBatchList.get(position));
        return convertView;
    }
}
