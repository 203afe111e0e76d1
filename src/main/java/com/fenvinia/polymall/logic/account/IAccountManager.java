/*
 * Declares the account operations, the cached account data the UI reads and two observer types. In
 * AccountManager, onAccountLogined fires after a successful mobile login and onAccountLogouted on
 * logout. onUserInfoGot follows requestUserInfo, and onUserInfoChanged follows updateProfile. Each
 * observer is called only after the request's own callback has run.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.base.RequestDataCallback;

import java.util.List;

public interface IAccountManager {

	void requestSecurityCode(String phoneNum, 
			RequestDataCallback callback);

	/**
	 * 手机号登录
	 * 
	 * @param phoneNum 手机号
	 * @param securityCode 短信获取的验证码
	 */
	void mobileLogin(String phoneNum, String securityCode, 
			RequestDataCallback callback);
	
	/**
	 * 注销登录
	 */
	void logout();
	
	/**
	 * 返回当前用户是否已经登陆
	 */
	boolean isLogined();
	
	void requestUserInfo(RequestDataCallback callback);
	
	void updateProfile(String nick, String headImagePath, 
			RequestDataCallback callback);
	
	UserInfo loadUserInfo();
	
	List<PmsHouseInfo> loadPmsHouseInfoList();

	PmsHouseInfo loadCurrentPmsHouseInfo();
	

	boolean setCurrentPmsHouse(int propertyId); //返回值标注是否设置成功

	
	public interface IAccountStateObserver {
		void onAccountLogined();
		void onAccountLogouted();
	}
	
	public interface IUserInfoObserver {
		void onUserInfoGot();
		void onUserInfoChanged();
	}
	
	void addAccountStateObserver(IAccountStateObserver observer);
	void removeAccountStateObserver(IAccountStateObserver observer);
	
	void addUserInfoObserver(IUserInfoObserver observer);
	void removeUserInfoObserver(IUserInfoObserver observer);
}
