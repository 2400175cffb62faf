/*
 * Shows a screen that requests a trial code in one of two modes, picked by the "fromAct" intent
 * extra. In "talk" mode the phone number row is shown, and the request sends class "2" with a
 * validated phone number. In "vip" mode the row is hidden, and the request sends class "1" only.
 * onCreate sets the visibility and the title, and onClick reads the extra again before passing the
 * title and parameters to TextGetExpCode.getExpCode. The extra is expected to be present and to be
 * one of these two values.
 */
package com.tortemex.movie3.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.movie3.util.TextGetExpCode;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActMoreTalkExperience extends ActBase implements View.OnClickListener {

	@ViewInject(R.id.iv_act_more_experience_back)
	private ImageView iv_back;

	@ViewInject(R.id.btn_experience_yes)
	private Button btn_experience;

	@ViewInject(R.id.et_phoneNumber)
	private EditText et_phonenum;
	
	@ViewInject(R.id.ll_phonenum)
	private LinearLayout llPhoneNum;
	
	@ViewInject(R.id.tv_phonenum)
	private TextView tvPhoneNum;
	
	//此Act标题
	private String title;
	
	//验证码
	private String Excode;
	
	
	/**
	 * Inflates the layout and binds the annotated fields before any of them is used, then sets up
	 * the screen for the mode the caller asked for.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_talk_experience);
		ViewUtils.inject(this);
		iv_back.setOnClickListener(this);
		btn_experience.setOnClickListener(this);
		
		// The same extra is read again in onClick, so both methods always agree on the mode.
		String comeFrom = getIntent().getStringExtra("fromAct");		
		if(comeFrom.equals("talk")){
			llPhoneNum.setVisibility(View.VISIBLE);
			tvPhoneNum.setVisibility(View.VISIBLE);
			// The title set here is passed to getExpCode when the button is pressed, so it must be
			// assigned before any click.
			title = "点击通话";
		}else if(comeFrom.equals("vip")){
			llPhoneNum.setVisibility(View.GONE);
			tvPhoneNum.setVisibility(View.GONE);
			title = "VIP";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_act_more_experience_back:
			finish();
			break;
		case R.id.btn_experience_yes:
			// The mode is taken from the intent again rather than from a field, so the branch
			// matches what onCreate showed.
			String comeFrom = getIntent().getStringExtra("fromAct");
			if(comeFrom.equals("talk")){
				
				String telnum = et_phonenum.getText().toString().trim();
				
				MULog.d("telnum", telnum);
				// Only 11 digits starting with 13, 14, 15, 17, 18 or 19 are accepted.
				// Anything else shows a toast, refocuses the field and sends nothing.
				if(telnum.equals("") || !GetFocus4Edit.checkStringStyle(telnum, "^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")){
					MU_Toast.showDefaultToast(instance, "请输入正确的手机号");
					GetFocus4Edit.getFocus(et_phonenum);
					return;
				}
				TextGetExpCode textGetExpCode = new TextGetExpCode();
				RequestParams requestParams = new RequestParams();
				// Class "2" marks a talk-mode request, and only this mode adds a "tel" body
				// parameter.
				requestParams.addBodyParameter("class", "2");
				requestParams.addBodyParameter("tel", telnum);
				textGetExpCode.getExpCode(ActMoreTalkExperience.this, title, requestParams);
				
				
				
			}else if(comeFrom.equals("vip")){
				TextGetExpCode textGetExpCode = new TextGetExpCode();
				RequestParams requestParams = new RequestParams();
				// Class "1" marks a VIP request, which sends no phone number because the number
				// row is hidden in this mode.
				requestParams.addBodyParameter("class", "1");
				textGetExpCode.getExpCode(ActMoreTalkExperience.this, title, requestParams);
			}
			break;
		}
	}

}
