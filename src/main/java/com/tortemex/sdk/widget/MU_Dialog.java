/*
 * Builds waiting dialogs whose window owner is the outermost Activity.
 */
package com.tortemex.sdk.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class MU_Dialog {

	/**
	 * Builds (does not show) a waiting dialog. A screen embedded in a TabActivity cannot own a
	 * window, so the dialog is built on its top-most parent Activity.
	 */
	public static ProgressDialog makeProgressDialog(Context context) {
		Context owner = context;
		// The walk stops at the first Activity with no parent; a Context that is not an Activity
		// is used as it is.
		while (owner instanceof Activity && ((Activity) owner).getParent() != null) {
			owner = ((Activity) owner).getParent();
		}
		ProgressDialog dialog = new ProgressDialog(owner);
		dialog.setMessage("正在加载…");
		return dialog;
	}
}
