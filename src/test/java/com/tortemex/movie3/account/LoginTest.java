/*
 * Checks ActLogin's button. A good login stores account, password and D_id, keeps the PHPSESSID
 * cookie both in MyCookieStore and in prefs, and opens the menu. Empty or blank fields get a hint
 * toast and take focus. A wrong password shows the server's message and stores nothing. Other
 * tests reuse login() to fill the form.
 */
package com.tortemex.movie3.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.http.cookie.Cookie;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.MyCookieStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J4 login (ActLogin). */
public class LoginTest extends AccountScreens {

	static ActLogin login(String account, String password) {
		ActLogin login = Robolectric.buildActivity(ActLogin.class).setup().get();
		type(login, R.id.act_login_et_username, account);
		type(login, R.id.act_login_et_password, password);
		return login;
	}

	@Test
	public void goodLoginKeepsTheSessionAndOpensTheMenu() {
		// The cookie store is static, so clearing it makes sure the session found below came from
		// this login.
		MyCookieStore.cookieStore = null;
		ActLogin login = login("student01", "123456");
		login.findViewById(R.id.act_login_btn_login).performClick();
		assertEquals(ActMenu.class.getName(), target(started()));
		assertTrue(login.isFinishing());
		assertEquals("student01", pref("account"));
		assertEquals("123456", pref("password"));
		assertEquals("1001", pref("D_id"));
		String session = null;
		// If several cookies are named PHPSESSID, the last one wins.
		for (Cookie c : MyCookieStore.cookieStore.getCookies()) {
			if (c.getName().equals("PHPSESSID")) session = c.getValue();
		}
		assertTrue(session != null && !session.isEmpty());
		assertEquals(session, pref("PHPSESSID"));
	}

	@Test
	public void emptyNameOrPasswordIsHinted() {
		ActLogin login = login("", "123456");
		assertEquals("请输入用户名～", toastAfterClick(login, R.id.act_login_btn_login));
		assertTrue(login.findViewById(R.id.act_login_et_username).hasFocus());
		type(login, R.id.act_login_et_username, "student01");
		// A password of one space is refused like an empty one, and focus moves to that field.
		type(login, R.id.act_login_et_password, " ");
		assertEquals("请输入密码～", toastAfterClick(login, R.id.act_login_btn_login));
		assertTrue(login.findViewById(R.id.act_login_et_password).hasFocus());
		assertNull(nextStarted());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		ActLogin login = login("student01", "wrong");
		// 密码错误 comes back from the backend rather than a local check, and the screen stays open.
		assertEquals("密码错误", toastAfterClick(login, R.id.act_login_btn_login));
		assertNull(nextStarted());
		assertFalse(login.isFinishing());
		assertNull(pref("D_id"));
	}
}
