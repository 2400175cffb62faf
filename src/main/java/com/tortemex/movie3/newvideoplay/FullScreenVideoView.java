/*
 * Extends the Vitamio VideoView so that its measured size follows a video width and height given
 * through setters instead of the player's own values. Until both values are positive, the view
 * keeps the size its layout gives it. When the video is wider than the available space, the height
 * is reduced so the picture keeps its aspect ratio.
 */
package com.tortemex.movie3.newvideoplay;

import android.content.Context;
import android.util.AttributeSet;

import com.tortemex.sdk.util.MULog;

import io.vov.vitamio.widget.VideoView;

public class FullScreenVideoView extends VideoView{
	private int videoWidth;
    private int videoHeight = 0;
	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With both video sizes at 0, getDefaultSize returns the spec size under AT_MOST or
		// EXACTLY, so the view fills the space it is offered.
		int       width = getDefaultSize(videoWidth, widthMeasureSpec);
	    int       height = getDefaultSize(videoHeight, heightMeasureSpec);  
	    if (videoWidth > 0 && videoHeight > 0) {
			
			// Cross-multiplying compares aspect ratios without division. A video wider than the
			// space gets a shorter height. Otherwise the size stays as measured.
			if ( videoWidth * height  > videoHeight * width ) {
				// For example, a 1920x1080 video in a 1080x1920 space gives 1080*1080/1920, which
				// integer division turns into 607.
				height = videoHeight * width / videoWidth;
				MULog.d("视频高度", videoHeight+"");
				MULog.d("视频宽度", videoWidth+"");
				MULog.d("屏幕高度", height+"");
				MULog.d("屏幕宽度", width+"");
			} else if ( videoWidth * height  < videoHeight * width ) {
				MULog.d("视频高度2", videoHeight+"");
				MULog.d("视频宽度2", videoWidth+"");
				MULog.d("屏幕高度2", height+"");
				MULog.d("屏幕宽度2", width+"");
			} else {
				MULog.d("视频高度3", videoHeight+"");
				MULog.d("视频宽度3", videoWidth+"");
				MULog.d("屏幕高度2", height+"");
				MULog.d("屏幕宽度2", width+"");
			}
	      }
	    // The possibly reduced height is the one that reaches layout.
	    setMeasuredDimension(width, height);  
	}
	@Override
	public int getVideoWidth() {
		return videoWidth;
	}
	/**
	 * Nothing is remeasured here, so the new value takes effect at the next measure pass.
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
	@Override
	public int getVideoHeight() {
		return videoHeight;
	}
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

}
