/*
 * Top menu of the home list, with five entry buttons: wallet, express, property services,
 * favourites and door opening. onFinishInflate finds the buttons and makes this view the click
 * listener of each one. onClick routes by view id to one navigation method. The wallet, property
 * services and door-opening buttons need a current house; when the account manager has none, they
 * open the property project chooser instead of their own screen. Express and favourites open
 * directly.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.ui.express.ExpressHomeActivity;
import com.fenvinia.polymall.ui.favorite.FavoriteActivity;
import com.fenvinia.polymall.ui.opendoor.OpendoorHomeActivity;
import com.fenvinia.polymall.ui.pms.PmsEntryActivity;
import com.fenvinia.polymall.ui.pms.fee.PmsFeeListActivity;
import com.fenvinia.polymall.ui.pms.property.ChoosePropertyProjectActivity;

public class HomeTopView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Filled in onFinishInflate and used only to attach the click listener.
	 */
	protected LinearLayout mWalletLayout;
	protected LinearLayout mExpressLayout;
	protected LinearLayout mPmsLayout;
	protected LinearLayout mFavoriteLayout;
	protected RelativeLayout mOpendoorLayout;

	public HomeTopView(Context context) {
		super(context);
	}

	public HomeTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeTopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The casts require home_opendoor_btn to be a RelativeLayout and the other four ids to be
		// LinearLayouts in the inflated layout.
		mWalletLayout = (LinearLayout) findViewById(R.id.home_wallet_btn);
		mExpressLayout = (LinearLayout) findViewById(R.id.home_express_btn);
		mPmsLayout = (LinearLayout) findViewById(R.id.home_pms_btn);
		mFavoriteLayout = (LinearLayout) findViewById(R.id.home_favorite_btn);
		mOpendoorLayout = (RelativeLayout) findViewById(R.id.home_opendoor_btn);
		
		mWalletLayout.setOnClickListener(this);
		mExpressLayout.setOnClickListener(this);
		mPmsLayout.setOnClickListener(this);
		mFavoriteLayout.setOnClickListener(this);
		mOpendoorLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all five buttons; the view id picks the target, and any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.home_wallet_btn: {
			goWallet();
			break;
		}
		case R.id.home_express_btn: {
			goExpress();
			break;
		}
		case R.id.home_pms_btn: {
			goPms();
			break;
		}
		case R.id.home_favorite_btn: {
			goFavorite();
			break;
		}
		case R.id.home_opendoor_btn: {
			goOpendoor();
			break;
		}
		default:
			break;
		}
	}

	protected void goFavorite() {
		Intent intent = new Intent(getContext(), FavoriteActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * The current house is checked on each tap rather than cached, so a house chosen elsewhere
	 * takes effect on the next tap.
	 */
	protected void goPms() {
		PmsHouseInfo houseInfo = LogicService.accountManager()
				.loadCurrentPmsHouseInfo();
		// With no house yet, the user is sent to pick a property project first.
		if (houseInfo == null) {
			Intent intent = new Intent(getContext(),
					ChoosePropertyProjectActivity.class);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), PmsEntryActivity.class);
			getContext().startActivity(intent);
		}
	}

	protected void goExpress() {
		Intent intent = new Intent(getContext(), ExpressHomeActivity.class);
		getContext().startActivity(intent);
	}

	/**
	 * Opens the fee list, with the same current-house check as goPms.
	 */
	protected void goWallet() {
		PmsHouseInfo houseInfo = LogicService.accountManager()
				.loadCurrentPmsHouseInfo();
		if (houseInfo == null) {
			Intent intent = new Intent(getContext(),
					ChoosePropertyProjectActivity.class);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), PmsFeeListActivity.class);
			getContext().startActivity(intent);
		}
	}

	/**
	 * Opens the door-opening screen, with the same current-house check as goPms.
	 */
	protected void goOpendoor() {
		PmsHouseInfo houseInfo = LogicService.accountManager()
				.loadCurrentPmsHouseInfo();
		if (houseInfo == null) {
			Intent intent = new Intent(getContext(),
					ChoosePropertyProjectActivity.class);
			getContext().startActivity(intent);
		} else {
			Intent intent = new Intent(getContext(), OpendoorHomeActivity.class);
			getContext().startActivity(intent);
		}
	}
}
