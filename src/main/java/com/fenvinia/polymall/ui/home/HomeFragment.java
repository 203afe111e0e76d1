/*
 * Home screen fragment. Its navigation bar title shows the current house's garden name, and its
 * list shows a top menu, a message bar and store banners. It requests the store list when its view
 * is created and, on success, hands the store manager's stored list to the adapter. It observes
 * user info only while its view exists: it registers in onCreateView and unregisters in
 * onDestroyView. It refreshes the title when user info arrives or changes, and when the house list
 * screen returns RESULT_OK.
 */
package com.fenvinia.polymall.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvinia.polymall.R;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;
import com.fenvinia.polymall.logic.account.PmsHouseInfo;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.store.StoreSummary;
import com.fenvinia.polymall.ui.BaseActivity;
import com.fenvinia.polymall.ui.widget.NavigationBar;

import java.util.List;

public class HomeFragment extends Fragment implements IAccountManager.IUserInfoObserver {

	protected NavigationBar mNavigationBar;
	protected ListView mListView;
	protected HomeListAdapter mListAdpater;

	/**
	 * Marks results coming back from HouseListActivity; onActivityResult ignores any other request
	 * code.
	 */
	private static final int REQUEST_CODE_HOUSE_LIST = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);

		mNavigationBar = (NavigationBar) view.findViewById(R.id.navigationbar);
		mNavigationBar.setTitle("熊猫开门");
		// Tapping the title opens the house list, where the current house can be switched.
		mNavigationBar.getTitleTextView().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goHouseList();
					}
				});

		mListView = (ListView) view.findViewById(R.id.home_lv);
		mListAdpater = new HomeListAdapter(getActivity());
		mListView.setAdapter(mListAdpater);

		requestStoreList();
		LogicService.accountManager().addUserInfoObserver(this);
		return view;
	}

	protected void initNavigation() {
		PmsHouseInfo houseInfo = LogicService.accountManager()
				.loadCurrentPmsHouseInfo();
		// With no current house the title stays as it was, which at first is the fixed title set
		// in onCreateView.
		if (houseInfo != null) {
			String garden = houseInfo.getmAddressGarden();
			mNavigationBar.setTitle(garden);
		}
	}

	protected void requestStoreList() {
		LogicService.storeManager().requestStoreList(new RequestDataCallback() {

			@Override
			public void onSuccess() {
				List<StoreSummary> storeSummaries = LogicService.storeManager()
						.loadStoreList();
				mListAdpater.setData(storeSummaries, true);
			}

			@Override
			public void onFailure(String errMsg) {
				// The failure can arrive after the fragment has been detached, when getActivity()
				// returns null. The cast requires the host to be a BaseActivity.
				if (getActivity() != null) {
					((BaseActivity) getActivity()).showToast(errMsg);
				}
			}
		});
	}

	@Override
	public void onUserInfoGot() {
		initNavigation();
	}

	@Override
	public void onUserInfoChanged() {
		initNavigation();
	}

	protected void goHouseList() {
		Intent intent = new Intent(getActivity(), HouseListActivity.class);
		startActivityForResult(intent, REQUEST_CODE_HOUSE_LIST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_HOUSE_LIST
				&& resultCode == Activity.RESULT_OK) {
			initNavigation();
		}
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so no user-info callback reaches a
		// navigation bar whose view has been destroyed.
		LogicService.accountManager().removeUserInfoObserver(this);
		super.onDestroyView();
	}
}
