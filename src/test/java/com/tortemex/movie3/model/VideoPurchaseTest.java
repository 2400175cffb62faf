/*
 * Walks the package purchase. VideoPurchase lists base and custom packages, and a tap on a base
 * package starts VideoPurchaseDetail with class1 set to 1. The detail screen works out the amount
 * from the count, credit exchanges and the 使用积分 spinner, then pays through the backend. login()
 * only writes the prefs the screens read. Each test checks the amounts step by step, then the
 * account's balance, credit and packets in the backend.
 */
package com.tortemex.movie3.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: VideoPurchase's two lists → VideoPurchaseDetail (count, credits, price) → pay. */
public class VideoPurchaseTest extends AppTest {

	/** Logs student01 in as login does (the prefs the screens read). */
	private static void login() {
		pref("account", "student01");
		pref("password", "123456");
		pref("D_id", "1001");
	}

	private static String text(VideoPurchaseDetail d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Opens the list, taps the first base package, and answers its detail screen once loaded. */
	private static VideoPurchaseDetail openFirstBasePackage() throws Exception {
		VideoPurchase list = Robolectric.buildActivity(VideoPurchase.class).setup().get();
		final ListView base = (ListView) list.findViewById(R.id.lv_base_package_list);
		final ListView define = (ListView) list.findViewById(R.id.lv_define_package_list);
		waitFor(() -> base.getAdapter() != null && define.getAdapter() != null);
		// Two base and two custom packages, the first custom one being 电影套餐.
		assertEquals(2, base.getAdapter().getCount());
		assertEquals(2, define.getAdapter().getCount());
		assertEquals("电影套餐", ((java.util.Map<?, ?>) define.getAdapter().getItem(0)).get("name"));
		// Position 0 is the first base package, and no row view is passed.
		base.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(VideoPurchaseDetail.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("class1"));
		final VideoPurchaseDetail d = launch(next);
		// The detail fills after its request returns, so the name reading 包月套餐 shows it has
		// loaded.
		waitFor(() -> "包月套餐".equals(text(d, R.id.tv_video_detail_name)));
		return d;
	}

	/** Chooses 否 (0) or 是 (1) in the 使用积分 spinner. */
	private static void useCredit(VideoPurchaseDetail d, int choice) {
		((Spinner) d.findViewById(R.id.sp_video_detail_use_credit)).setSelection(choice);
		// Idling lets the spinner's selection reach its listener before the amount is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pay(VideoPurchaseDetail d) {
		d.findViewById(R.id.btn_video_detail_pay).performClick();
		// The confirm dialog is answered at once, and callers then wait for the toast the reply
		// brings.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void packageDetailCountsCreditsAndIsRefusedUnpaid() throws Exception {
		login();
		VideoPurchaseDetail d = openFirstBasePackage();
		// Each package costs 30, so two make 60.0.
		assertEquals("30", text(d, R.id.tv_video_detail_price));
		assertEquals("30天内观看全部付费节目", text(d, R.id.tv_video_detail_describe));
		d.findViewById(R.id.iv_video_detail_plus).performClick();
		assertEquals("2", text(d, R.id.tv_video_detail_num));
		assertEquals("60.0", text(d, R.id.tv_video_detail_payMoney));
		// btn_video_detail_fen turns exchanges on, and one exchange takes 5 off: 60.0 becomes
		// 55.0.
		d.findViewById(R.id.btn_video_detail_fen).performClick();
		d.findViewById(R.id.iv_video_detail_creditplus).performClick();
		assertEquals("1", text(d, R.id.tv_video_detail_creditnum));
		assertEquals("55.0", text(d, R.id.tv_video_detail_payMoney));
		// 否 shows the full price, 是 the reduced one again
		useCredit(d, 0);
		assertEquals("60.0", text(d, R.id.tv_video_detail_payMoney));
		// with credit off, a count takes no credit off the price
		d.findViewById(R.id.iv_video_detail_plus).performClick();
		// Three packages at 30 with credit off make 90.0; the minus then returns to two.
		assertEquals("90.0", text(d, R.id.tv_video_detail_payMoney));
		d.findViewById(R.id.iv_video_detail_minus).performClick();
		useCredit(d, 1);
		// Back on 是 with two packages and one exchange, the amount is 55.0 again.
		assertEquals("55.0", text(d, R.id.tv_video_detail_payMoney));
		// no more exchanges than packages: fewer packages take the exchange with them
		d.findViewById(R.id.iv_video_detail_minus).performClick();
		d.findViewById(R.id.iv_video_detail_minus).performClick();
		// Down to zero packages, the exchange count follows to 0. Two pluses and one credit plus
		// then bring back two packages and one exchange.
		assertEquals("0", text(d, R.id.tv_video_detail_creditnum));
		d.findViewById(R.id.iv_video_detail_plus).performClick();
		d.findViewById(R.id.iv_video_detail_plus).performClick();
		d.findViewById(R.id.iv_video_detail_creditplus).performClick();

		// Dropping the exchange leaves the full 60 to pay from a balance of 0. The backend refuses
		// with 付款失败余额不足, adds no packet and leaves the balance at 0.
		d.findViewById(R.id.iv_video_detail_creditminus).performClick();
		pay(d);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("付款失败余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(((List<?>) backend.account("student01").get("packets")).isEmpty());
		assertEquals(0.0, ((Number) backend.account("student01").get("balance")).doubleValue(), 0);
	}

	@Test
	public void paidFromTheBalanceTheAccountHoldsThePackage() throws Exception {
		login();
		// Balance and credit both start at 100.
		backend.addBalance("student01", 100);
		backend.store().account("student01").put("credit", 100L);
		VideoPurchaseDetail d = openFirstBasePackage();
		// an exchange counted, then credit turned off: no credit is spent and the full price is charged
		d.findViewById(R.id.btn_video_detail_fen).performClick();
		d.findViewById(R.id.iv_video_detail_creditplus).performClick();
		useCredit(d, 0);
		pay(d);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("付款成功", ShadowToast.getTextOfLatestToast());
		java.util.Map<String, Object> a = backend.account("student01");
		// Charged the full 30, so 100 becomes 70. Credit goes from 100 to 110, so none was spent
		// and 10 was added.
		assertEquals(70.0, ((Number) a.get("balance")).doubleValue(), 0);
		assertEquals(110.0, ((Number) a.get("credit")).doubleValue(), 0);
		assertEquals("包月套餐", ((java.util.Map<?, ?>) ((List<?>) a.get("packets")).get(0)).get("name"));
	}

	@Test
	public void payingLoggedOutOffersTheLogin() throws Exception {
		// No login prefs are written, so the payment is refused with 付款失败请登录！ and a login dialog
		// follows, whose positive button opens ActLogin.
		VideoPurchaseDetail d = openFirstBasePackage();
		pay(d);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("付款失败请登录！", ShadowToast.getTextOfLatestToast());
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
	}
}
