/*
 * Binds a coupon list to rows, each a CouponItemView refreshed with its coupon. The adapter keeps
 * its own list, filled by setData.
 */
package com.fenvinia.polymall.ui.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.coupon.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券列表: one CouponItemView per coupon.
 */
public class CouponListAdapter extends BaseAdapter {

    protected List<Coupon> mCouponList = new ArrayList<Coupon>();
    protected Context mContext;

    public CouponListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the coupons into the adapter's own list, so later changes to the caller's list do not
     * show; coupons must not be null, and the caller calls notifyDataSetChanged.
     */
    public void setData(List<Coupon> coupons, boolean isRefresh) {
        mCouponList.clear();
        mCouponList.addAll(coupons);
    }

    @Override
    public int getCount() {
        return mCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCouponList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; the root of view_coupon_item must be a CouponItemView or
            // the cast below fails.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_coupon_item, null);
        }
        ((CouponItemView) convertView).resetView(mCouponList.get(position));
        return convertView;
    }
}
