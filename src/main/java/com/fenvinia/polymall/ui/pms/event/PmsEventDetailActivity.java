/*
 * Shows one event's status, content, photos, rating and handling history. It first draws whatever
 * loadEventDetail already holds, then requests fresh data and redraws through resetView on
 * success. Returning from the rating screen triggers another request. resetView clears the order
 * flow container, and the photo row when there are photos, before filling them, so redrawing does
 * not stack copies.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.pms.model.EventDetail;
import com.fenvinia.polymall.logic.pms.model.EventOrderFlow;
import com.fenvinia.polymall.logic.pms.model.EventOrderFlow.OrderFlowItem;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory.NavigationItemType;
import com.fenvinia.polymall.ui.widget.UrlImageView;
import com.fenvinia.polymall.utils.SystemInfoUtil;

import java.util.List;

public class PmsEventDetailActivity extends BaseActivity {

	/**
	 * Lets onActivityResult recognise the return from the rating screen.
	 */
	protected static final int REQUEST_CODE_COMMENT = 101;
	
	protected int mEventId;
	LinearLayout mPhotoLayout;
	TextView mStatusTv;
	TextView mContentTv;
	TextView mReturnStatusTv;
	RelativeLayout mCommentContentLayout;
	TextView mCommentContentTv;
	LinearLayout mOrderFlowLayout;
	TextView mCommentStatusTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		// Runs after setContentView and before resetView and requestEventDetail, which both depend
		// on mEventId.
		initIntent();
		initNavigation();
		
		mStatusTv = (TextView) findViewById(R.id.pms_event_detail_status_tv);
		mContentTv = (TextView) findViewById(R.id.pms_event_detail_content_tv);
		mReturnStatusTv = (TextView) findViewById(R.id.pms_event_detail_return_status_tv);
		mCommentStatusTv = (TextView) findViewById(R.id.pms_event_detail_comment_status_tv);
		mCommentContentLayout = (RelativeLayout) findViewById(R.id.pms_event_detail_comment_layout);
		mCommentContentTv = (TextView) findViewById(R.id.pms_event_detail_comment_tv);
		mOrderFlowLayout = (LinearLayout) findViewById(R.id.pms_event_detail_order_flow_layout);
		mPhotoLayout = (LinearLayout) findViewById(R.id.pms_event_detail_photo_layout);
		
		resetView();
		requestEventDetail();
	}
	
	protected void initIntent() {
    	if (getIntent() != null) {
    		mEventId = getIntent().getIntExtra("KEY_EVENT_ID", 0);
    	}
    }
	
	protected void initNavigation() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
		navigationBar.setLeftButtonView(NavigationBarItemFactory
				.createNavigationItem(this, NavigationItemType.BACK_WHITE));
		navigationBar.setLeftButtonClickListener(NavigationBarItemFactory
				.createBackClickListener(this));
		navigationBar.setTitle("我的报事");
	}
	
	protected void resetView() {
		// Before any successful request this may be null, and then no view is filled.
		EventDetail eventDetail = LogicService.pmsManager().loadEventDetail(mEventId);
		if (eventDetail != null) {
			mStatusTv.setText(eventDetail.getmEventInfo().getmStatusName());
			mContentTv.setText(eventDetail.getmEventInfo().getmContent());
			mReturnStatusTv.setText(eventDetail.getmReturnStatusString());
			// An appraisal id of 0 means the event has not been rated. It selects the status text,
			// hides the rating text and enables the tap-to-rate listener.
			mCommentStatusTv.setText(eventDetail.getmAppraiseInfo().getmId() == 0 ? "未评价（点击进行评价）" : "已评价");
			mCommentContentLayout.setVisibility(eventDetail.getmAppraiseInfo().getmId() == 0 ? View.GONE : View.VISIBLE);
			if (eventDetail.getmAppraiseInfo().getmId() != 0) {
				// Integer average of the four scores, truncated. For example 5+4+4+3 = 16, giving
				// 4, and 5+4+4+4 = 17 also gives 4.
				int starNum = (eventDetail.getmAppraiseInfo().getmAttitudeScore() + eventDetail.getmAppraiseInfo().getmFeesScore() + 
						  eventDetail.getmAppraiseInfo().getmResponseSpeedScore() + eventDetail.getmAppraiseInfo().getmSkillScore()) / 4;
				String evaluateString = String.format("【%d星】%s", starNum, eventDetail.getmAppraiseInfo().getmServiceDesc());
				mCommentContentTv.setText(evaluateString);
			}
			if (eventDetail.getmAppraiseInfo().getmId() == 0) {
				// The listener is only attached when unrated, and dropped once the event is rated.
				mCommentStatusTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goCommentEvent();
					}
				});
			} else {
				mCommentStatusTv.setOnClickListener(null);
			}
			
			List<String> imgPathList = eventDetail.getmEventInfo().getmImgUrlList();
			if (imgPathList.size() > 0) {
				// Old thumbnails are removed before re-adding. Every thumbnail after the first
				// gets a 14dp left margin.
				mPhotoLayout.removeAllViews();
				mPhotoLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < imgPathList.size(); i++) {
					String imgPath = imgPathList.get(i);
					View v = LayoutInflater.from(this).inflate(R.layout.view_event_photo_image_item, null);
					final UrlImageView imageView = (UrlImageView) v.findViewById(R.id.post_comment_add_image);
					imageView.setImageUrl(imgPath);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					if (i > 0) {
						lp.setMargins(SystemInfoUtil.dip2px(this, 14), 0, 0, 0);
					}
					mPhotoLayout.addView(v, lp);
				}
			} else {
				mPhotoLayout.setVisibility(View.GONE);
			}
			
			List<EventOrderFlow> orderFlowList = eventDetail.getmOrderFlowList();
			mOrderFlowLayout.removeAllViews();
			// The first history row always shows the event's own flow entry. It is marked selected
			// only when no order flow items follow, which makes it the latest step.
			PmsEventOrderItemView view = (PmsEventOrderItemView) LayoutInflater.from(this).inflate(R.layout.view_event_detail_order_item, null);
			view.getmStatusTv().setText(eventDetail.getmEventFlow().getmOperation());
			view.getmNameTv().setText(eventDetail.getmEventFlow().getmUserType() + "：" + eventDetail.getmEventFlow().getmUserName());
			view.getmTimeTv().setText(eventDetail.getmEventFlow().getmOperatedTime());
			if (orderFlowList.size() == 0 || orderFlowList.get(0).getmOrderFlowItems().size() == 0) {
				view.setSelected(true);
			}
			mOrderFlowLayout.addView(view);
			// Only the first order flow is drawn. Its items are appended after the head row, and
			// the last one is marked selected.
			if (orderFlowList.size() > 0) {
				EventOrderFlow orderFlow = orderFlowList.get(0);
				if (orderFlow.getmOrderFlowItems().size() > 0) {
					mOrderFlowLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < orderFlow.getmOrderFlowItems().size() ; i++) {
						OrderFlowItem flowItem = orderFlow.getmOrderFlowItems().get(i);
						view = (PmsEventOrderItemView) LayoutInflater.from(this).inflate(R.layout.view_event_detail_order_item, null);
						view.getmStatusTv().setText(flowItem.getmOperation());
						view.getmNameTv().setText(flowItem.getmUserType() + "：" + flowItem.getmUserName());
						view.getmTimeTv().setText(flowItem.getmOperatedTime());
						if (i == orderFlow.getmOrderFlowItems().size() - 1) {
							view.setSelected(true);
						}
						mOrderFlowLayout.addView(view);
					}
				}
			}
		}
	}
	
	protected void goCommentEvent() {
		Intent intent = new Intent(this, PmsEventCommentActivity.class);
		intent.putExtra("KEY_EVENT_ID", mEventId);
		startActivityForResult(intent, REQUEST_CODE_COMMENT);
	}
	
	protected void requestEventDetail() {
		LogicService.pmsManager().requestEventDetail(mEventId, new RequestDataCallback() {
			
			@Override
			public void onSuccess() {
				resetView();
			}
			
			@Override
			public void onFailure(String errMsg) {
				showToast(errMsg);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-requests on any result code, so backing out of the rating screen also refreshes the
		// details.
		if (requestCode == REQUEST_CODE_COMMENT) {
			requestEventDetail();
		}
	}
}
