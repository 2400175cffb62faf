/*
 * About screen. It puts the version string from the MUSoftApplication object into the text view
 * and starts an update check through ActPersonSettingRefresh. It also loads the contact page into
 * the web view. The back image is the only control and just finishes the activity.
 */
package com.tortemex.movie3.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置关于
 * 
 */
public class ActPersonSettingAbout extends ActBase {

	private Context context;

	/**
	 * 退出
	 */
	@ViewInject(R.id.iv_about_backup)
	private ImageView ivBackUp;

	/**
	 * 版本
	 **/
	@ViewInject(R.id.tv_version)
	private TextView tvVersion;

	// 获取版本号
	MUSoftApplication app;
	String version;
	private static final int M_VERSION = 1;

	/** web */
	@ViewInject(R.id.wv_version)
	private WebView wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_person_setting_about);
		ViewUtils.inject(this);

		MUSoftApplication app = (MUSoftApplication) getApplication();
		// The version is read from the local app variable cast from getApplication. The version
		// field and the tvVersion text both get the same string, so injection must already have
		// run.
		version = app.getAppVersion();
		MULog.d("版本号", version);
		tvVersion.setText(version);

		// A new refresh helper is built with this activity and asked to check for updates on every
		// creation of this screen.
		ActPersonSettingRefresh refresh = new ActPersonSettingRefresh(this);
		refresh.checkUpdateInfo();

		ivBackUp.setOnClickListener(new OCL());

		// The page URL is ConstantUrl.BASE followed directly by CONTACTUS; no separator is added
		// here.
		wv.loadUrl(ConstantUrl.BASE + ConstantUrl.CONTACTUS);

	}

	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_about_backup:
				finish();
				break;
			default:
				break;
			}

		}
	}

}
