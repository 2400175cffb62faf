/*
 * Fills ActReg's form with filled(), which passes every local check, then changes one thing at a
 * time. A good registration is read back from the backend and followed by a login on the screen it
 * starts. The phone check is shown to run before the terms check, with nothing sent, and a taken
 * account shows the server's message. The terms link opens ActRegService loading the terms under
 * the backend's base address.
 */
package com.tortemex.movie3.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J5 register (ActReg) and its terms page (ActRegService). */
public class RegTest extends AccountScreens {

	/** The form filled in as it passes every check. */
	static ActReg filled(String account) {
		ActReg reg = Robolectric.buildActivity(ActReg.class).setup().get();
		// The fixed values pass each check: matching passwords, an address with a dot, an 11-digit
		// number starting 139, and the agree box ticked.
		type(reg, R.id.et_act_quick_reg_num, account);
		type(reg, R.id.et_act_quick_reg_pwd, "pw2015");
		type(reg, R.id.et_act_quick_reg_pwd_sure, "pw2015");
		type(reg, R.id.et_act_quick_reg_pwd_nickname, "小红");
		type(reg, R.id.et_act_quick_reg_mail, "xh@example.com");
		type(reg, R.id.et_act_quick_reg_name, "李小红");
		type(reg, R.id.et_act_quick_reg_phone, "13912345678");
		((CheckBox) reg.findViewById(R.id.agree)).setChecked(true);
		return reg;
	}

	@Test
	public void registeredAccountThenLogsIn() throws Exception {
		ActReg reg = filled("student09");
		assertEquals("注册成功～", toastAfterClick(reg, R.id.btn_act_quick_reg));
		Map<String, Object> stored = backend.account("student09");
		// The backend keeps the password and phone exactly as sent.
		assertEquals("pw2015", stored.get("password"));
		assertEquals("13912345678", stored.get("phoneNum"));
		Intent next = started();
		assertEquals(ActLogin.class.getName(), target(next));
		assertTrue(reg.isFinishing());

		// The login screen is launched from the started intent and only the password is typed, so
		// its account field already holds student09.
		ActLogin login = launch(next);
		type(login, R.id.act_login_et_password, "pw2015");
		login.findViewById(R.id.act_login_btn_login).performClick();
		assertEquals(ActMenu.class.getName(), target(started()));
		// The login stores the D_id the backend gave the new account.
		assertEquals(stored.get("D_id"), pref("D_id"));
	}

	@Test
	public void fieldsAreCheckedInOrder() {
		ActReg reg = filled("student09");
		// 160 is refused and 170 accepted. With both the phone and the agree box wrong, only the
		// phone toast shows and the phone field takes focus, so the phone is checked first.
		type(reg, R.id.et_act_quick_reg_phone, "16012345678");
		((CheckBox) reg.findViewById(R.id.agree)).setChecked(false);
		assertEquals("请输入正确的手机号", toastAfterClick(reg, R.id.btn_act_quick_reg));
		assertTrue(reg.findViewById(R.id.et_act_quick_reg_phone).hasFocus());
		type(reg, R.id.et_act_quick_reg_phone, "17012345678");
		// Then the unticked box is reported, no account reaches the backend and no screen starts.
		assertEquals("请同意视频协议", toastAfterClick(reg, R.id.btn_act_quick_reg));
		assertNull(backend.account("student09"));
		assertNull(nextStarted());
	}

	@Test
	public void takenAccountShowsTheServersMessage() {
		// teacher01 already exists in the backend, which answers 该账号已存在, and the form stays open.
		ActReg reg = filled("teacher01");
		assertEquals("该账号已存在", toastAfterClick(reg, R.id.btn_act_quick_reg));
		assertFalse(reg.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void termsLinkLoadsTheTermsPage() throws Exception {
		ActReg reg = Robolectric.buildActivity(ActReg.class).setup().get();
		reg.findViewById(R.id.tv_act_quick_reg_server).performClick();
		ActRegService terms = launch(nextStarted());
		WebView web = (WebView) terms.findViewById(R.id.wv_reg_service);
		// The WebView loads /clientapi.php/service/tiaokuan under the backend's base address.
		assertEquals(backend.base() + "/clientapi.php/service/tiaokuan", shadowOf(web).getLastLoadedUrl());
	}
}
