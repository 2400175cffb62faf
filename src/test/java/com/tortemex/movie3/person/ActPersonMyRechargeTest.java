/*
 * Checks recharge by card against the backend. open() writes the login prefs and builds the
 * screen, and recharge() fills in the card, a fixed password and an amount of 50, then taps OK. A
 * card registered with backend.addCard raises the stored balance, while an unknown card gets the
 * error toast and leaves the balance at 0. open() must run before recharge(), because recharge()
 * uses the screen it sets.
 */
package com.tortemex.movie3.person;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tortemex.movie3.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J19: recharge by card; no card is valid unless this test adds it. */
public class ActPersonMyRechargeTest extends PersonTest {

	/**
	 * Null until open() runs.
	 */
	private ActPersonMyRecharge screen;

	private void recharge(String card) {
		((EditText) screen.findViewById(R.id.et_person_mychang_card)).setText(card);
		((EditText) screen.findViewById(R.id.et_person_mychang_pwd)).setText("123456");
		((EditText) screen.findViewById(R.id.et_person_mychang_priace)).setText("50");
		screen.findViewById(R.id.btn_person_mychange_btnok).performClick();
	}

	private void open() {
		logIn("student01");
		screen = Robolectric.buildActivity(ActPersonMyRecharge.class).setup().get();
	}

	@Test
	public void anAddedCardRaisesTheBalanceShownOnTheSuccessScreen() throws Exception {
		open();
		// The card is added after the screen opens but before the tap, and its value matches the
		// 50 typed into the amount field.
		backend.addCard("CARD0050", 50);
		recharge("CARD0050");
		AlertDialog done = alert("充值成功");
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The success screen is started from the intent that the positive button fires.
		ActPersonMyrechargeSuccess success = next(ActPersonMyrechargeSuccess.class);
		TextView money = success.findViewById(R.id.tv_person_myrecharge_success_money);
		// Waits, because the amount may be filled in only after the screen has loaded.
		waitFor(() -> "50".equals(money.getText().toString()));
		// The backend stores the balance as a Long, hence 50L.
		assertEquals(50L, backend.account("student01").get("balance"));
	}

	@Test
	public void anUnknownCardIsRefused() {
		open();
		recharge("CARD9999");
		waitForToast("充值卡号或密码错误");
		// A refused card leaves the account's starting balance of 0 unchanged.
		assertEquals(0L, backend.account("student01").get("balance"));
	}
}
