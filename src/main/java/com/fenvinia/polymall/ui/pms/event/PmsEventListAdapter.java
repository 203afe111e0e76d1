/*
 * Binds event rows and opens a detail screen when one is clicked. getView calls the hooks
 * newRowView, resetRowView and getDetailActivity, so subclasses change layout, binding and
 * destination without touching the binding loop.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.EventInfo;

import java.util.ArrayList;
import java.util.List;

/*
 * 报事列表 Adapter: a row opens PmsEventDetailActivity
 */
public class PmsEventListAdapter extends BaseAdapter {

    protected List<EventInfo> mEventList = new ArrayList<EventInfo>();
    protected Context mContext;

    public PmsEventListAdapter(Context context) {
        mContext = context;
    }

    public void setmEventList(List<EventInfo> eventList) {
        // Keeps the caller's list, not a copy; null makes getCount throw, and the caller calls
        // notifyDataSetChanged.
        mEventList = eventList;
    }

    @Override
    public int getCount() {
        return mEventList.size();
    }

    @Override
    public Object getItem(int position) {
        return mEventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused; only a new row is inflated.
            convertView = newRowView();
        }
        final EventInfo eventInfo = mEventList.get(position);
        resetRowView(convertView, eventInfo);
        // The listener is set again on every bind and captures this position's event, so a
        // recycled row opens the event it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, getDetailActivity());
                // The detail screen reads the event id under KEY_EVENT_ID.
                intent.putExtra("KEY_EVENT_ID", eventInfo.getmId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    protected View newRowView() {
        // Its root must be a PmsEventListItemView, which resetRowView casts to.
        return LayoutInflater.from(mContext).inflate(R.layout.view_pms_event_list_item, null);
    }

    protected void resetRowView(View rowView, EventInfo eventInfo) {
        ((PmsEventListItemView) rowView).resetView(eventInfo);
    }

    protected Class<?> getDetailActivity() {
        // Overridden by subclasses to open a different detail screen.
        return PmsEventDetailActivity.class;
    }
}
