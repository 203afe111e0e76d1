/*
 * Converts dp to pixels and reads the screen width from the display metrics of a Context, or of
 * the system resources when the Context is null.
 */
package com.fenvinia.polymall.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class SystemInfoUtil {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
		// 0.5 gives 5.
		return (int) (dp * getDisplayMetrics(context).density + 0.5f);
	}

	public static int getDevicePixelWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	/** The system's metrics when there is no Context yet. */
	private static DisplayMetrics getDisplayMetrics(Context context) {
		return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
	}
}
