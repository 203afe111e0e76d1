/*
 * Opens the express web page in the shared web activity. The base URL has the stored user's mobile
 * number appended to it, or nothing is appended when no user info is stored.
 */
package com.fenvinia.polymall.ui.express;

import android.os.Bundle;

import com.fenvinia.polymall.application.UrlConstant;
import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.UserInfo;
import com.fenvinia.polymall.ui.web.WebActivity;

public class ExpressHomeActivity extends WebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		UserInfo userInfo = LogicService.accountManager().loadUserInfo();
		mExternalUrl = UrlConstant.EXPRESS_URL
				+ ( (userInfo == null) ? "" : userInfo.getmMobile());
		super.onCreate(savedInstanceState);
		mtitle = "熊猫开仓";
		mNavigationBar.setTitle(mtitle);
	}
}
