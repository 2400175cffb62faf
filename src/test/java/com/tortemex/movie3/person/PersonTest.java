/*
 * Base class for the person screens' tests, built on AppTest. logIn writes the prefs directly
 * instead of driving the login screen, and pref reads them back. next, alert and waitForToast poll
 * Robolectric's shadows until the expected activity, dialog or toast appears. post and get call
 * the backend over plain HTTP, so a test can check server-side state on its own.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.tortemex.movie3.AppTest;
import com.tortemex.sdk.action.ActionCommon;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The person screens' tests: a user logged in as login leaves the prefs, and small ways to look at the screens. */
public abstract class PersonTest extends AppTest {

	/** Writes the prefs the login screen writes for the seed's account. */
	static void logIn(String account) {
		// Takes the password and D_id from the backend's record of the account. An empty PHPSESSID
		// leaves no session id in the prefs.
		Map<String, Object> a = backend.account(account);
		pref("account", account);
		pref("password", (String) a.get("password"));
		pref("D_id", (String) a.get("D_id"));
		pref("PHPSESSID", "");
	}

	static String pref(String key) {
		// Any missing key reads as "".
		return ActionCommon.readPreference(RuntimeEnvironment.getApplication(), key, "");
	}

	/** The next Activity the app starts, which must be of the class; then started as the system would. */
	static <T> T next(Class<T> expected) throws Exception {
		Intent i = started();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		// Launches the checked intent and casts the activity it builds to the expected class.
		return expected.cast(launch(i));
	}

	/** Waits for an alert dialog with the title to show. */
	static AlertDialog alert(final String title) {
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// The latest dialog must be showing and carry the title. A hidden one, or one with
			// another title, keeps the wait going; a null title compares as "null".
			return d != null && d.isShowing() && title.equals(String.valueOf(shadowOf(d).getTitle()));
		});
		// Fetches the latest dialog again, which is the one just matched unless another opened in
		// between.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void waitForToast(final String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks the stand-in as the app would (form POST), with a Cookie header when given; the reply's body. */
	static String post(String path, String cookie, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// A null cookie sends no Cookie header at all, while "" sends an empty one.
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		// The form is written in UTF-8, and the stream is closed before the reply is read.
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		return new String(read(c), StandardCharsets.UTF_8);
	}

	/** A file the stand-in serves (GET). */
	static byte[] get(String path) throws Exception {
		return read((HttpURLConnection) new URL(backend.base() + path).openConnection());
	}

	/** The body of the reply, whatever its status. */
	private static byte[] read(HttpURLConnection c) throws Exception {
		// A status of 400 or more is read from the error stream, so failed calls still return
		// their body.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			in.transferTo(b);
			return b.toByteArray();
		}
	}
}
