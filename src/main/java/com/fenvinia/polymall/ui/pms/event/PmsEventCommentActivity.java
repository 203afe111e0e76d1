/*
 * Lets the user rate a handled event on four star bars and in text, then submits the rating for
 * the event id taken from the launching intent. Input is checked locally first. A successful
 * submit returns RESULT_OK and closes, so the opener can reload.
 */
package com.fenvinia.polymall.ui.pms.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory.NavigationItemType;

public class PmsEventCommentActivity extends BaseActivity {

	protected NavigationBar mNavigationBar;
	protected EditText mContentEt;
	protected RatingBar mSpeedRatingBar;
	protected RatingBar mAttitudeRatingBar;
	protected RatingBar mSkillRatingBar;
	protected RatingBar mFeeRatingBar;
	protected Button mSendBtn;
	protected int mEventId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only reads the intent extra, so it needs no views. mEventId falls back to 0 when the
		// extra is absent.
		initIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pms_event_comment);
		initNavigation();
		
		mContentEt = (EditText) findViewById(R.id.post_comment_et);
		mSpeedRatingBar = (RatingBar) findViewById(R.id.speed_rating_bar);
		mAttitudeRatingBar = (RatingBar) findViewById(R.id.attitude_rating_bar);
		mSkillRatingBar = (RatingBar) findViewById(R.id.skill_rating_bar);
		mFeeRatingBar = (RatingBar) findViewById(R.id.fee_rating_bar);
		mSendBtn = (Button) findViewById(R.id.post_comment_send_btn);
		
		mSendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				postComment();
			}
		});
	}
	
	protected void initIntent() {
    	if (getIntent() != null) {
    		mEventId = getIntent().getIntExtra("KEY_EVENT_ID", 0);
    	}
    }
	
	protected void initNavigation() {
		mNavigationBar = (NavigationBar) findViewById(R.id.navigationbar);
		mNavigationBar.setLeftButtonView(NavigationBarItemFactory
				.createNavigationItem(this, NavigationItemType.BACK_WHITE));
		mNavigationBar.setLeftButtonClickListener(NavigationBarItemFactory
				.createBackClickListener(this));
		mNavigationBar.setTitle("评价");
	}
	
	/**
	 * Checks run in order: empty text, more than 400 characters, then no stars on any bar. Each
	 * failure shows a toast and returns before any request is made.
	 */
	protected void postComment() {
		String comment = mContentEt.getText().toString();
		if (TextUtils.isEmpty(comment)) {
			showToast("请写下您的评论");
			return ;
		}
		if (comment.length() > 400) {
			showToast("字数超过限制");
			return ;
		}
		// getRating returns a float that is truncated, so 3.5 stars sends 3.
		int speedScore = (int) mSpeedRatingBar.getRating();
		int attitudeScore = (int) mAttitudeRatingBar.getRating();
		int skillScore = (int) mSkillRatingBar.getRating();
		int feeScore = (int) mFeeRatingBar.getRating();
		// The sum is zero only when every bar is below one star. One rated bar is enough, so
		// scores 0, 0, 2, 0 pass.
		if ((speedScore + attitudeScore + skillScore + feeScore) == 0) {
			showToast("请滑动星星给服务打分");
			return ;
		}
		
		showProgress();
		LogicService.pmsManager().postEventComment(mEventId, comment, speedScore, attitudeScore, skillScore, feeScore, new RequestDataCallback() {
			
			@Override
			public void onSuccess() {
				hideProgress();
				showToast("评价成功");
				// The opener treats the return as a cue to re-request the event's details.
				setResult(RESULT_OK);
				PmsEventCommentActivity.this.finish();
			}
			
			@Override
			public void onFailure(String errMsg) {
				hideProgress();
				showToast(errMsg);
			}
		});
	}
}
