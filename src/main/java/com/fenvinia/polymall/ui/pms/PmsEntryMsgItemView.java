/*
 * A single row of the entry screen's message list that shows a message title and, when tapped,
 * opens the message detail screen for that message's id. Its title view is found in
 * onFinishInflate, so the row must be created by inflating its layout before resetView is called.
 */
package com.fenvinia.polymall.ui.pms;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.pms.msg.PmsMsgDetailActivity;

public class PmsEntryMsgItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Stays null until resetView receives a non-null message, and while it is null a tap does
     * nothing.
     */
    MsgInfo mMsgInfo;

    TextView mTitleTv;

    public PmsEntryMsgItemView(Context context) {
        super(context);
    }

    public PmsEntryMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PmsEntryMsgItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTitleTv = (TextView)findViewById(R.id.pms_entry_msg_item_tv);
        setOnClickListener(this);
    }

    /**
     * A null message is ignored, keeping the earlier binding and title text.
     */
    public void resetView(MsgInfo msgInfo) {
        if (msgInfo != null) {
            mMsgInfo = msgInfo;
            mTitleTv.setText(mMsgInfo.getmTitle());
        }
    }

    @Override
    public void onClick(View view) {
        if (mMsgInfo != null) {
            Intent intent = new Intent(getContext(), PmsMsgDetailActivity.class);
            // The id travels under the string key "KEY_MSG_ID", so the receiving screen has to
            // read that same key.
            intent.putExtra("KEY_MSG_ID", mMsgInfo.getmId());
            getContext().startActivity(intent);
        }
    }
}
