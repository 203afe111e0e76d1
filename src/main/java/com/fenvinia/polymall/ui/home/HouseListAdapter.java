/*
 * Backs a house list with PmsHouseInfo entries, draws each row as a HouseListItemView and reports
 * row taps by property id. setData either replaces or extends the backing list and then redraws.
 * getView binds one house to a row and gives it a click listener. A tap first redraws every
 * visible row, so each row checks itself again against the current house, and then passes the
 * tapped property id to the listener.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.ui.widget.listviewhelper.IDataAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseListAdapter extends BaseAdapter implements IDataAdapter<List<PmsHouseInfo>> {

    protected List<PmsHouseInfo> mHouseList = new ArrayList<>();
    protected Context mContext;
    protected OnHouseClickListener mClickListener;

    public HouseListAdapter(Context context, OnHouseClickListener clickListener){
        mContext = context;
        mClickListener = clickListener;
    }

    @Override
    public void setData(List<PmsHouseInfo> pmsHouseInfos, boolean isRefresh) {
        // A refresh clears the list before adding, so it replaces the data. Otherwise the new
        // items are appended, so 10 held items plus 5 new ones give 15.
        if (isRefresh){
            mHouseList.clear();
        }
        // ArrayList.addAll throws NullPointerException for a null list, so callers pass an empty
        // list when there is nothing to add.
        mHouseList.addAll(pmsHouseInfos);
        notifyDataSetChanged();
    }

    @Override
    public List<PmsHouseInfo> getData() {
        return mHouseList;
    }

    @Override
    public int getCount() {
        return mHouseList.size();
    }

    @Override
    public Object getItem(int position) {
        return mHouseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes whenever the list is refreshed or items are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Reused rows skip this step, so the code below must reset every part of the row that
            // depends on the house.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_house_list_item, null);
        }

        final PmsHouseInfo houseInfo = mHouseList.get(position);
        // The cast holds only while the root of view_house_list_item is a HouseListItemView.
        HouseListItemView itemView = (HouseListItemView) convertView;
        itemView.resetView(houseInfo);

        // The id is captured, and a new listener is set on every bind, so a recycled row reports
        // the house it shows now.
        final int propertyId = houseInfo.getmPropertyId();
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redraw comes first so that the rows pick up any change made before the
                // listener runs.
                notifyDataSetChanged();
                if (mClickListener != null){
                    mClickListener.onHouseClick(propertyId);
                }
            }
        });

        return convertView;
    }

    public interface OnHouseClickListener {
        public void onHouseClick(int propertyId);
    }
}
