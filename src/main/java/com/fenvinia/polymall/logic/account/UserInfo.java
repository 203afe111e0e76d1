/*
 * Holds one user's profile fields as parsed from a user_info JSON object, with the gender kept as
 * a small code. AccountManager keeps one instance and replaces it whole after login, user-info and
 * profile-update replies. The setters allow local edits, but nothing in the account manager calls
 * them.
 */
package com.fenvinia.polymall.logic.account;

import com.fenvinia.polymall.utils.JsonUtil;

import org.json.JSONObject;

public class UserInfo {
	
	/**
	 * Gender codes 0 to 3 as stored in mGender. A value outside this range from the server is kept
	 * as is, since the constructor does not check it.
	 */
	public static final int GENDER_UNKNOW = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;
	public static final int GENDER_BISEXUAL = 3;
	
	/**
	 * After login this id is written to preferences. Zero there means logged out, so a parsed uid
	 * of 0 would leave isLogined false even after a successful login.
	 */
	long mUserId;
	int mGroupId;
	String mUserName;
	String mNickName;
	int mGender;	
	String mMobile;
	String mEmail;
	String mAvatar;
	String mAvatarSmall;
	String mAvatarBig;
	
	/**
	 * Reads fields by their server key names, such as uid, gid and avatar_small. What a missing
	 * key produces depends on JsonUtil.
	 */
	public UserInfo(JSONObject json) {
		mUserId = JsonUtil.getLong(json, "uid");
		mGroupId = JsonUtil.getInt(json, "gid");
		mUserName = JsonUtil.getString(json, "username");
		mNickName = JsonUtil.getString(json, "nickname");
		mGender = JsonUtil.getInt(json, "gender");
		mMobile = JsonUtil.getString(json, "mobile");
		mEmail = JsonUtil.getString(json, "email");
		mAvatar = JsonUtil.getString(json, "avatar");
		mAvatarSmall = JsonUtil.getString(json, "avatar_small");
		mAvatarBig = JsonUtil.getString(json, "avatar_big");
	}

	public long getmUserId() {
		return mUserId;
	}

	public void setmUserId(long mUserId) {
		this.mUserId = mUserId;
	}

	public int getmGroupId() {
		return mGroupId;
	}

	public void setmGroupId(int mGroupId) {
		this.mGroupId = mGroupId;
	}

	public String getmUserName() {
		return mUserName;
	}

	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}

	public String getmNickName() {
		return mNickName;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public int getmGender() {
		return mGender;
	}

	public void setmGender(int mGender) {
		this.mGender = mGender;
	}

	public String getmMobile() {
		return mMobile;
	}

	public void setmMobile(String mMobile) {
		this.mMobile = mMobile;
	}

	public String getmEmail() {
		return mEmail;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public String getmAvatar() {
		return mAvatar;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}

	public String getmAvatarSmall() {
		return mAvatarSmall;
	}

	public void setmAvatarSmall(String mAvatarSmall) {
		this.mAvatarSmall = mAvatarSmall;
	}

	public String getmAvatarBig() {
		return mAvatarBig;
	}

	public void setmAvatarBig(String mAvatarBig) {
		this.mAvatarBig = mAvatarBig;
	}
	
}
