/*
 * Static helpers for the account tests, on top of AppTest: the Robolectric application as a
 * Context, a preference read that defaults to null, typing into an EditText by id, and the class
 * name an Intent targets.
 */
package com.tortemex.movie3.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.tortemex.movie3.AppTest;
import com.tortemex.sdk.action.ActionCommon;

import org.robolectric.RuntimeEnvironment;

/** What the account tests share: reading prefs, typing and clicking on a screen, waiting for a toast. */
abstract class AccountScreens extends AppTest {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Gives null for a key never written, which the tests assert to show that a step left no
	 * trace.
	 */
	static String pref(String key) {
		return ActionCommon.readPreference(app(), key, null);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String target(Intent intent) {
		// Throws if the intent has no component, so use it only on explicit intents.
		return intent.getComponent().getClassName();
	}
}
