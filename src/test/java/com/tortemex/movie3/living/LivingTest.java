/*
 * Drives ActLiving's offer list on the backend's offerCategories and offers. The category and
 * order spinners reload page 1, a pull down reloads the page, and the footer loads the next one. A
 * row opens ActLivingInfo, whose call button dials the offer's number. The second test reshapes
 * the store first to get an empty category, a category with one short page, and one whose id is
 * not its place in the spinner. rows() and offer() skip header and footer rows.
 */
package com.tortemex.movie3.living;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortemex.backend.Call;
import com.tortemex.backend.Store;
import com.tortemex.movie3.AppTest;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.LivingInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LivingTest extends AppTest {

	/** J22: categories and offers load; category, order, pull down and pull up reload; a row opens the offer and its call button dials. */
	@Test
	public void offersByCategoryAndOrderOpenAndDial() throws Exception {
		ActLiving living = Robolectric.buildActivity(ActLiving.class).setup().get();
		Spinner category = (Spinner) living.findViewById(R.id.sp_living_food);
		Spinner order = (Spinner) living.findViewById(R.id.sp_living_sort);
		ListView list = (ListView) living.findViewById(R.id.lv_living_list);
		// Three categories and a first page of ten offers; in the default order the first costs
		// 20.
		waitFor(() -> category.getCount() == 3 && rows(list) == 10);
		assertEquals("美食", category.getSelectedItem());
		assertEquals("20", offer(list, 0).getTrueMoney());

		// Order 1 puts the offer at 50 first.
		order.setSelection(1);
		waitFor(() -> rows(list) == 10 && "50".equals(offer(list, 0).getTrueMoney()));

		// pull down: page 1 again in the saved order
		backend.store().find("offers", "contentID", "11").put("trueMoney", "99");
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to 220 in steps of 30, all at the same event time, is enough to trigger
		// the refresh, as the wait below shows.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 220; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 220, 0));
		waitFor(() -> rows(list) == 10 && "99".equals(offer(list, 0).getTrueMoney()));

		// pull up: the next page, in the same order
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// The next page holds one more offer, at 20, making 11 rows.
		waitFor(() -> rows(list) == 11);
		assertEquals("20", offer(list, 10).getTrueMoney());

		// another category starts again at its page 1
		category.setSelection(1);
		// The second category, 娱乐, holds two offers, the first at 56.
		waitFor(() -> rows(list) == 2 && "娱乐".equals(offer(list, 0).getCategoryName()));
		assertEquals("56", offer(list, 0).getTrueMoney());

		LivingInfo first = offer(list, 0);
		// Position 1 is the first offer after the header. Opening it makes the backend count a
		// view, so browseCount reaches 61.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = nextStarted();
		assertEquals(ActLivingInfo.class.getName(), open.getComponent().getClassName());
		waitFor(() -> Store.num(backend.store().find("offers", "contentID", first.getContentID()), "browseCount") == 61);

		ActLivingInfo info = launch(open);
		// The detail screen shows that count. Confirming the call dialog starts ACTION_CALL with
		// the offer's tel: number.
		assertEquals("61", ((TextView) info.findViewById(R.id.tv_count)).getText().toString());
		info.findViewById(R.id.rl_call).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:0571-88880013", dial.getDataString());
	}

	/**
	 * A category without offers shows the server's word and an empty list; pulling up past the last page says so;
	 * an order on a category whose id is not its place lists that category's offers.
	 */
	@Test
	public void emptyCategoryLastPageAndOrderOnAnotherId() {
		// Offer 14 is removed and category 7 gets two offers at 60 and 80. This leaves four
		// categories, the third with no offers, and puts id 7 fourth.
		backend.store().list("offers").remove(backend.store().find("offers", "contentID", "14"));
		backend.store().list("offerCategories").add(Call.map("categoryID", "7", "name", "丽人"));
		for (String[] o : new String[][] { { "15", "60" }, { "16", "80" } }) {
			// Each new offer starts as a copy of offer 13 and then takes its own id, price and
			// category.
			Map<String, Object> offer = new HashMap<String, Object>(backend.store().find("offers", "contentID", "13"));
			offer.putAll(Call.map("contentID", o[0], "trueMoney", o[1], "categoryID", "7", "categoryName", "丽人"));
			backend.store().list("offers").add(offer);
		}
		ActLiving living = Robolectric.buildActivity(ActLiving.class).setup().get();
		Spinner category = (Spinner) living.findViewById(R.id.sp_living_food);
		ListView list = (ListView) living.findViewById(R.id.lv_living_list);
		waitFor(() -> category.getCount() == 4 && rows(list) == 10);

		// The third category is now empty: the server's 暂无数据！ is toasted and the list has no rows.
		category.setSelection(2);
		waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));

		category.setSelection(1);
		waitFor(() -> rows(list) == 2);
		// Both offers fit on one page, so the footer click finds no more and 到底了 is already shown
		// when asserted.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertEquals("到底了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, rows(list));

		// 丽人 is fourth in the spinner but has id 7. Its offers still list with 60 first, and order
		// 1 puts 80 first.
		category.setSelection(3);
		waitFor(() -> rows(list) == 2 && "60".equals(offer(list, 0).getTrueMoney()));
		((Spinner) living.findViewById(R.id.sp_living_sort)).setSelection(1);
		waitFor(() -> rows(list) == 2 && "80".equals(offer(list, 0).getTrueMoney()));
	}

	private static int rows(ListView list) {
		// Header and footer rows are not offers, so they are subtracted; with no adapter yet the
		// count is 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static LivingInfo offer(ListView list, int i) {
		// Offers start after the header rows.
		return (LivingInfo) list.getAdapter().getItem(i + list.getHeaderViewsCount());
	}
}
