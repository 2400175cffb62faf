/*
 * Taps titles on ActHome and checks what the backend's play authorisation leads to. An allowed
 * title starts the on-demand or the live player with its url, name and id. Otherwise the app shows
 * a buy-a-package or login dialog, or toasts that the balance is short. openHome can log in
 * through prefs and waits for the grid's cells. tap() waits for whichever outcome appears, and
 * press() clicks the dialog's positive button.
 */
package com.tortemex.movie3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J9: a tap on a title asks /video/authPlay, here from ActHome's hot grid (most clicked first: 0 计算机基础 and
 * 1 大学英语 cost 5 a play, 2 高等数学 is paid, 3 大河上下 is free) and live strip (free channels).
 */
public class PlayCheckTest extends AppTest {

	/**
	 * Set by openHome, which each test calls before tap.
	 */
	private ActHome home;
	private GridView hot;

	private void openHome(boolean loggedIn) {
		if (loggedIn) {
			pref("account", "student01");
			pref("D_id", "1001");
		}
		home = Robolectric.buildActivity(ActHome.class).setup().get();
		hot = (GridView) home.findViewById(R.id.main_tv_gv_recommend);
		// More than three child views are needed because tap() clicks cells by child index, up to
		// 3.
		waitFor(() -> hot.getAdapter() != null && hot.getChildCount() > 3);
	}

	/** Taps the cell and waits for what the reply starts, shows or toasts. */
	private Intent tap(GridView grid, int i) {
		// Clearing toasts first stops an earlier toast from ending the wait at once.
		ShadowToast.reset();
		grid.performItemClick(grid.getChildAt(i), i, i);
		// A one-element array lets the lambda keep the intent it saw, so the intent found during
		// the wait is the one returned.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null || ShadowAlertDialog.getLatestAlertDialog() != null
				|| ShadowToast.getTextOfLatestToast() != null);
		// Null when the outcome was a dialog or a toast, which the tests assert.
		return started[0];
	}

	/** Presses the dialog's positive button (its click is handled through the main looper). */
	static void press(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void allowedTitlePlaysOnDemandAndChannelLive() {
		openHome(true);
		// Cell 3 is free and plays through VideoPlayManger with vUrl 108_1.mp4 and id 108.
		Intent play = tap(hot, 3);
		assertEquals(VideoPlayManger.class.getName(), play.getComponent().getClassName());
		assertEquals("108_1.mp4", play.getStringExtra("vUrl"));
		assertEquals("大河上下", play.getStringExtra("vName"));
		assertEquals("108", play.getStringExtra("vId"));

		GridView live = (GridView) home.findViewById(R.id.gridView_home_tv_station);
		play = tap(live, 0);
		// A live channel goes to PlayActivity instead and adds vType 1.
		assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("live1.mp4", play.getStringExtra("vUrl"));
		assertEquals("校园一台", play.getStringExtra("vName"));
		assertEquals("1", play.getStringExtra("vId"));
		assertEquals("1", play.getStringExtra("vType"));
	}

	@Test
	public void paidTitleAsksToBuyAPackage() {
		openHome(true);
		// Cell 2 is paid, so no screen starts and the dialog names the title. Its positive button
		// opens VideoPurchase.
		assertEquals(null, tap(hot, 2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请购买套餐", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains("高等数学"));
		press(dialog);
		assertEquals(VideoPurchase.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void guestIsAskedToLogIn() {
		openHome(false);
		// A guest is asked to log in even for the free title, and the dialog leads to ActLogin.
		assertEquals(null, tap(hot, 3));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录", shadowOf(dialog).getTitle().toString());
		press(dialog);
		assertEquals(ActLogin.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void pricedTitleWantsTheBalance() {
		openHome(true);
		// Cell 1 costs 5 and the balance is short, so the app toasts and shows no dialog.
		assertEquals(null, tap(hot, 1));
		assertEquals("费用不足", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// With 8 added the tap plays, and 8 less the 5 charged leaves a balance of 3.
		backend.addBalance("student01", 8);
		assertEquals("111_1.mp4", tap(hot, 1).getStringExtra("vUrl"));
		assertEquals(3L, ((Number) backend.account("student01").get("balance")).longValue());
	}
}
