/*
 * Reads the default display's current metrics into a fresh DisplayMetrics and returns its pixel
 * width.
 */
package com.tortemex.movie3.constant;

import android.app.Activity;
import android.util.DisplayMetrics;

public class BaseTools {

	/** Screen width in pixels. */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
