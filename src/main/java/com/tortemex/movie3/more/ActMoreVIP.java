/*
 * Shows the VIP introduction page in a WebView and offers two ways onward. The trial button opens
 * ActMoreTalkExperience in "vip" mode, and the buy button opens ActMoreTalkBuy with class "1". The
 * page address is built by concatenating ConstantUrl.BASE, ConstantUrl.INTRODUCE and the number 1.
 */
package com.tortemex.movie3.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.util.TextIntroduce;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * vip页面
 *
 */
public class ActMoreVIP extends ActBase implements View.OnClickListener {
	
	@ViewInject(R.id.iv_act_more_voip_back)
	private ImageView iv_back;//返回键
	@ViewInject(R.id.btn_act_more_voip_experience)
	private Button btn_experience;//体验
	@ViewInject(R.id.btn_act_more_voip_buy)
	private Button btn_buy;//购买
	@ViewInject(R.id.wv_act_more_voip_content)
	private WebView wv_content;//vip介绍

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_vip);
		ViewUtils.inject(this);
		TextIntroduce textIntroduce = new TextIntroduce();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("id", "1");
		// The int 1 is appended as the text "1", so the page shown is introduction entry 1.
		wv_content.loadUrl(ConstantUrl.BASE+ConstantUrl.INTRODUCE+1);
		iv_back.setOnClickListener(this);
		btn_experience.setOnClickListener(this);
		btn_buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_act_more_voip_back:
			finish();
			break;
		case R.id.btn_act_more_voip_experience:
			intent = new Intent(ActMoreVIP.this, ActMoreTalkExperience.class);
			// With "vip", the experience screen hides its phone field and sends class "1".
			intent.putExtra("fromAct", "vip");
			startActivity(intent);
			break;
		case R.id.btn_act_more_voip_buy:
			intent = new Intent(ActMoreVIP.this, ActMoreTalkBuy.class);
			// Class "1" matches the class the VIP trial request uses.
			intent.putExtra("class", "1");
			startActivity(intent);
			break;
		}
	}

}
