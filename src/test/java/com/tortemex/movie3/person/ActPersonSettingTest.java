/*
 * Checks the settings screens against the backend. logInOnScreen drives the real login screen, and
 * myDataBySession asks the profile route with only the cookies held in the app's cookie store,
 * which shows whether the server session is still alive. Logout is checked from both sides: the
 * prefs are cleared and the server stops answering with the profile. The about test sets a version
 * name through the package manager shadow before the screen reads it. The password test checks
 * that a wrong old password is refused and that the new password works for a later login.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;

import org.apache.http.cookie.Cookie;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J20: logout, about (version, update check, contact page) and the password change. */
public class ActPersonSettingTest extends PersonTest {

	/** Logs in through the login screen; true when it went on to ActMenu. */
	private static boolean logInOnScreen(String account, String password) throws Exception {
		ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
		((EditText) login.findViewById(R.id.act_login_et_username)).setText(account);
		((EditText) login.findViewById(R.id.act_login_et_password)).setText(password);
		login.findViewById(R.id.act_login_btn_login).performClick();
		// Waits for either outcome, so a refused login ends the wait instead of timing out.
		waitFor(() -> login.isFinishing() || "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// True only when the login screen finished and the next activity started is ActMenu.
		return login.isFinishing() && ActMenu.class.getName().equals(nextStarted().getComponent().getClassName());
	}

	/** The profile as the session of the app's cookie store sees it (no D_id). */
	private static String myDataBySession() throws Exception {
		// Builds "name=value;" for each cookie; an empty store gives an empty Cookie header.
		String cookie = "";
		for (Cookie c : MyCookieStore.cookieStore.getCookies()) {
			cookie += c.getName() + "=" + c.getValue() + ";";
		}
		return post("/clientapi.php/account/myData", cookie, "");
	}

	@Test
	public void logoutEndsTheSessionClearsTheLoginAndReturnsToLogin() throws Exception {
		assertTrue(logInOnScreen("student01", "123456"));
		// While the session holds, the profile reply carries state "1".
		assertTrue(myDataBySession().contains("\"state\":\"1\""));
		ActPersonSetting setting = Robolectric.buildActivity(ActPersonSetting.class).setup().get();
		setting.findViewById(R.id.tv_quit).performClick();
		alert("请确认").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ActLogin.class.getName(), started().getComponent().getClassName());
		assertTrue(setting.isFinishing());
		// pref gives "" for a missing key, so the joined string is empty only if all four prefs
		// are empty.
		assertEquals("", pref("account") + pref("password") + pref("D_id") + pref("PHPSESSID"));
		// The same cookies now get the login-required reply, so the server session has ended and
		// not only the local prefs.
		assertTrue(myDataBySession().contains("请登录！"));
	}

	@Test
	public void aboutShowsTheVersionChecksForUpdatesAndLoadsTheContactPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Must be set before the screen is built, since the screen reads the version name while it
		// is created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.3";
		ActPersonSettingAbout about = Robolectric.buildActivity(ActPersonSettingAbout.class).setup().get();
		assertEquals("1.0.3", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		// The backend's update check answers that this version is current.
		waitForToast("当前已是最新版本");
		String page = shadowOf((WebView) about.findViewById(R.id.wv_version)).getLastLoadedUrl();
		assertEquals(ConstantUrl.BASE + ConstantUrl.CONTACTUS, page);
		// Strips the backend's base from the loaded URL to get a path for get(), then checks that
		// the served page really is the contact page.
		assertTrue(new String(get(page.substring(backend.base().length())), "UTF-8").contains("联系我们"));
	}

	/**
	 * Builds a fresh screen on each call and types the same value into both new-password fields,
	 * so only the old password decides the outcome.
	 */
	private static void changePwd(String old, String neu) {
		ActPersonSettingChangePwd screen = Robolectric.buildActivity(ActPersonSettingChangePwd.class).setup().get();
		((EditText) screen.findViewById(R.id.act_changepw_account)).setText(old);
		((EditText) screen.findViewById(R.id.et_act_changepwd_pwd)).setText(neu);
		((EditText) screen.findViewById(R.id.et_act_changepwd_pwd_two)).setText(neu);
		screen.findViewById(R.id.act_changepw_btn).performClick();
	}

	@Test
	public void changePwdRefusesAWrongOldOneAndTheNewOneLogsIn() throws Exception {
		logIn("student01");
		changePwd("000000", "abcdef");
		// A refused change shows the toast and does not navigate.
		waitForToast("原密码错误");
		changePwd("123456", "abcdef");
		assertEquals(ActMenu.class.getName(), started().getComponent().getClassName());
		// A successful change also rewrites the stored password pref.
		assertEquals("abcdef", pref("password"));
		// Logging in with the new password shows that the backend changed it.
		assertTrue(logInOnScreen("student01", "abcdef"));
	}
}
