/*
 * Shows the details of one video passed in by the caller. It injects the annotated views, copies
 * the VideoInfo fields into text views, displays the video's image from its URL, and finishes when
 * the back icon is tapped.
 */
package com.tortemex.movie3;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.model.VideoInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActMovieInfo extends ActBase {

	@ViewInject(R.id.iv_act_movie_info_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_vname)
	private TextView tv_vname;
	@ViewInject(R.id.tv_staring)
	private TextView tv_staring;
	@ViewInject(R.id.tv_director)
	private TextView tv_director;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_clickCount)
	private TextView tv_clickCount;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.iv_video_img)
	private ImageView iv_video_img; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_movie_info);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// layout just inflated; until then they stay null.
		ViewUtils.inject(this);
		// Callers must put a VideoInfo Parcelable under the key "videoInfo", since every line
		// below reads from it.
		VideoInfo videoInfo = getIntent().getParcelableExtra("videoInfo");
		tv_vname.setText(videoInfo.getvName());
		tv_staring.setText(videoInfo.getStaring());
		tv_director.setText(videoInfo.getDirector());
		tv_area.setText(videoInfo.getArea());
		tv_year.setText(videoInfo.getYear());
		tv_clickCount.setText("播放："+videoInfo.getClickCount());
		tv_content.setText(videoInfo.getIntroduce());
		// BitmapUtils takes the image at getImgUrl and shows it in iv_video_img.
		BitmapUtils bu = new BitmapUtils(this);
		bu.display(iv_video_img, videoInfo.getImgUrl());
		/**
		 * 返回
		 */
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ActMovieInfo.this.finish();
			}
		});
	}
	
	
	 
}
