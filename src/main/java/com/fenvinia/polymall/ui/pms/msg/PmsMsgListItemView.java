/*
 * One row of the notice list. It shows a notice's title, publish time and summary, and opens
 * PmsMsgDetailActivity for that notice when tapped. Child views are looked up in onFinishInflate,
 * so the row works only when inflated from a layout that contains those ids. resetView binds the
 * data and also stores the MsgInfo that the click handler reads.
 */
package com.fenvinia.polymall.ui.pms.msg;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;

public class PmsMsgListItemView extends RelativeLayout implements View.OnClickListener {

    TextView mTitleTv;
    TextView mDateTv;
    TextView mContentTv;

    /**
     * The notice bound most recently. It is null until resetView is called, and while it is null a
     * tap does nothing.
     */
    MsgInfo mMsgInfo;

    public PmsMsgListItemView(Context context) {
        super(context);
    }

    public PmsMsgListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmsMsgListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTitleTv = (TextView) findViewById(R.id.pms_msg_list_item_title_tv);
        mDateTv = (TextView) findViewById(R.id.pms_msg_list_item_date_tv);
        mContentTv = (TextView) findViewById(R.id.pms_msg_list_item_content_tv);
        // The whole row is the click target, so it handles its own taps.
        setOnClickListener(this);
    }

    public void resetView(MsgInfo msgInfo) {
        // Stored even when null, so a recycled row cannot open the notice it showed before.
        mMsgInfo = msgInfo;
        if (msgInfo != null) {
            mTitleTv.setText(msgInfo.getmTitle());
            mDateTv.setText(msgInfo.getmPublishTime());
            mContentTv.setText(msgInfo.getmSummary());
        }
    }

    @Override
    public void onClick(View v) {
        if (mMsgInfo != null) {
            Intent intent = new Intent(getContext(), PmsMsgDetailActivity.class);
            // This key must match the one PmsMsgDetailActivity.initIntent reads, or the detail
            // screen falls back to id 0.
            intent.putExtra("KEY_MSG_ID", mMsgInfo.getmId());
            getContext().startActivity(intent);
        }
    }
}
