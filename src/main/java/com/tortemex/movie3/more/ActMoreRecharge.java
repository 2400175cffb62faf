/*
 * Shows an introduction page in a web view and offers two recharge buttons that both open
 * ActMoreRechargeInfo, telling it the kind of recharge through the chargeStyle extra. One click
 * listener class serves both buttons and the back image, choosing by view id.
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
 * 积分充值页面
 */
public class ActMoreRecharge extends ActBase {

	@ViewInject(R.id.iv_act_more_recharge_back)
	private ImageView iv_back;// 返回
	@ViewInject(R.id.btn_act_more_recharge_mobile)
	private Button mobileRecharge; // 话费充值
	@ViewInject(R.id.btn_act_more_recharge_net)
	private Button netRecharge;// 流量充值
	@ViewInject(R.id.wv_act_more_recharge_content)
	private WebView wv_content;// 内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_recharge);
		ViewUtils.inject(this);
		new TextIntroduce();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", "3");
		// The number 3 is appended as text to the introduction path.
		wv_content.loadUrl(ConstantUrl.BASE+ConstantUrl.INTRODUCE+3);
		mobileRecharge.setOnClickListener(new OCL());
		netRecharge.setOnClickListener(new OCL());
		iv_back.setOnClickListener(new OCL());
	}

	/**
	 * The intent field is replaced on each button click, so it holds only the last intent started.
	 */
	class OCL implements View.OnClickListener {
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_act_more_recharge_back:
				finish();
				break;
			case R.id.btn_act_more_recharge_mobile:
				intent = new Intent(ActMoreRecharge.this,
						ActMoreRechargeInfo.class);
				// The mobile button sends chargeStyle "1" and the net button sends "2";
				// ActMoreRechargeInfo receives them as strings.
				intent.putExtra("chargeStyle", "1");
				startActivity(intent);
				break;
			case R.id.btn_act_more_recharge_net:
				intent = new Intent(ActMoreRecharge.this,
						ActMoreRechargeInfo.class);
				intent.putExtra("chargeStyle", "2");
				startActivity(intent);
				break;
			}
		}
	}
}
