package com.fenvinia.polymall.utils;

import android.app.Application;

/**
 * Keeps the running Application for code that has no Context of its own.
 */
public class ApplicationHolder {

	/**
	 * Null until setmApplication is called; FileUtil.createImageFile reads it.
	 */
	private static Application mApplication;

	public static Application getmApplication() {
		return mApplication;
	}

	public static void setmApplication(Application application) {
		mApplication = application;
	}
}
