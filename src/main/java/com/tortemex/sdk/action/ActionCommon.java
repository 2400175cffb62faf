/*
 * Reads and writes string settings in one private preferences file, so any caller with a Context
 * sees the same values.
 */
package com.tortemex.sdk.action;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all kept in one SharedPreferences file.
 */
public class ActionCommon {

	private static final String PREFS_NAME = "IFSDK_Preferences";

	public static String readPreference(Context context, String key, String def) {
		// A key that was never written returns def.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getString(key, def);
	}

	public static void writePreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit() writes before returning, so a readPreference that follows at once already sees
		// the new value.
		editor.commit();
	}
}
