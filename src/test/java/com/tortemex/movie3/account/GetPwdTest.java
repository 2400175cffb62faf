/*
 * Drives ActGetPwd from sending an e-mailed code, through the send button's countdown, to a reset
 * with that code, and then logs in with the new password through LoginTest.login. The code comes
 * from what the backend last issued for student01, not from any mail. Backend state shows that a
 * wrong code or a bad address leaves the password and the codes untouched.
 */
package com.tortemex.movie3.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J6 password reset by an e-mailed code (ActGetPwd). */
public class GetPwdTest extends AccountScreens {

	/** The screen with the account and its e-mail filled in. */
	static ActGetPwd screen(String email) {
		// setup() takes the activity through create, start and resume, so the views exist before
		// type() fills them.
		ActGetPwd act = Robolectric.buildActivity(ActGetPwd.class).setup().get();
		type(act, R.id.act_getpw_account, "student01");
		// The address goes in the act_getpw_phone field, and its format is checked there, as
		// badEmailSendsNoCode shows.
		type(act, R.id.act_getpw_phone, email);
		return act;
	}

	static void typeCodeAndPassword(ActGetPwd act, String code, String pwd) {
		type(act, R.id.act_getpw_verification, code);
		type(act, R.id.et_act_getpwd_pwd, pwd);
		type(act, R.id.et_act_getpwd_pwd_two, pwd);
	}

	@Test
	public void sentCodeResetsThePasswordWhichThenLogsIn() {
		ActGetPwd act = screen("student01@example.com");
		Button send = (Button) act.findViewById(R.id.act_getpw_send);
		assertEquals("验证码已发送到您的邮箱", toastAfterClick(act, R.id.act_getpw_send));
		// After one simulated second the label reads 剩余时间:5Ns, any value from 50 to 59, and the
		// button cannot be clicked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(send.getText().toString(), send.getText().toString().matches("剩余时间:5\\ds"));
		assertFalse(send.isClickable());
		// Sixty more seconds run the countdown out, so the label returns to 重新发送 and the button is
		// clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新发送", send.getText().toString());
		assertTrue(send.isClickable());

		// The code the send step really issued is used, so the reset is accepted.
		typeCodeAndPassword(act, backend.lastCode("student01"), "new2015");
		assertEquals("密码重置成功", toastAfterClick(act, R.id.act_getpw_btn));
		assertEquals(ActMenu.class.getName(), target(started()));
		// The new password is also written to prefs, where saved-login flows read it.
		assertEquals("new2015", pref("password"));

		// A login with the new password proves the backend changed it, and D_id 1001 is what the
		// reply stores for student01.
		ActLogin login = LoginTest.login("student01", "new2015");
		login.findViewById(R.id.act_login_btn_login).performClick();
		assertEquals(ActMenu.class.getName(), target(started()));
		assertEquals("1001", pref("D_id"));
	}

	@Test
	public void wrongCodeIsRefused() {
		ActGetPwd act = screen("student01@example.com");
		toastAfterClick(act, R.id.act_getpw_send);
		// 000000 is not the issued code, so no screen starts and the stored password stays 123456.
		typeCodeAndPassword(act, "000000", "new2015");
		assertEquals("验证码错误", toastAfterClick(act, R.id.act_getpw_btn));
		assertNull(nextStarted());
		assertFalse(act.isFinishing());
		assertEquals("123456", backend.account("student01").get("password"));
	}

	@Test
	public void badEmailSendsNoCode() {
		// The address has no dot after the @, so the check refuses it, focuses the field, and the
		// backend issues no code.
		ActGetPwd act = screen("student01@example");
		assertEquals("请输入正确的邮箱~", toastAfterClick(act, R.id.act_getpw_send));
		assertTrue(act.findViewById(R.id.act_getpw_phone).hasFocus());
		assertNull(backend.lastCode("student01"));
	}
}
