/*
 * Player screen: onCreate binds the views, resolves the Intent's url and hands it to the Vitamio
 * VideoView, and the back button finishes the screen; onResume and onPause drive start and pause.
 */
package com.tortemex.movie3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.vov.vitamio.widget.VideoView;

/**
 * Plays an already authorised stream: extra "vUrl" under the title "vName". Most callers pass the
 * server's relative url, ActVideoPlay passes it with ConstantUrl.VIDOE in front, so the prefix is
 * added only when the url has no scheme. Playback pauses with the screen and goes on when it is
 * back.
 */
public class PlayActivity extends Activity {
	@ViewInject(R.id.vv_play)
	private VideoView vv_play;
	@ViewInject(R.id.tv_play_name)
	private TextView tv_play_name;
	@ViewInject(R.id.btn_play_back)
	private Button btn_play_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_play);
		// Must follow setContentView: the @ViewInject fields are looked up in the inflated layout
		// and stay null before this call.
		ViewUtils.inject(this);
		String vUrl = getIntent().getStringExtra("vUrl");
		// Example: "a.m3u8" becomes ConstantUrl.VIDOE + "a.m3u8", while any value containing "://"
		// is used unchanged.
		if (!vUrl.contains("://"))
			vUrl = ConstantUrl.VIDOE + vUrl;
		MULog.d("直播路径", vUrl);
		tv_play_name.setText(getIntent().getStringExtra("vName"));
		vv_play.setVideoPath(vUrl);
		btn_play_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PlayActivity.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so playback begins when the screen first appears and
		// resumes after each pause.
		vv_play.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		vv_play.pause();
	}
}
