/*
 * Lists the user's houses from the account manager and lets the user make one of them the current
 * house. On success it finishes with RESULT_OK, which HomeFragment uses to refresh its title. An
 * add button opens the property project chooser.
 */
package com.fenvinia.polymall.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.pms.property.ChoosePropertyProjectActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;
import com.fenvinia.polymall.ui.widget.NavigationBarItemFactory;

import java.util.List;

public class HouseListActivity extends BaseActivity implements View.OnClickListener,
		HouseListAdapter.OnHouseClickListener {

	ListView mListview;
	HouseListAdapter mListAdpter;
	Button mAddBtn;
	/**
	 * Set by initIntent from the KEY_PICK_ADDRESS extra; it stays false when the intent or the
	 * extra is absent.
	 */
	boolean mIsPick = false;

	static final int REQUEST_CODE_EDIT = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are read before the layout is set up.
		this.initIntent();
		setContentView(R.layout.activity_house_list);

		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationbar);
		navigationBar.setTitle("我的房产");
		navigationBar.setLeftButtonView(NavigationBarItemFactory
				.createNavigationItem(this,
						NavigationBarItemFactory.NavigationItemType.BACK_WHITE));
		navigationBar.setLeftButtonClickListener(NavigationBarItemFactory
				.createBackClickListener(this));

		mListview = (ListView) findViewById(R.id.address_list_lv);
		mAddBtn = (Button) findViewById(R.id.address_list_add_btn);
		mAddBtn.setOnClickListener(this);

		// The activity serves as both the context and the house-click listener.
		mListAdpter = new HouseListAdapter(this, this);
		mListview.setAdapter(mListAdpter);

		List<PmsHouseInfo> houseInfoList = LogicService.accountManager()
				.loadPmsHouseInfoList();
		mListAdpter.setData(houseInfoList, true);
	}

	protected void initIntent() {
		if (getIntent() != null) {
			mIsPick = getIntent().getBooleanExtra(
					"KEY_PICK_ADDRESS", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_list_add_btn: {
			addProperty();
			break;
		}
		default:
			break;
		}
	}

	private void addProperty() {
		Intent intent = new Intent(this, ChoosePropertyProjectActivity.class);
		// Started without a result, so nothing in this screen reacts when the chooser closes.
		this.startActivity(intent);
	}

	@Override
	public void onHouseClick(int propertyId) {
		// setCurrentPmsHouse reports whether the switch succeeded; only a true result closes the
		// screen.
		boolean result = LogicService.accountManager().setCurrentPmsHouse(
				propertyId);

		if (result) {
			// RESULT_OK matches the check in HomeFragment.onActivityResult for
			// REQUEST_CODE_HOUSE_LIST, which then rereads the current house.
			this.setResult(RESULT_OK);
			this.finish();
		} else {
			// On failure the screen stays open and shows a toast, so the user can pick again.
			this.showToast("切换房产失败");
		}
	}

}
