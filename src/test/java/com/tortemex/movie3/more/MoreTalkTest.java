/*
 * Covers the talk service: its intro page, buying a package and requesting a trial code. The
 * purchase test follows list → package detail, then changes the package count and the credit
 * exchanges to trace the price, and ends with a refused payment that leaves the balance at 0. The
 * trial test checks that a ten-digit phone is rejected locally with no dialog, while an
 * eleven-digit one gets a dialog whose code matches the record the backend kept for that phone.
 */
package com.tortemex.movie3.more;

import static com.tortemex.movie3.more.MoreRechargeTest.fetch;
import static com.tortemex.movie3.more.MoreRechargeTest.frames;
import static com.tortemex.movie3.more.MoreRechargeTest.open;
import static com.tortemex.movie3.more.MoreRechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreTalkTest extends AppTest {

	/** J25: the talk packages of class 2, one package's price by count and credit, and its payment refused unpaid. */
	@Test
	public void talkPackageIsPricedAndItsPaymentRefusedUnpaid() throws Exception {
		pref("D_id", "1001");
		ActMoreTalk talk = Robolectric.buildActivity(ActMoreTalk.class).setup().get();
		assertTrue(fetch(shadowOf((WebView) talk.findViewById(R.id.wv_act_more_talk_content)).getLastLoadedUrl()).contains("点击通话"));
		talk.findViewById(R.id.btn_act_more_talk_buy).performClick();
		ActMoreTalkBuy buy = open(nextStarted());
		ListView list = (ListView) buy.findViewById(R.id.lv_more_talk_buy);
		waitFor(() -> list.getAdapter() != null);
		// Three packages are listed; the first one opens its pay screen.
		assertEquals(3, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		ActMoreTalkBuyPay pay = open(nextStarted());
		waitFor(() -> "100分钟通话".equals(text(pay, R.id.tv_video_detail_name)));
		assertEquals("限分钟数", text(pay, R.id.tv_video_detail_type));
		// The first price shows as "10"; once a control recomputes it, it is formatted with a
		// decimal, e.g. "20.0".
		assertEquals("10", text(pay, R.id.tv_video_detail_payMoney));

		// One plus makes two packages: 2 × 10 = 20.0.
		pay.findViewById(R.id.iv_video_detail_plus).performClick();
		assertEquals("20.0", text(pay, R.id.tv_video_detail_payMoney));
		pay.findViewById(R.id.btn_video_detail_fen).performClick();
		// The credit button shows the credit controls; frames lets the credit spinner's first
		// choice apply before one exchange is added, taking 2 off: 20 − 2 = 18.0.
		frames();
		pay.findViewById(R.id.iv_video_detail_creditplus).performClick();
		assertEquals("18.0", text(pay, R.id.tv_video_detail_payMoney));
		// credit off: the full price, also when the count changes; on again: the reduced price
		Spinner credit = (Spinner) pay.findViewById(R.id.sp_video_detail_use_credit);
		// Choice 0 turns credit off: the full 20.0 stays in force even after plus makes it 30.0;
		// minus returns to two, and choice 1 brings the kept exchange back to 18.0.
		credit.setSelection(0);
		frames();
		assertEquals("20.0", text(pay, R.id.tv_video_detail_payMoney));
		pay.findViewById(R.id.iv_video_detail_plus).performClick();
		assertEquals("30.0", text(pay, R.id.tv_video_detail_payMoney));
		pay.findViewById(R.id.iv_video_detail_minus).performClick();
		credit.setSelection(1);
		frames();
		assertEquals("18.0", text(pay, R.id.tv_video_detail_payMoney));
		// no more exchanges than packages: fewer packages take the exchange with them
		pay.findViewById(R.id.iv_video_detail_minus).performClick();
		pay.findViewById(R.id.iv_video_detail_minus).performClick();
		// Two minuses lower the package count, and the exchange count follows it down to 0.
		assertEquals("0", text(pay, R.id.tv_video_detail_creditnum));

		pay.findViewById(R.id.btn_video_detail_pay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("付款失败"));
		// The refused payment leaves the account balance at 0.
		assertEquals(0L, ((Number) backend.account("student01").get("balance")).longValue());
	}

	/** J25: a trial code for a phone, made once and kept by the stand-in; a malformed number asks for nothing. */
	@Test
	public void trialCodeIsGivenForAWellFormedPhoneOnly() throws Exception {
		ActMoreTalk talk = Robolectric.buildActivity(ActMoreTalk.class).setup().get();
		talk.findViewById(R.id.btn_act_more_talk_experience).performClick();
		ActMoreTalkExperience trial = open(nextStarted());
		EditText phone = (EditText) trial.findViewById(R.id.et_phoneNumber);

		phone.setText("1381234567");
		trial.findViewById(R.id.btn_experience_yes).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A ten-digit number is refused on screen with a toast, and no code dialog opens.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		phone.setText("13812345678");
		trial.findViewById(R.id.btn_experience_yes).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		Map<String, Object> kept = backend.store().find("expCodes", "tel", "13812345678");
		// The dialog message is built from the code the backend stored for that phone, so the two
		// must match.
		assertEquals("体验码：" + kept.get("excode"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("点击通话", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
