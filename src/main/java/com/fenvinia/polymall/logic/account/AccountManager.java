/*
 * Keeps the logged-in user's state and runs the account requests. Login state comes from the user
 * id saved in preferences, not from mUserInfo, so it survives restarts while the user object does
 * not. mobileLogin saves the user id, and requestUserInfo loads the house list and picks a current
 * house. Both report to observers that the base class keeps under string keys.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.logic.LogicService;
import com.fenvinia.polymall.logic.base.BaseLogicManager;
import com.fenvinia.polymall.logic.base.RequestDataCallback;
import com.fenvinia.polymall.logic.base.protocol.BaseResponse;
import com.fenvinia.polymall.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountManager extends BaseLogicManager implements IAccountManager {

	/**
	 * These keys group observers in the base class. Account-state and user-info listeners are kept
	 * apart so each list can be cast to its own interface.
	 */
	private String OB_KEY_ACCOUNT_STATE = "OB_KEY_ACCOUNT_STATE";
	private String OB_KEY_USER_INFO = "OB_KEY_USER_INFO";
	
	protected UserInfo mUserInfo;
	/**
	 * The same list object is returned by loadPmsHouseInfoList until requestUserInfo replaces it.
	 * logout clears it in place, so a caller still holding it sees it empty.
	 */
	protected List<PmsHouseInfo> mPmsHouseInfoList = new ArrayList<PmsHouseInfo>();
	PmsHouseInfo mCurrentHouseInfo;

	@Override
	public void requestSecurityCode(String phoneNum,
			final RequestDataCallback callback) {
		SecurityCodeRequest securityCodeRequest = new SecurityCodeRequest(phoneNum);
		sendRequest(securityCodeRequest, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				if (callback != null) 
					callback.onSuccess();
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null)
					callback.onFailure(errMsg);
			}
		});
	}

	@Override
	public void mobileLogin(String phoneNum, String securityCode, 
			final RequestDataCallback callback) {
		MobileLoginRequest mobileLoginRequest = new MobileLoginRequest(phoneNum, securityCode);
		sendRequest(mobileLoginRequest, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				// The cast relies on the response for this request being a MobileLoginResponse. If
				// no user object is parsed, the id is not saved, but the callback and observers
				// still run.
				mUserInfo = ((MobileLoginResponse) response).getmUserInfo();
				if (mUserInfo != null)
					SharePreferenceUtil.setUserId(mUserInfo.getmUserId());
				if (callback != null) 
					callback.onSuccess();
				//通知其他监听器
				List<Object> observers = getObservers(OB_KEY_ACCOUNT_STATE);
				// The caller's callback has already run by this point; only then are account-state
				// observers such as ConfigCenter told. getObservers gives null when none are
				// registered.
				if (observers != null) {
					for (Object object : observers) {
						IAccountStateObserver observer = (IAccountStateObserver) object;
						observer.onAccountLogined();
					}
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null)
					callback.onFailure(errMsg);
			}
		});
		
	}
	
	/**
	 * Writing id 0 is what makes isLogined return false. Cached user and house data are dropped
	 * before observers hear of the logout.
	 */
	@Override
	public void logout() {
		SharePreferenceUtil.setUserId(0);
		mUserInfo = null;
		mCurrentHouseInfo = null;
		mPmsHouseInfoList.clear();
		
		List<Object> observers = getObservers(OB_KEY_ACCOUNT_STATE);
		if (observers != null) {
			for (Object object : observers) {
				IAccountStateObserver observer = (IAccountStateObserver) object;
				observer.onAccountLogouted();
			}
		}
	}

	
	@Override
	public boolean isLogined() {
		return SharePreferenceUtil.getUserId() != 0;
	}
	
	@Override
	public void requestUserInfo(final RequestDataCallback callback) {
		UserInfoRequest userInfoRequest = new UserInfoRequest();
		sendRequest(userInfoRequest, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {
				mUserInfo = ((UserInfoResponse) response).getmUserInfo();
				mPmsHouseInfoList = ((UserInfoResponse) response).getmHouseInfos();
				// The current house is cleared first so it is never an entry from the old list.
				mCurrentHouseInfo = null; //当前房产从新列表中重新选
				
				//设置缺省房产信息
				if (mPmsHouseInfoList.size() > 0) {
					int seletedPropertyId = SharePreferenceUtil.getPropertyId();
					if (seletedPropertyId != 0) {
						// There is no break, so if two houses share the saved id, the last one
						// wins. For example, with saved id 7 and houses [3, 7], the current house
						// is the second one. With saved id 9 or 0, none matches, and the first
						// house (id 3) is used.
						for (PmsHouseInfo houseInfo : mPmsHouseInfoList) { //搜索当前用户是否有此房产信息
							if (seletedPropertyId == houseInfo.getmPropertyId()) {
								mCurrentHouseInfo = houseInfo;
							}
						}
					}
					
					if (mCurrentHouseInfo == null) {//如果发现没有找到，或者之前没有设置房产
						mCurrentHouseInfo = mPmsHouseInfoList.get(0);
					}							
				}
				
				if (mPmsHouseInfoList.size() > 0) {
					//有房产信息时，请求消息列表
					LogicService.pmsManager().requestMsgList(null);
				}
				
				// The user object and house list are updated before the callback, so the callback
				// can read them through the load methods.
				if (callback != null) 
					callback.onSuccess();
				
				//通知其他监听器
				List<Object> observers = getObservers(OB_KEY_USER_INFO);
				if (observers != null) {
					for (Object object : observers) {
						IUserInfoObserver observer = (IUserInfoObserver) object;
						observer.onUserInfoGot();
					}
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {
				if (callback != null)
					callback.onFailure(errMsg);			}
		});
	}

	@Override
	public void updateProfile(String nick, String headImagePath,
			final RequestDataCallback callback) {
		UpdateProfileRequest request = new UpdateProfileRequest(nick, headImagePath);
		sendRequest(request, new SendRequestCallBack() {
			@Override
			public void onRequestSuccess(BaseResponse response) {				
				// The cached user is replaced by the server's returned copy rather than edited
				// locally.
				mUserInfo = ((UpdateProfileResponse) response).getmUserInfo();
				if (callback != null) 
					callback.onSuccess();
				
				List<Object> observers = getObservers(OB_KEY_USER_INFO);
				if (observers != null) {
					for (Object object : observers) {
						IUserInfoObserver observer = (IUserInfoObserver) object;
						observer.onUserInfoChanged();
					}
				}
			}
			@Override
			public void onRequestFailure(String errMsg) {	
				if (callback != null)
					callback.onFailure(errMsg);			}
		});
	}

	@Override
	public UserInfo loadUserInfo() {
		return mUserInfo;
	}

	@Override
	public List<PmsHouseInfo> loadPmsHouseInfoList() {
		return mPmsHouseInfoList;
	}
	
	@Override
	public PmsHouseInfo loadCurrentPmsHouseInfo() {
		return mCurrentHouseInfo;
	}
	
	/**
	 * Only an id present in the current list is accepted. Then the id is saved, the current house
	 * is set, and messages are requested. For an unknown id it returns false and changes nothing.
	 */
	@Override
	public boolean setCurrentPmsHouse(int propertyId) {
		boolean success = false;
		for (PmsHouseInfo houseInfo : mPmsHouseInfoList) {
			if (propertyId == houseInfo.getmPropertyId()) {
				SharePreferenceUtil.setPropertyId(propertyId);
				mCurrentHouseInfo = houseInfo;
				LogicService.pmsManager().requestMsgList(null);
				success = true;
				break;
			}
		}
		return success;
	}
	
	@Override
	public void addAccountStateObserver(IAccountStateObserver observer) {
		addObserver(OB_KEY_ACCOUNT_STATE, observer);
	}

	@Override
	public void removeAccountStateObserver(IAccountStateObserver observer) {
		removeObserver(OB_KEY_ACCOUNT_STATE, observer);
	}
	
	@Override
	public void addUserInfoObserver(IUserInfoObserver observer) {
		addObserver(OB_KEY_USER_INFO, observer);
	}

	@Override
	public void removeUserInfoObserver(IUserInfoObserver observer) {
		removeObserver(OB_KEY_USER_INFO, observer);
	}

}
