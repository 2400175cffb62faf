/*
 * Static helpers that read the context's DisplayMetrics for the screen size in pixels and for
 * dp-to-pixel conversion.
 */
package com.tortemex.movie3.newvideoplay;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversions from the context's DisplayMetrics, which follow the current
 * orientation.
 */
public class DensityUtil {

	public static float getWidthInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static float getHeightInPx(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 gives 5 rather than 4.
		return (int) (dpValue * scale + 0.5f);
	}
}
