/*
 * Stand-in for Vitamio's MediaPlayer: the listener interfaces and info constants the app uses,
 * and the player handed to those listeners. It decodes nothing; the media it opens reports a
 * fixed 640x360 video size. The playback clock lives in the stand-in VideoView.
 */
package io.vov.vitamio;

import android.content.Context;

public class MediaPlayer {
	/** Vitamio's codes: buffering starts (playback waits) and buffering ends. */
	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;

	private static final int VIDEO_WIDTH = 640;
	private static final int VIDEO_HEIGHT = 360;

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	/**
	 * The context is ignored and nothing is set up here, while Vitamio's constructor loads its
	 * native libraries and creates a native player.
	 */
	public MediaPlayer(Context ctx) {
	}

	public int getVideoWidth() {
		return VIDEO_WIDTH;
	}

	public int getVideoHeight() {
		return VIDEO_HEIGHT;
	}
}
