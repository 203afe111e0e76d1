/*
 * Message bar on the home list. It shows the title and publish time of the first message in the
 * property manager's stored list, refreshes when that list updates, and opens the message list
 * screen when tapped. All of its wiring happens in onFinishInflate, so it only works when inflated
 * from a layout that contains both text views.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.pms.IPmsManager;
import com.fenvinia.polymall.logic.pms.model.MsgInfo;
import com.fenvinia.polymall.ui.pms.msg.PmsMsgListActivity;

import java.util.List;

public class HomeMsgView extends RelativeLayout implements IPmsManager.IMsgListObserver,
		View.OnClickListener {

	TextView mMsgTv;
	TextView mDateTv;

	public HomeMsgView(Context context) {
		super(context);
	}

	public HomeMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeMsgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Both text views must be found before resetView runs, because resetView writes to them.
		mMsgTv = (TextView) findViewById(R.id.home_msg_text);
		mDateTv = (TextView) findViewById(R.id.home_msg_date_text);
		resetView();
		// Registered after the first reset, so each later list update calls resetView again.
		LogicService.pmsManager().addMsgListOberser(this);
		
		setOnClickListener(this);
	}
	
	// shows the newest message, if any
	protected void resetView() {
		List<MsgInfo> msgInfos = LogicService.pmsManager().loadMsgList();
		// With a null or empty list the texts are left untouched, keeping whatever the layout or
		// an earlier message put there.
		if (msgInfos != null && msgInfos.size() > 0) {
			mMsgTv.setText(msgInfos.get(0).getmTitle());
			mDateTv.setText(msgInfos.get(0).getmPublishTime());
		}
	}

	@Override
	public void onMsgListUpdate() {
		resetView();
	}

	@Override
	public void onClick(View v) {
		goPmsMsgList();
	}

	protected void goPmsMsgList() {
		Intent intent = new Intent(getContext(), PmsMsgListActivity.class);
		getContext().startActivity(intent);
	}
}
