/*
 * Gives the SDK one call that withdraws every toast that MU_Toast is tracking.
 */
package com.tortemex.sdk.util.toast;

import com.tortemex.sdk.widget.MU_Toast;

public class SuperToast4sdk {

	/**
	 * Cancels the toasts shown through MU_Toast, showing or waiting.
	 */
	public static void cancelAllSuperToasts() {
		MU_Toast.cancelAll();
	}
}
