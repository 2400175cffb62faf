/*
 * Shows the registration terms page, built from ConstantUrl.BASE plus TIAOKUAN, in a WebView with
 * JavaScript enabled; the back icon finishes the activity.
 */
package com.tortemex.movie3.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;

public class ActRegService extends ActBase {
	private ImageView iv_back;
	private WebView wv_service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg_service);

		iv_back = findViewById(R.id.iv_reg_service_backup);
		wv_service = findViewById(R.id.wv_reg_service);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing returns to the screen that opened this one.
				finish();
			}
		});

		// JavaScript is on. LOAD_DEFAULT uses valid cached content, otherwise
		// the network.
		wv_service.getSettings().setJavaScriptEnabled(true);
		wv_service.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		wv_service.loadUrl(ConstantUrl.BASE+ConstantUrl.TIAOKUAN);
		// A plain WebViewClient makes clicked links load inside this WebView instead of being
		// handed to another app.
		wv_service.setWebViewClient(new WebViewClient());
	}

}
