/*
 * Simulates finger input on the paged lists and grids of the home tests. drag() sends a down, four
 * moves and an up through dispatchTouchEvent, then runs the main looper for a second. pull() first
 * scrolls a GridView to its end or start so the drag moves the pull view. rows() and footer() read
 * an MU_XListView through its HeaderViewListAdapter.
 */
package com.tortemex.movie3.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.tortemex.sdk.widget.MU_XListView;

import java.time.Duration;

/** What a finger does to the paged lists in the tests: drag, pull, press "load more". */
public class Gestures {

	/** The rows of an MU_XListView's own adapter (0 before it has one). */
	public static int rows(MU_XListView list) {
		ListAdapter a = list.getAdapter();
		// The list wraps its own adapter, so counting the wrapped one leaves out header and footer
		// rows.
		return a == null ? 0 : ((HeaderViewListAdapter) a).getWrappedAdapter().getCount();
	}

	/** An MU_XListView's "load more" footer: its last row. */
	public static View footer(MU_XListView list) {
		// Builds the view at the wrapped adapter's last position, the footer, and clicking it asks
		// for the next page.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Scrolls the grid to its end (or start) and drags its PullToRefreshView up (or down) past its bar. */
	public static void pull(GridView grid, View pull, boolean up) {
		grid.setSelection(up ? grid.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(pull, up ? -400 : 400);
	}

	/** A finger drag by dy pixels over the view (down for dy > 0), then the pull views' 1 s delay. */
	public static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// Starts at y 10 for a downward drag and high enough for an upward one to end at 10: a dy
		// of -400 starts at 410.
		int y = dy > 0 ? 10 : 10 - dy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Quarter steps 10 ms apart: for dy 400 from y 10 they reach 110, 210, 310 and 410.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}
}
