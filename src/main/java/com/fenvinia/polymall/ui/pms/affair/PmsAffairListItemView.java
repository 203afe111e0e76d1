/*
 * A single row of the affair list showing an event's text and creation time. Its three text views
 * are found in onFinishInflate under the message-list item ids, so the row must be inflated from
 * its layout before resetView is called.
 */
package com.fenvinia.polymall.ui.pms.affair;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.EventInfo;

public class PmsAffairListItemView extends RelativeLayout {
    /**
     * Holds the event last passed to resetView; it is only assigned here, never read back.
     */
    EventInfo mEventInfo;

    TextView mTitleTv;
    TextView mDateTv;
    TextView mContentTv;

    public PmsAffairListItemView(Context context) {
        super(context);
    }

    public PmsAffairListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmsAffairListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = (TextView)findViewById(R.id.pms_msg_list_item_title_tv);
        mDateTv = (TextView)findViewById(R.id.pms_msg_list_item_date_tv);
        mContentTv = (TextView)findViewById(R.id.pms_msg_list_item_content_tv);
    }

    /**
     * A null event is ignored, leaving the previous text and mEventInfo in place.
     */
    public void resetView(EventInfo eventInfo) {
        if (eventInfo != null) {
            mEventInfo = eventInfo;
            mTitleTv.setText(mEventInfo.getmContent());
            // The creation time is shown exactly as getmCreateTime returns it, with no formatting
            // here.
            mDateTv.setText(mEventInfo.getmCreateTime());
            mContentTv.setText(mEventInfo.getmContent());
        }
    }
}
