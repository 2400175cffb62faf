/*
 * Edits a single text value and saves it to the server. onCreate fills the field from the "Name"
 * intent extra, raises the soft keyboard shortly after start, and restyles the save button on
 * edits. One OCL instance serves both clickable views. Back closes the screen unsaved. Save posts
 * the trimmed text with the stored D_id and closes the screen only when the reply's state is "1".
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
 * 修改姓名
 *
 */
public class ActPersonMyinfoName extends ActBase {
	
	//修改姓名返回
	@ViewInject(R.id.iv_act_person_myinformation_name_back)
	private ImageView ivBackUP;
	
	//修改用户姓名
	@ViewInject(R.id.et_person_name)
	private EditText etName;
	
	//姓名保存
	@ViewInject(R.id.btn_person_name_save)
	private Button btnSave;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_myinfo_name);
		// The @ViewInject fields stay null until this call binds them from the layout set just
		// above, so no view may be touched before it.
		ViewUtils.inject(this);
		
		String nickName = getIntent().getStringExtra("Name");
		// The text is set before the TextWatcher is attached, so loading the old value fires no
		// callback and the save button keeps its initial look until the user edits.
		etName.setText(nickName);
		GetFocus4Edit.getFocus(etName);
		btnSave.setVisibility(View.VISIBLE);
		
		//自动弹出输入键盘
		etName.setFocusable(true);
		etName.setFocusableInTouchMode(true);
		etName.requestFocus();
		final Timer timer = new Timer();
		// Runs once, 98 ms after scheduling, on the Timer's own background thread rather than the
		// UI thread.
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) etName.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(etName, 0);
				timer.cancel(); // the timer's thread ends with its one task
			}
		}, 98);
		
		etName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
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
	 *新开线程变更用户姓名
	 */
	class OCL implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch ( v.getId() ) {
			case R.id.iv_act_person_myinformation_name_back:
				finish();
				break;
			case R.id.btn_person_name_save:
				// Spaces at both ends are dropped, so "  abc  " is sent as "abc"; an empty result
				// is sent too, since nothing checks it here.
				String nameChange = etName.getText().toString().trim();
				RequestParams params = new RequestParams();
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("user_realname", nameChange);
				String PATH = ConstantUrl.BASE+ConstantUrl.MODMYDATA;
				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				http.configCookieStore(MyCookieStore.cookieStore);
				http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>(){
					@Override 
					public void onFailure(HttpException exception , String errorMessage) {
						MULog.d("changeNickName", "更改姓名请求服务器失败~请重试~");
						MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("changeNickName", "更改姓名请求服务器成功~");
						//获取服务器数据
						String result = responseInfo.result;
						JSONObject jsobj2;
						try {
							// Expects a body like {"json":{"state":...,"msg":...}}; if any of
							// these keys is missing, JSONException is thrown and only printed, so
							// the screen stays open with no message.
							jsobj2 = new JSONObject(result).getJSONObject("json");
							MULog.d("changNameJsonObject2", "" + jsobj2);
							String state = jsobj2.getString("state");
							String msg = jsobj2.getString("msg");
							MULog.d("changNameJsonState", state);
							
							// Only the exact string "1" closes the screen; any other state shows
							// the server's msg and puts focus back on the field.
							if ( state.equals("1") ) {
								finish();
								
							} else {
								MU_Toast.showDefaultToast(instance, msg);
								GetFocus4Edit.getFocus(etName);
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
