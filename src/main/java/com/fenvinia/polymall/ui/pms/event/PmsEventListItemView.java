/*
 * One row of the event list. onFinishInflate binds its three text views from the inflated layout,
 * and resetView fills them from an EventInfo. The row must therefore come from inflating a layout
 * with those ids before resetView is called.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.EventInfo;

/*
 * 报事列表Item View
 */

public class PmsEventListItemView extends RelativeLayout {
    TextView mTitleTv;
    TextView mDateTv;
    TextView mContentTv;
    EventInfo mEventInfo;

    public PmsEventListItemView(Context context) {
        super(context);
    }

    public PmsEventListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PmsEventListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleTv = (TextView) findViewById(R.id.pms_msg_list_item_title_tv);
        mDateTv = (TextView) findViewById(R.id.pms_msg_list_item_date_tv);
        mContentTv = (TextView) findViewById(R.id.pms_msg_list_item_content_tv);
    }

    public void resetView(EventInfo eventInfo) {
        // A null event changes nothing, so the row keeps the texts it showed before.
        if (eventInfo != null) {
            mEventInfo = eventInfo;
            mTitleTv.setText(mEventInfo.getmContent());
            mDateTv.setText(mEventInfo.getmCreateTime());
            mContentTv.setText(mEventInfo.getmContent());
        }
    }
}
