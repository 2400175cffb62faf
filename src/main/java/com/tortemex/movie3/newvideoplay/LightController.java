/*
 * Reads and sets one window's brightness on a 0-255 scale, converting to and from the window
 * attribute's 0-1 range.
 */
package com.tortemex.movie3.newvideoplay;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of one Activity's window on a 0-255 scale, through the window's screenBrightness
 * (0-1). Until the window sets its own, the system brightness is what the screen shows.
 */
public class LightController {

	public static int getLightness(Activity act) {
		float brightness = act.getWindow().getAttributes().screenBrightness;
		// A negative value, the default -1, means the window follows the system setting, so that
		// setting is read instead, or 255 if it is not found.
		if (brightness < 0)
			return Settings.System.getInt(act.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, 255);
		return Math.round(brightness * 255);
	}

	/** Values outside 0-255 are clamped, as the swipe gestures may overshoot. */
	public static void setLightness(Activity act, int value) {
		int light = Math.max(0, Math.min(value, 255));
		WindowManager.LayoutParams lp = act.getWindow().getAttributes();
		// Example: 128 becomes about 0.502, and getLightness rounds it back to 128.
		lp.screenBrightness = light / 255f;
		act.getWindow().setAttributes(lp);
	}
}
