/*
 * Reports network state from the system connectivity service's active network: whether one exists
 * and is available, and whether it is Wi-Fi.
 */
package com.fenvinia.polymall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	
	/**
	 * 判断网络是否可用
	 */
	public static boolean hasNetwork(Context context)
    {
        // Any throwable, such as one from a null context or a missing service, is logged and
        // yields false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null)
            {
                if (networkInfo.isAvailable()) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
	/**
	 * 判断当前用户是否使用wifi连接网络
	 */
	 public static boolean isWifi(Context context) {
	        ConnectivityManager connectMgr = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        
	        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
	        if (networkInfo != null) {
	            // Mobile or other active types give false, and no active network also gives false;
	            // a null context throws here, since nothing is caught.
	            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	        }

	        return false;
	    }
}
