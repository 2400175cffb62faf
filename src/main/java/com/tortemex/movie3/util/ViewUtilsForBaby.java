/*
 * Converts a size in dip to screen pixels by the display density, rounding half up: 15 dip at
 * density 1.5 gives (int) (22.5 + 0.5) = 23.
 */
package com.tortemex.movie3.util;

import android.content.Context;

public class ViewUtilsForBaby {

	/** dip to pixels, rounded. */
	public static int dip2px(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
