/*
 * Feeds an expandable list in which each group is one FeeInfo, showing its date and total cost,
 * and each child is one FeeDetail from that group's detail list. The whole list is swapped in
 * through setData, and the caller then calls notifyDataSetChanged. getGroup and getChild return
 * null and every id is 0, so the views are built straight from mFeeList by position instead.
 */
package com.fenvinia.polymall.ui.pms.fee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.FeeDetail;
import com.fenvinia.polymall.logic.pms.model.FeeInfo;

import java.util.ArrayList;
import java.util.List;

public class PmsFeeListAdapter extends BaseExpandableListAdapter {

    Context mContext;
    List<FeeInfo> mFeeList = new ArrayList<FeeInfo>();

    public PmsFeeListAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<FeeInfo> feeInfos, boolean isRefresh) {
        // Stores the caller's list by reference rather than copying it, so the adapter shows
        // whatever the pms manager returned for the current load.
        mFeeList = feeInfos;
    }

    public List<FeeInfo> getData() {
        return mFeeList;
    }

    @Override
    public int getGroupCount() {
        return mFeeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The number of children is the size of that group's FeeDetail list.
        return mFeeList.get(groupPosition).getmFeeDetailList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; every text and icon is set again below, so no values
        // carry over from the row it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pms_fee_group_item, null);
        }
        FeeInfo feeInfo = mFeeList.get(groupPosition);

        TextView dateTv = (TextView) convertView.findViewById(R.id.fee_date_tv);
        TextView countTv = (TextView) convertView.findViewById(R.id.fee_count_tv);
        ImageView expandImage = (ImageView) convertView.findViewById(R.id.fee_expand_image);

        dateTv.setText(feeInfo.getmDate());
        // Rounds to two decimals; for example, a cost of 123.456 is shown as ￥123.46.
        countTv.setText(String.format("￥%.2f", feeInfo.getmCost()));
        // The icon flips with isExpanded, which the list passes on each redraw after a group is
        // opened or closed.
        expandImage.setImageResource(isExpanded ? R.drawable.btn_wallet_hide : R.drawable.btn_wallet_expand);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_pms_fee_child_item, null);
        }

        // Looks up the detail by group index and then child index, using the same lists that
        // getChildrenCount sized.
        FeeDetail feeDetail = mFeeList.get(groupPosition).getmFeeDetailList().get(childPosition);

        TextView titleTv = (TextView) convertView.findViewById(R.id.fee_child_title_tv);
        TextView countTv = (TextView) convertView.findViewById(R.id.fee_child_count_tv);
        TextView columnTv = (TextView) convertView.findViewById(R.id.fee_child_column_tv);
        TextView priceTv = (TextView) convertView.findViewById(R.id.fee_child_price_tv);
        TextView finePriceTv = (TextView) convertView.findViewById(R.id.fee_child_fine_price_tv);

        titleTv.setText(feeDetail.getmFinProName());
        // Child amounts are joined as they come, unlike the group total, so they carry no fixed
        // number of decimals.
        countTv.setText("￥" + feeDetail.getmTotalActualValue());
        columnTv.setText(feeDetail.getmConsumeName() + " : " + feeDetail.getmConsumeValue());
        priceTv.setText(feeDetail.getmPriceName() + " : ￥" + feeDetail.getmPriceValue());
        finePriceTv.setText("滞纳金 : ￥" + feeDetail.getmFinePrice());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children ignore taps, so only the group rows react, by expanding and collapsing.
        return false;
    }

}
