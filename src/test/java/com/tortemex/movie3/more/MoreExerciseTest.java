/*
 * Exercises the exercise list screen against the local backend: it counts the loaded rows, deletes
 * one backing record, pulls the list down to reload it, then opens a row's payment screen and
 * checks that payment is refused for lack of balance. The open and text helpers are shared from
 * MoreRechargeTest. The private pull helper fakes the drag gesture that triggers the reload.
 */
package com.tortemex.movie3.more;

import static com.tortemex.movie3.more.MoreRechargeTest.open;
import static com.tortemex.movie3.more.MoreRechargeTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.sdk.widget.MU_XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MoreExerciseTest extends AppTest {

	/** J27: the exercises, reloaded by a pull, a tap opening one, and its payment refused unpaid. */
	@Test
	public void exerciseListRefreshesAndItsPaymentIsRefusedUnpaid() throws Exception {
		pref("D_id", "1001");
		ActMoreExercise screen = Robolectric.buildActivity(ActMoreExercise.class).setup().get();
		MU_XListView list = (MU_XListView) screen.findViewById(R.id.lv_act_more_exercise);
		waitFor(() -> list.getAdapter() != null);
		// The adapter holds one row beyond the three stored activities, so data rows start at
		// position 1, which the later getChildAt(1) and performItemClick(1) rely on.
		assertEquals(3 + 1, list.getAdapter().getCount());

		// Removing a record from the backend store changes what the next load returns, so reaching
		// 2 + 1 rows proves the pull really fetched again.
		backend.store().list("activities").remove(0);
		pull(list, 400);
		waitFor(() -> list.getAdapter().getCount() == 2 + 1);
		TextView first = (TextView) list.getChildAt(1).findViewById(R.id.tv_exerciseName);
		assertEquals("包月送积分", first.getText().toString());

		shadowOf(list).performItemClick(1);
		ActMoreExercisePay pay = open(nextStarted());
		assertEquals("30.0", text(pay, R.id.tv_payMoney));
		pay.findViewById(R.id.btn_pay).performClick();
		// Payment is sent only once the confirm dialog's positive button is pressed; no balance
		// was ever added, hence the refusal toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "付款失败余额不足".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Drags the list down by dy pixels from its top and lets go. */
	private static void pull(MU_XListView list, float dy) {
		// Every event shares the down time t, with event times 50 ms apart; the pointer moves to
		// half of dy and then to all of dy before lifting, e.g. dy 400 gives y 10, 210, 410, 410.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + dy / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
	}
}
