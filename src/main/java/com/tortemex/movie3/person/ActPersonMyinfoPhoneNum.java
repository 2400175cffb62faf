/*
 * Edits a phone number, checks it locally, and saves it to the server. onCreate fills the field
 * from the "PhoneNum" intent extra, raises the keyboard after a short delay, and logs the trimmed
 * text after each edit. A shared OCL listener closes the screen on back. On save, it validates the
 * number and then posts it with the stored D_id. The screen closes only when the reply's state is
 * "1".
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
 * 修改手机号
 * 
 */
public class ActPersonMyinfoPhoneNum extends ActBase {

	// 修改手机号返回
	@ViewInject(R.id.iv_act_person_myinformation_phonenum_back)
	private ImageView ivBackUP;
	
	// 保存手机号
	@ViewInject(R.id.btn_person_phonenum_save)
	private Button btnSave;

	/** 修改手机号 */
	@ViewInject(R.id.et_person_phonenum)
	private EditText etPhoneNum;
	private InputMethodManager mInputMethodManager;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_myinfo_phonenum);
		// Binds the @ViewInject fields; before this call they are null, so all view setup follows
		// it.
		ViewUtils.inject(this);

		String phoneNum = getIntent().getStringExtra("PhoneNum");
		etPhoneNum.setText(phoneNum);
		GetFocus4Edit.getFocus(etPhoneNum);
		
		//弹出输入键盘
		etPhoneNum.setFocusable(true);
		etPhoneNum.setFocusableInTouchMode(true);
		etPhoneNum.requestFocus();
		final Timer timer = new Timer();
		// Runs once after 98 ms on the Timer's background thread, not the UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etPhoneNum.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etPhoneNum, 0);
				timer.cancel(); // the timer's thread ends with its one task
			}
		}, 98);
		
		btnSave.setVisibility(View.VISIBLE);
		etPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change, even one that empties the field, switches the button to the blue
				// background with black text.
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

				// Only logs the trimmed current text; nothing is validated or blocked while
				// typing.
				String afterChange = etPhoneNum.getText().toString().trim();
				MULog.d("afterChange", afterChange);

				btnSave.setVisibility(View.VISIBLE);
			}
		});

		OCL ocl = new OCL();
		ivBackUP.setOnClickListener(ocl);
		btnSave.setOnClickListener(ocl);
	}

	/**
	 * 
	 * 新开线程变更用户手机号
	 */
	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_act_person_myinformation_phonenum_back:
				finish();
				break;

			case R.id.btn_person_phonenum_save:
				// Trimmed first, so " 13812345678 " is checked and sent as "13812345678".
				String phoneNumChange = etPhoneNum.getText().toString().trim();
				// Accepts only 11 digits starting with 13, 14, 15, 17, 18 or 19. The empty check
				// gives the same result as the regex alone.
				if ( phoneNumChange.equals("") || !GetFocus4Edit.checkStringStyle(phoneNumChange ,"^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$") ) {
					// Reached for any text failing the pattern. "13812345678" passes as 13 plus 9
					// more digits, while "12812345678" (prefix 12) and "1381234567" (10 digits)
					// land here.
					MU_Toast.showDefaultToast(instance, "请输入正确的手机号~");
					GetFocus4Edit.getFocus(etPhoneNum);
					// Leaves the switch before any request is built, so an invalid number never
					// reaches the server and the screen stays open.
					break;
				} else {
					RequestParams params = new RequestParams();
					params.addBodyParameter("user_tel", phoneNumChange);
					String D_id = ActionCommon.readPreference(instance, "D_id", "");
					params.addBodyParameter("D_id", D_id);
					String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
					HttpUtils http = new HttpUtils();
					http.configCurrentHttpCacheExpiry(10000);
					// Uses the app-wide static cookie store, so stored session cookies go with the
					// request.
					http.configCookieStore(MyCookieStore.cookieStore);
					http.send(HttpRequest.HttpMethod.POST, PATH, params,
							new RequestCallBack<String>() {
	
								@Override
								public void onFailure(HttpException exception,
										String errorMessage) {
									MULog.d("changePhoneNUm",
											"更改手机号请求服务器失败~请重试~");
									MU_Toast.showDefaultToast(instance,
											"请求服务器失败,请重试~");
	
								}
	
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									MULog.d("changePhoneNum",
											"更改手机号请求服务器成功~");
	
									// 获取服务器数据
									String result = responseInfo.result;
									JSONObject jsobj2;
									try {
										// Expects {"json":{"state":...,"msg":...}}; a missing key
										// throws JSONException, which is only printed, leaving the
										// screen open without a message.
										jsobj2 = new JSONObject(result)
												.getJSONObject("json");
										MULog.d("changPhoneNumJsonObject2",
												"" + jsobj2);
										String state = jsobj2.getString("state");
										String msg = jsobj2.getString("msg");
										MULog.d("changPhoneNumJsonState", state);
	
										if (state.equals("1")) {
											// 修改手机号成功，关闭本页面
											finish();
										}else {
											// Any state other than "1" shows the server's msg and
											// returns focus to the field for correction.
											MU_Toast.showDefaultToast(instance, msg);
											GetFocus4Edit.getFocus(etPhoneNum);
										}
	
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
					});
					// Ends the switch on the valid path as well, so control never falls through
					// into default.
					break;
				}
			default:
				break;
			}
		}
	}
}
