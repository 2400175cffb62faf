/*
 * Shows short toasts and keeps each one in a static list so that cancelAll() can withdraw them all
 * at once, including toasts still queued.
 */
package com.tortemex.sdk.widget;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MU_Toast {

	/**
	 * Toasts shown since the last cancelAll(), so that they can be withdrawn. They are made on the
	 * application context, so the list holds no screen.
	 */
	private static List<Toast> toasts = new ArrayList<Toast>();

	public static void showDefaultToast(Context context, String message) {
		// The application context keeps the stored toasts from pinning whatever Activity the
		// caller passed.
		Toast toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		toasts.add(toast);
		toast.show();
	}

	public static void cancelAll() {
		for (Toast toast : toasts) {
			toast.cancel();
		}
		// The list grows with every toast until this is called, and clearing it means a toast is
		// cancelled only once.
		toasts.clear();
	}
}
