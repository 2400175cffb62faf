/*
 * Shows the volume percentage in one reused Toast: the first call creates it, and later calls
 * change its text and show it again instead of making a new toast each time.
 */
package com.tortemex.movie3.newvideoplay;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the music volume the swipe gesture set, as a percentage in one short toast that is
 * updated while the swipe goes on.
 */
public class SoundVolumeController {
	private Toast toast;
	private Context context;

	public SoundVolumeController(Context context) {
		this.context = context;
	}

	public void show(int percent) {
		String text = "音量：" + percent + "%";
		if (toast == null)
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		else
			toast.setText(text);
		toast.show();
	}
}
