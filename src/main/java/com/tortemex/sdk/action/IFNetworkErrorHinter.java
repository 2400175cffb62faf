/*
 * Turns a failed request's message into a short toast through MU_Toast, using a fixed text when
 * there is no message.
 */
package com.tortemex.sdk.action;

import android.content.Context;

import com.tortemex.sdk.widget.MU_Toast;

/**
 * Shows a failed request's message; a null message (a network failure without text) gets a
 * general one.
 */
public class IFNetworkErrorHinter {

	public static void hintError(Context context, String message) {
		MU_Toast.showDefaultToast(context, message == null ? "网络连接失败" : message);
	}
}
