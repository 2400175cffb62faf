/*
 * Edits one text value, saves it to the server, and on success also stores it in the "nickName"
 * preference. onCreate loads the field from the "NickName" intent extra, raises the keyboard
 * shortly after start, and recolors the save button once the text changes. Clicks on the back icon
 * and the save button both go through one OCL instance. That instance either closes the screen or
 * posts the trimmed value with the stored D_id.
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
 * 用户昵称编辑
 *
 */
@SuppressLint("ResourceAsColor")
public class ActPersonMyinfoNickName extends ActBase {

	// 修改昵称返回
	@ViewInject(R.id.iv_act_person_myinformation_nickname_back)
	private ImageView ivBackUP;

	// 修改昵称
	@ViewInject(R.id.et_person_nickname)
	private EditText etNickName;
	
	// 保存昵称
	@ViewInject(R.id.btn_person_nickname_save)
	private Button btnSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_myinfo_nickname);
		ViewUtils.inject(this);

		// Null if the extra is absent; the field is filled before the watcher is added, so no edit
		// callback fires for this initial value.
		String nickName = getIntent().getStringExtra("NickName");
		etNickName.setText(nickName);
		GetFocus4Edit.getFocus(etNickName);

		//弹出输入键盘
		etNickName.setFocusable(true);
		etNickName.setFocusableInTouchMode(true);
		etNickName.requestFocus();
		final Timer timer = new Timer();
		// Fires a single time after 98 ms on the Timer's worker thread, not the UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etNickName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etNickName, 0);
				timer.cancel(); // the timer's thread ends with its one task
			}
		}, 98);

		etNickName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, including clearing the field, so the button turns blue as
				// soon as the user types or deletes.
				btnSave.setBackgroundResource(R.drawable.savebtn_blue);
				btnSave.setTextColor(getResources().getColor(R.color.black));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				btnSave.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				btnSave.setVisibility(View.VISIBLE);

			}
		});
		OCL ocl = new OCL();
		ivBackUP.setOnClickListener(ocl);
		btnSave.setOnClickListener(ocl);
	}

	/**
	 * 
	 * 新开线程变更用户昵称
	 */
	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_act_person_myinformation_nickname_back:
				finish();
				break;

			case R.id.btn_person_nickname_save:
				String nickNameChange = etNickName.getText().toString().trim();
				RequestParams params = new RequestParams();
				params.addBodyParameter("user_nickname", nickNameChange);
				// Falls back to "" when no D_id is stored, so the request still goes out with an
				// empty D_id.
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				// Shares the app-wide static cookie store, so session cookies set by other
				// requests are sent along.
				http.configCookieStore(MyCookieStore.cookieStore);
				http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception, String errorMessage) {
								// Network and HTTP errors end here; the screen stays open so save
								// can be pressed again.
								MULog.d("changeNickName", "更改昵称请求服务器失败~请重试~");
								MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								
								MULog.d("changeNickName", "更改昵称请求服务器成功~");
								// 获取服务器数据
								String result = responseInfo.result;
								JSONObject jsobj2;
								try {
									// Parses {"json":{"state":...,"msg":...}}; a missing key
									// throws JSONException, which is only printed, so nothing is
									// shown and the screen stays open.
									jsobj2 = new JSONObject(result)
											.getJSONObject("json");
									MULog.d("changNickNameJsonObject2",
											"" + jsobj2);
									String state = jsobj2.getString("state");
									String msg = jsobj2.getString("msg");
									MULog.d("changNickNameJsonState", state);

									if (state.equals("1")) {
										//更改SP中昵称
										ActionCommon.writePreference(instance, "nickName", nickNameChange);
										finish();
									} else {
										MU_Toast.showDefaultToast(instance, msg);
										GetFocus4Edit.getFocus(etNickName);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				break;

			default:
				break;
			}
		}
	}
}
