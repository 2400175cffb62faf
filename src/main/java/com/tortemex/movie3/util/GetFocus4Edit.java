/*
 * Static helpers used across screens: focusing an EditText, whole-string regex checks, starting
 * activities with or without clearing the task, rounded image options for ImageLoader and bottom
 * placement of a dialog.
 */
package com.tortemex.movie3.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tortemex.movie3.constant.ConstantMovie;

import java.util.regex.Pattern;

/**
 * Small screen helpers shared by the activities.
 */
public class GetFocus4Edit {

	/** Puts the focus in the field, with the cursor after its text. */
	public static void getFocus(EditText editText) {
		editText.setFocusable(true);
		// Needed so that requestFocus can succeed while the device is in touch mode.
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// A selection at the text length puts the cursor after the last character; an empty field
		// puts it at the start.
		editText.setSelection(editText.getText().length());
	}

	/** Whether the whole value matches the regex. */
	public static boolean checkStringStyle(String value, String regex) {
		// Pattern.matches must match the entire value: checkStringStyle("12a", "\\d+") is false,
		// as a partial match does not count.
		return Pattern.matches(regex, value);
	}

	/** Opens cls; startActivity may be called from any thread. */
	public static void jump2Act(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}

	/** Opens cls as the only screen of a new task (the back stack is dropped). */
	public static void JumpBack(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		// NEW_TASK is required alongside CLEAR_TASK, which clears the existing task so that cls
		// starts as its root.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
	}

	/** Image options for avatars and posters: rounded corners, the default image while loading or on failure. */
	public static DisplayImageOptions getRoundBitmapOptions() {
		// Each call builds new options; images are cached in memory and on disk, with the corner
		// radius taken from ConstantMovie.IMAGE_ROUND_PIXELS.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(ConstantMovie.DEFAULT_HEAD_IMAGE)
				.showImageForEmptyUri(ConstantMovie.DEFAULT_HEAD_IMAGE)
				.showImageOnFail(ConstantMovie.DEFAULT_HEAD_IMAGE)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(ConstantMovie.IMAGE_ROUND_PIXELS))
				.build();
	}

	/** Places the dialog at the bottom of the screen; call before show(). */
	public static void showDlgByBottom(AlertDialog dialog) {
		dialog.getWindow().setGravity(Gravity.BOTTOM);
	}
}
