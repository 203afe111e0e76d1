/*
 * Stores small values as strings in private SharedPreferences files, using the "default" file
 * unless a category is given, through the application held by ApplicationHolder. Numeric ids are
 * written as their decimal text and parsed back on read.
 */
package com.fenvinia.polymall.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * @Description 共享偏好设置存储读取工具类
 */
public class SharePreferenceUtil {

	private static final String KEY_USER_ID = "user_id";
	private static final String KEY_PROPERTY_ID = "property_id";
	private static final String DEFAULT_CATEGORY = "default";

	public static void setUserId(long userId) {
		setString(KEY_USER_ID, String.valueOf(userId));
	}

	public static long getUserId() {
		String value = getString(KEY_USER_ID, "");
		// A missing or empty value gives 0, and "42" gives 42; text that is not a number throws
		// NumberFormatException.
		return TextUtils.isEmpty(value) ? 0 : Long.valueOf(value);
	}

	public static void setPropertyId(int propertyId) {
		setString(KEY_PROPERTY_ID, String.valueOf(propertyId));
	}

	public static int getPropertyId() {
		String value = getString(KEY_PROPERTY_ID, "");
		return TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
	}

	public static String getString(String key, String defaultValue) {
		return getString(DEFAULT_CATEGORY, key, defaultValue);
	}

	public static String getString(String category, String key, String defaultValue) {
		SharedPreferences preferences;
		Application application = ApplicationHolder.getmApplication();
		// Without an application, reads return the default and writes return false, so calls made
		// before it is set store nothing.
		if (application == null) {
			return defaultValue;
		}
		preferences = application.getSharedPreferences(category, 0);
		return preferences.getString(key, defaultValue);
	}

	public static boolean setString(String key, String value) {
		return setString(DEFAULT_CATEGORY, key, value);
	}

	public static boolean setString(String category, String key, String value) {
		Application application = ApplicationHolder.getmApplication();
		if (application == null) {
			return false;
		}
		SharedPreferences preferences = application.getSharedPreferences(category, 0);
		// commit writes synchronously and returns whether the write succeeded.
		return preferences.edit().putString(key, value).commit();
	}
}
