/*
 * Thin wrappers over android.util.Log, with tags made from a class's simple name.
 */
package com.tortemex.sdk.util;

import android.util.Log;

public class MULog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static String makeLogTag(Class<?> cls) {
		return cls.getSimpleName();
	}
}
