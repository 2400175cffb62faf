/*
 * Covers the phone recharge flow from the recharge page to a paid order, and holds the static
 * helpers the other tests of this package import. The test sets a price with and without credit,
 * then pays until the backend accepts: first credit is lacking, then balance, then 60 is added.
 * open, select and frames all idle the main looper briefly, so spinner choices and price updates
 * are done before any assertion reads a view. text reads a TextView's content, and fetch downloads
 * a URL a WebView only recorded.
 */
package com.tortemex.movie3.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreRechargeTest extends AppTest {

	/** J24: the page, the credits of a phone recharge, its price, and a payment refused until the balance holds it. */
	@Test
	public void phoneRechargeIsPaidFromTheBalanceOnly() throws Exception {
		pref("D_id", "1001");
		ActMoreRecharge page = Robolectric.buildActivity(ActMoreRecharge.class).setup().get();
		// Under Robolectric the WebView only records its URL, so the page body is fetched to check
		// its content.
		assertTrue(fetch(shadowOf((WebView) page.findViewById(R.id.wv_act_more_recharge_content)).getLastLoadedUrl()).contains("积分充值"));
		page.findViewById(R.id.btn_act_more_recharge_mobile).performClick();
		ActMoreRechargeInfo info = open(nextStarted());
		// The price appears only once the amount spinner's first choice has been applied, hence
		// the wait.
		waitFor(() -> "30".equals(text(info, R.id.tv_payMoney)));
		Spinner amounts = (Spinner) info.findViewById(R.id.sp_chargemoney);
		assertEquals(4, amounts.getCount());

		// credit takes the amount's exchangePrice off (2 for 30, 5 for 50), and that price is sent; without it, the face value
		info.findViewById(R.id.btn_act_more_recharge_info_fen).performClick();
		select(info, R.id.sp_use_credit, 1);
		assertEquals("28", text(info, R.id.tv_payMoney));
		select(info, R.id.sp_chargemoney, 1);
		assertEquals("45", text(info, R.id.tv_payMoney));
		((EditText) info.findViewById(R.id.et_rechargeStyle)).setText("13800000001");
		pay(info);
		// With the exchange selected, the account lacks the credit, so the first refusal is for
		// credit; with credit off, the full 50 is asked.
		waitFor(() -> "付款失败积分不足".equals(ShadowToast.getTextOfLatestToast()));
		select(info, R.id.sp_use_credit, 0);
		assertEquals("50", text(info, R.id.tv_payMoney));

		pay(info);
		waitFor(() -> "付款失败余额不足".equals(ShadowToast.getTextOfLatestToast()));

		backend.addBalance("student01", 60);
		pay(info);
		waitFor(() -> "付款成功".equals(ShadowToast.getTextOfLatestToast()));
		// Paying 50 out of the added 60 leaves a balance of 10.
		assertEquals(10L, ((Number) backend.account("student01").get("balance")).longValue());
		assertEquals(5L, ((Number) backend.account("student01").get("credit")).longValue());
	}

	private static void pay(Activity a) {
		a.findViewById(R.id.btn_pay).performClick();
		// The order is sent only after the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Starts the screen the intent names and lets its first frames run (layout, a spinner's first choice). */
	static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		T a = launch(intent);
		frames();
		return a;
	}

	static void select(Activity a, int spinner, int position) {
		((Spinner) a.findViewById(spinner)).setSelection(position);
		frames();
	}

	static void frames() {
		// Runs the main-looper tasks due within the next 100 ms, enough for layout and a spinner's
		// first callback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String fetch(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// Closing in finally releases the stream even when reading throws.
			in.close();
		}
	}
}
