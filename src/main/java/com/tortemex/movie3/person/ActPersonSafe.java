/*
 * Shows the information-safety screen. Its only behaviour is a back image that closes the
 * activity.
 */
package com.tortemex.movie3.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 信息安全
 * 
 */
public class ActPersonSafe extends ActBase implements View.OnClickListener {

	/**
	 * 退出
	 */
	@ViewInject(R.id.iv_act_person_safe_back)
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_safe);

		// Injection must run after setContentView so iv_back is found in the inflated layout.
		// Before it, the field is still null and setOnClickListener would throw.
		ViewUtils.inject(this);
		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_act_person_safe_back:
			finish();
			break;

		default:
			break;
		}

	}

}
