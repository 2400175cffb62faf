/*
 * Edits the user's e-mail address. onCreate fills the field from the "Email" intent extra, focuses
 * it and asks for the soft keyboard shortly afterwards through a one-shot Timer. A TextWatcher
 * restyles the save button as the text changes. Pressing save checks the trimmed input against a
 * pattern. If it passes, the address is posted with the stored D_id through the shared cookie
 * store. State "1" closes the screen; any other state shows the server message and refocuses the
 * field.
 */
package com.tortemex.movie3.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的个人中心的修改邮箱的Activity
 * 
 */
@SuppressLint("ResourceAsColor")
public class ActPersonMyinfoEmail extends ActBase {
	@ViewInject(R.id.et_person_email)
	private EditText etEmail;

	@ViewInject(R.id.btn_person_email_save)
	private Button btnSave;

	@ViewInject(R.id.iv_act_person_myinformation_email_back)
	private ImageView ivBackUP;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_myinfo_email);
		ViewUtils.inject(this);

		// If the extra is missing, getStringExtra returns null, and setText with null leaves the
		// field empty.
		String email = getIntent().getStringExtra("Email");
		etEmail.setText(email);
		GetFocus4Edit.getFocus(etEmail);
		btnSave.setVisibility(View.VISIBLE);

		etEmail.setFocusable(true);
	    etEmail.setFocusableInTouchMode(true);
		etEmail.requestFocus(); // 获取焦点 光标出现
		// 显示软键盘
		final Timer timer = new Timer();
		// The keyboard is requested from the Timer's background thread after a 98 ms delay, not
		// directly in onCreate.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etEmail
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etEmail, 0);
				timer.cancel(); // the timer's thread ends with its one task
		}}, 98);

		etEmail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Any edit switches the button to the blue drawable with black text; nothing in
				// this class switches it back.
				btnSave.setBackgroundResource(R.drawable.savebtn_blue);
				btnSave.setTextColor(getResources().getColor(R.color.black));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				btnSave.setVisibility(View.VISIBLE);

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Both branches leave the button visible, so the save button stays shown even when
				// the field is empty.
				String changetext = etEmail.getText().toString().trim();
				if (changetext.equals("")) {
					btnSave.setVisibility(View.VISIBLE);

				} else {
					btnSave.setVisibility(View.VISIBLE);
				}
				
			}});

		ivBackUP.setOnClickListener(new OCL());
		btnSave.setOnClickListener(new OCL());

	}

	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_act_person_myinformation_email_back:
				
				finish();
							
				break;
			case R.id.btn_person_email_save:

				String emailChange = etEmail.getText().toString().trim();

				if (emailChange.equals("") || GetFocus4Edit.checkStringStyle(emailChange, "^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$") == false) {
					MU_Toast.showDefaultToast(instance, "请输入正确的邮箱~");
					GetFocus4Edit.getFocus(etEmail);
				} else { // 请求网络
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_email", emailChange);

					// An empty string is sent as D_id when none is stored.
					String D_id = ActionCommon.readPreference(instance,
							"D_id", "");
					params.addBodyParameter("D_id", D_id);

					String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
					// A cached reply to this request counts as fresh for 10 000 ms, i.e. 10
					// seconds.
					HttpUtils http = new HttpUtils();
					// The shared cookie store carries the session.
					http.configCurrentHttpCacheExpiry(10 * 1000);
					http.configCookieStore(MyCookieStore.cookieStore);

					http.send(HttpRequest.HttpMethod.POST, PATH, params,
							new RequestCallBack<String>() {
								@Override
								// 请求服务器失败
								public void onFailure(HttpException arg0, String arg1) {
									MULog.d("changeNickName", "更改邮箱请求服务器失败~请重试~");
									MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");

								}
								@Override
								// 请求服务器成功
								public void onSuccess(ResponseInfo<String> responseInfo) {
									MULog.d("changeNickName", "更改邮箱请求服务器成功~");
									String result = responseInfo.result;

									try { //解析邮箱修改是否成功结果								
										JSONObject jsobj = new JSONObject(result);
										JSONObject jsobj2 = jsobj.getJSONObject("json");
										MULog.d("changNickNameJsonObject2", jsobj2+"");
										
										String state = jsobj2.getString("state");
										String msg = jsobj2.getString("msg");
										MULog.d("changNickNameJsonState", state);
										
										// On state "1" the activity closes without showing any
										// message.
										if(state.equals("1")){
											finish();
										}else{
											MU_Toast.showDefaultToast(instance, msg);
											// Refocusing the e-mail field lets the user correct
											// the address and press save again.
											GetFocus4Edit.getFocus(etEmail);
										}

									} catch (JSONException e) {
										// A malformed reply is only printed to the log; the screen
										// stays open and shows no message.
										e.printStackTrace();
									}
								}

							});
				}
				break;

			default:
				break;
			}

		}

	}
}
