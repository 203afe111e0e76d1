/*
 * Reuses PmsEventListAdapter's binding and click handling and only swaps its three hooks: the row
 * layout, how a row is filled, and the detail screen a click opens.
 */
package com.fenvinia.polymall.ui.pms.affair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.EventInfo;
import com.fenvinia.polymall.ui.pms.event.PmsEventListAdapter;

/*
 * 事务列表 Adapter: the event list with affair rows; a row opens PmsAffairDetailActivity
 */
public class PmsAffairListAdapter extends PmsEventListAdapter {

    public PmsAffairListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View newRowView() {
        // The root of view_pms_affair_list_item must be a PmsAffairListItemView, which
        // resetRowView casts to.
        return LayoutInflater.from(mContext).inflate(R.layout.view_pms_affair_list_item, null);
    }

    @Override
    protected void resetRowView(View rowView, EventInfo eventInfo) {
        ((PmsAffairListItemView) rowView).resetView(eventInfo);
    }

    @Override
    protected Class<?> getDetailActivity() {
        // The class the base adapter's click listener opens, passed KEY_EVENT_ID.
        return PmsAffairDetailActivity.class;
    }
}
