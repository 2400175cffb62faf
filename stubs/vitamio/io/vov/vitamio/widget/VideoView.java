/*
 * Stand-in for Vitamio's VideoView: a plain black View that keeps the path it is given and
 * answers as a player of a 120000 ms stream would. After setVideoPath it becomes prepared on the
 * main looper (onPrepared), then reports buffering as a network stream does (info
 * BUFFERING_START, 100 %, BUFFERING_END). start() plays (at once, or when prepared if called
 * before); while playing the position follows the uptime clock up to the duration, where
 * onCompletion is posted. pause() stops the clock, seekTo moves the position. Leaving the window
 * releases the player, as the real view does when its surface goes. It decodes and draws nothing.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
	private static final long DURATION = 120000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayer mediaPlayer;
	private String path;
	private boolean prepared;
	private boolean playing;
	/** start() asked for; honoured when prepared. */
	private boolean targetPlaying;
	private long position;
	private long startedAt;
	private int bufferPercentage;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private MediaPlayer.OnInfoListener onInfoListener;
	/** Kept as the real view does; the stand-in has no decoder that could fail. */
	private MediaPlayer.OnErrorListener onErrorListener;

	public VideoView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.BLACK);
	}

	public void setVideoPath(String path) {
		release();
		this.path = path;
		mediaPlayer = new MediaPlayer(getContext());
		position = 0;
		handler.post(prepare);
	}

	public void start() {
		targetPlaying = true;
		if (prepared && !playing) {
			if (position >= DURATION)
				position = 0;
			playing = true;
			startedAt = SystemClock.uptimeMillis();
			handler.postDelayed(complete, DURATION - position);
		}
	}

	public void pause() {
		targetPlaying = false;
		if (playing) {
			position = getCurrentPosition();
			playing = false;
			handler.removeCallbacks(complete);
		}
	}

	public void seekTo(long msec) {
		position = Math.max(0, Math.min(msec, DURATION));
		if (playing) {
			startedAt = SystemClock.uptimeMillis();
			handler.removeCallbacks(complete);
			handler.postDelayed(complete, DURATION - position);
		}
	}

	/**
	 * Before the view is prepared, this gives whatever position a seekTo stored. Vitamio's view
	 * answers 0 until it is prepared.
	 */
	public long getCurrentPosition() {
		if (playing)
			return Math.min(position + SystemClock.uptimeMillis() - startedAt, DURATION);
		return position;
	}

	/** The duration once prepared, -1 before, as Vitamio answers. */
	public long getDuration() {
		return prepared ? DURATION : -1;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	public int getVideoWidth() {
		return prepared ? mediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return prepared ? mediaPlayer.getVideoHeight() : 0;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		onInfoListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Attaching the view again does not prepare the kept path anew, while Vitamio's view opens
		// its video again when a new surface is created.
		release();
		targetPlaying = false;
	}

	private void release() {
		handler.removeCallbacks(prepare);
		handler.removeCallbacks(buffer);
		handler.removeCallbacks(complete);
		prepared = false;
		playing = false;
		bufferPercentage = 0;
	}

	private final Runnable prepare = new Runnable() {
		@Override
		public void run() {
			prepared = true;
			if (onPreparedListener != null)
				onPreparedListener.onPrepared(mediaPlayer);
			if (targetPlaying)
				start();
			handler.post(buffer);
		}
	};

	private final Runnable buffer = new Runnable() {
		@Override
		public void run() {
			MediaPlayer mp = mediaPlayer;
			if (onInfoListener != null)
				onInfoListener.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			bufferPercentage = 100;
			if (onBufferingUpdateListener != null)
				onBufferingUpdateListener.onBufferingUpdate(mp, 100);
			if (onInfoListener != null)
				onInfoListener.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		}
	};

	private final Runnable complete = new Runnable() {
		@Override
		public void run() {
			position = DURATION;
			playing = false;
			targetPlaying = false;
			if (onCompletionListener != null)
				onCompletionListener.onCompletion(mediaPlayer);
		}
	};
}
