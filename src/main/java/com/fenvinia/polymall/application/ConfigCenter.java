/*
 * Fetches the logged-in user's default address, address list and cart, both when startup code
 * calls requestConfig and whenever AccountManager reports a login. The constructor registers the
 * instance as an account-state observer, so getting the shared instance through shareCenter is
 * what connects it to login events.
 */
package com.fenvinia.polymall.application;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.account.IAccountManager;

/**
 * 主要用于管理程序在启动、登录时的配置请求工作
 */
public class ConfigCenter implements IAccountManager.IAccountStateObserver {
	
	private static ConfigCenter gConfigCenter = null;
	
	/**
	 * The first call creates the instance, and that also registers it with the account manager.
	 */
	public static ConfigCenter shareCenter() {
		if(gConfigCenter == null) {
			gConfigCenter = new ConfigCenter();
		}
		
		return gConfigCenter;
	}

	public ConfigCenter () {
		LogicService.accountManager().addAccountStateObserver(this);
	}
	
	//程序启动时请求的配置
	public void requestConfig() {
		requestAccountConfig();
	}
	
	public void requestAccountConfig() {
		// Login is judged from the saved user id, so a session kept from an earlier run still
		// triggers these requests at startup. The null callbacks mean results are not reported
		// back here.
		if (LogicService.accountManager().isLogined()) { //检查是否已经登录
			LogicService.addressManager().requestDefaultAddress(null); //请求默认地址
			LogicService.addressManager().requestAddressList(null); //请求地址列表
			LogicService.cartManager().requestCartList(null);
		}
	}

	@Override
	public void onAccountLogined() { 
		// AccountManager calls this after a successful mobile login, which refreshes the same
		// account data as at startup.
		requestAccountConfig();
	}

	@Override
	public void onAccountLogouted() {
		
	}
	
}
