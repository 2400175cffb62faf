/*
 * Shows an introduction page in a WebView and routes to a trial screen or a purchase list. The buy
 * button passes class "2", which ActMoreTalkBuy reads to request its package list.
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

public class ActMoreTalk extends ActBase implements View.OnClickListener{

	@ViewInject(R.id.btn_act_more_talk_experience)
	private Button btn_experience;//体验
	@ViewInject(R.id.btn_act_more_talk_buy)
	private Button btn_buy;//购买
	@ViewInject(R.id.wv_act_more_talk_content)
	private WebView wv_content;//显示正文
	@ViewInject(R.id.iv_act_more_talk_back)
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_talk);
		ViewUtils.inject(this);
		//显示内容
		 TextIntroduce ti = new TextIntroduce();
		 RequestParams requestParams = new RequestParams();
		 requestParams.addBodyParameter("id", "2");
		 // The int 2 is concatenated onto the URL string, so the id ends the path.
		 wv_content.loadUrl(ConstantUrl.BASE + ConstantUrl.INTRODUCE+2);
		 
		 iv_back.setOnClickListener(this);
		 btn_experience.setOnClickListener(this);
		 btn_buy.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_act_more_talk_back://返回键
			// Only this screen closes; the trial and buy screens are started without finishing it,
			// so going back from them returns here.
			finish();
			break;
		case R.id.btn_act_more_talk_experience://体验
			Intent intent1 = new Intent(this, ActMoreTalkExperience.class);
			// The launch is tagged with fromAct set to "talk".
			intent1.putExtra("fromAct", "talk");
			startActivity(intent1);
			break;

		case R.id.btn_act_more_talk_buy://购买
			Intent intent = new Intent(this, ActMoreTalkBuy.class);
			// ActMoreTalkBuy reads this "class" extra and posts it as its class parameter.
			intent.putExtra("class", "2");
			startActivity(intent);
			
			break;

		default:
			break;
		}
		
	}
}
