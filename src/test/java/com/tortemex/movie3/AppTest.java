/*
 * Base class that starts one in-process Backend for the whole JVM and rewrites ConstantUrl's
 * addresses to point at it before each test. It also provides helpers that drive the main looper
 * until an asynchronous reply has an effect: waiting, reading the toast after a click, and taking
 * and launching the Activities the app starts. The lazily created application means ConstantUrl
 * can be rewritten before app code reads it.
 */
package com.tortemex.movie3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tortemex.backend.Backend;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.action.ActionCommon;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the backend stand-in runs in-process on a free port, the `backend` setting names it, and
 * ConstantUrl is pointed at it before the application (created lazily, on first use) starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class AppTest {

	/**
	 * The address prefix that pointConstantUrl looks for at the start of each ConstantUrl value.
	 */
	public static final String FIXED = "http://172.16.90.16";

	/**
	 * Static so that every test in the JVM shares one server; only the first test starts it.
	 */
	protected static Backend backend;

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			// Port 0 lets the system pick a free port, and base() gives the resulting address.
			backend = Backend.start(0);
			System.setProperty("backend", backend.base());
		}
		// Runs before every test, including the first, so one test's server-side changes do not
		// carry into the next.
		backend.reset();
		pointConstantUrl();
	}

	/** Replaces the fixed address at the head of every ConstantUrl field with the `backend` setting. */
	public static void pointConstantUrl() throws Exception {
		String to = System.getProperty("backend");
		// getFields() returns public fields only, and only static String fields are touched.
		for (Field f : ConstantUrl.class.getFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
				String v = (String) f.get(null);
				// After the first rewrite the values no longer start with FIXED, so later calls
				// change nothing. For example, FIXED + "/common/x" becomes base + "/common/x".
				if (v != null && v.startsWith(FIXED)) f.set(null, to + v.substring(FIXED.length()));
			}
		}
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// A ten-second wall-clock limit; replies come from real threads, so simulated time alone
		// cannot wait for them.
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (true) {
			main.idle();
			// Checked after idle(), so callbacks that the reply posted to the main thread have run
			// first.
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Clicks the view and returns the text of the toast that follows (waiting for replies). */
	public static String toastAfterClick(Activity a, int id) {
		// The count is taken before the click, so a toast shown earlier is not mistaken for the
		// reply's toast.
		final int before = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the app to start an Activity and returns its Intent. */
	public static Intent started() {
		// The one-element array lets the lambda hand back the Intent it took.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted()) != null);
		return next[0];
	}

	/** Writes a pref as the app does (a saved login, for example). */
	public static void pref(String key, String value) {
		ActionCommon.writePreference(RuntimeEnvironment.getApplication(), key, value);
	}

	/** The Intent the app last started, or null. */
	public static Intent nextStarted() {
		// getNextStartedActivity removes the Intent from Robolectric's queue, so each started
		// Intent is returned once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the Activity that the intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
		// The Activity class is loaded from the Intent's component, and the Intent is passed on so
		// the Activity reads its extras.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}
}
