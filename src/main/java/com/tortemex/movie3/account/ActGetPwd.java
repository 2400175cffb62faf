/*
 * Runs the password reset screen in two steps against the server. The send button checks the
 * email's shape, POSTs the account, stored D_id and email to SEND_CODE, and on success starts a 60
 * second countdown that blocks resending. The confirm button checks the form, POSTs the account,
 * email, code and new password to FIND_PWD, and on success keeps the client's cookie store, saves
 * the account and password to preferences and opens ActMenu. Both replies are read as a "json"
 * object whose "state" of "1" means success and whose "msg" is shown to the user.
 */
package com.tortemex.movie3.account;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.ActMenu;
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

import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码界面
 */
public class ActGetPwd extends ActBase {

	@ViewInject(R.id.act_getpw_send)
	private Button btnGetCode;
	@ViewInject(R.id.act_getpw_btn)
	private Button btnSure;
	@ViewInject(R.id.act_getpw_account)
	private EditText etAccount;
	@ViewInject(R.id.act_getpw_phone)
	private EditText etEmail;
	@ViewInject(R.id.act_getpw_verification)
	private EditText etVerification;
	@ViewInject(R.id.et_act_getpwd_pwd)
	private EditText etPwd;
	@ViewInject(R.id.et_act_getpwd_pwd_two)
	private EditText etPwdTwo;
	@ViewInject(R.id.iv_get_pwd_backup)
	private ImageView ivBackUP;

	private String mAccount;
	private String mEmail;
	private String mCode;
	private String mPwd;
	private String mPwdTwo;
	
	/**
	 * Time of the last back press in milliseconds; because it starts at 0, the first press always
	 * shows the exit hint.
	 */
	private long exitTime = 0;

	private CountDownTimer countDownTimer;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_getpw);
		ViewUtils.inject(this);
		btnGetCode.setOnClickListener(new GetPwdClickListener());
		btnSure.setOnClickListener(new GetPwdClickListener());
		ivBackUP.setOnClickListener(new GetPwdClickListener());

	}

	/**
	 * Disables the send button and counts down 60000 ms in 1000 ms ticks. The label uses whole
	 * seconds by integer division, so 59400 ms left shows "59s". onFinish makes the button
	 * clickable again so that a new code can be requested.
	 */
	private void time() {
		btnGetCode.setClickable(false);
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				btnGetCode.setText("剩余时间:" + millisUntilFinished / 1000 + "s");
				MULog.d("时间", millisUntilFinished / 1000 + "");
			}

			@Override
			public void onFinish() {
				btnGetCode.setText("重新发送");
				btnGetCode.setClickable(true);
			}
		};
		countDownTimer.start();
	}
	/**
	 * One listener class serves all three clickable views and branches on the view id.
	 */
	class GetPwdClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Email and account are read before the switch, so the send branch always sees the
			// current text.
			mEmail = etEmail.getText().toString().trim();
			mAccount = etAccount.getText().toString().trim();
			switch (v.getId()) {
			case R.id.act_getpw_send:
				// An empty email, or one that fails the email pattern, stops here and moves focus
				// back to the email field without sending any request.
				if (mEmail.equals("")
						|| !GetFocus4Edit.checkStringStyle(
								mEmail,
								"^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
					MU_Toast.showDefaultToast(instance,"请输入正确的邮箱~");
					GetFocus4Edit.getFocus(etEmail);
				} else {
					RequestParams params=new RequestParams();
					params.addBodyParameter("account", mAccount);
					// D_id comes from preferences and is the empty string when none was stored.
					String D_id=ActionCommon.readPreference(instance, "D_id", ""); 
					params.addBodyParameter("D_id", D_id);
					params.addBodyParameter("email", mEmail);
					String PATH=ConstantUrl.BASE+ConstantUrl.SEND_CODE;
					
					HttpUtils http=new HttpUtils();
					// Sets the cache expiry of this HttpUtils instance to 10 seconds, given in
					// milliseconds.
					http.configCurrentHttpCacheExpiry(10*1000);
					http.send(HttpRequest.HttpMethod.POST,PATH, params, new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							MULog.d("ActGetPwd", "请求获取验证码服务器失败~");
							MU_Toast.showDefaultToast(instance,"获取验证码请求服务器失败！请检查网络是否链接~");
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							MULog.d("ActGetPwd", "请求获取验证码服务器成功~");
							String result=responseInfo.result;
							MULog.d("邮箱",result);
							JSONObject jsobj1,jsobj2;
							String state;
							String msg;
							try {
								 jsobj1=new JSONObject(result);
								 MULog.d("ActGetPwdJo1",jsobj1+"");
								 jsobj2=jsobj1.getJSONObject("json");
								 MULog.d("ActGetPwdJo2",jsobj2+"");
								 state=jsobj2.getString("state");
								 MULog.d("ActGetPwdState",state);
								 msg=jsobj2.getString("msg");
								 MULog.d("ActGetPwdMsg", msg);
								 // Only state "1" starts the countdown; any other state shows the
								 // server message and focuses the account field. A reply missing
								 // the json, state or msg keys throws JSONException, which is only
								 // printed, so the user sees no message.
								 if(state.equals("1")){
									 
									 time();
									 MU_Toast.showDefaultToast(instance,msg);
								 }else{
									 MU_Toast.showDefaultToast(instance,  msg); 
									 GetFocus4Edit.getFocus(etAccount);
								 }
								 
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
					});
				
				}
				break;
			case R.id.act_getpw_btn:

				// Re-reads every field, because the confirm step also needs the code and both
				// passwords.
				mAccount = etAccount.getText().toString().trim();
				mEmail = etEmail.getText().toString().trim();
				mCode = etVerification.getText().toString().trim();
				mPwd = etPwd.getText().toString().trim();
				mPwdTwo = etPwdTwo.getText().toString().trim();
				
				// Checks run in a fixed order: password match, account, code, then new password.
				// Two empty passwords match, so a filled account and code with both password
				// fields empty passes this check and is caught by the last one. The email is not
				// checked in this branch.
				if (!mPwd.equals(mPwdTwo))
				{
					MU_Toast.showDefaultToast(instance,"两次输入的密码不一致~");
					GetFocus4Edit.getFocus(etPwd);
				} else {
					if (mAccount.equals("")) {
						MU_Toast.showDefaultToast(instance,"请输入账号");
						GetFocus4Edit.getFocus(etAccount);
					} else {
						if (mCode.equals("")) {
							MU_Toast.showDefaultToast(instance,"请输入验证码");
							GetFocus4Edit.getFocus(etVerification);
						} else {
							if (mPwd.equals("")) {
								MU_Toast.showDefaultToast(instance,"请输入新密码");
								GetFocus4Edit.getFocus(etPwd);
							} else {
								RequestParams params=new RequestParams();
								params.addBodyParameter("account", mAccount);
								params.addBodyParameter("email", mEmail);
								params.addBodyParameter("code", mCode);
								params.addBodyParameter("newPwd", mPwd);
								String PATH=ConstantUrl.BASE+ConstantUrl.FIND_PWD;
								
								
								// Declared final so the callback can reach this same client and
								// read the cookies it received.
								final HttpUtils http=new HttpUtils();
								
								
								http.configCurrentHttpCacheExpiry(10*1000);
								http.send(HttpRequest.HttpMethod.POST, PATH, params,new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error, String msg) {
										MULog.d("ActGetPwd", "请求忘记密码服务器失败~");
										MU_Toast.showDefaultToast(instance,"忘记密码请求服务器失败！请检查网络是否链接~");
									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										
										MULog.d("ActGetPwd", "请求忘记密码服务器成功~");
										DefaultHttpClient dh=(DefaultHttpClient)http.getHttpClient();
										MULog.d("session",dh+"");
										
										// The client's cookie store is kept in the static
										// MyCookieStore.cookieStore field, which outlives this
										// screen.
										MyCookieStore.cookieStore = dh.getCookieStore();
										CookieStore cs=dh.getCookieStore();
										MULog.d("ddddd","cookies: "+cs.getCookies().size());
										List<Cookie> cookies=cs.getCookies();
								    	
								    	String sessionId=null;
								    	
								    	// Stops at the first cookie named PHPSESSID; sessionId
								    	// stays null if no such cookie came back.
								    	for(int i=0;i<cookies.size();i++){
								    		if("PHPSESSID".equals(cookies.get(i).getName())){
								    			sessionId=cookies.get(i).getValue();
								    			break;
								    		}
								    	}
								    	// the session id itself is not written to the log
								    	System.out.println("aaaaa+"+(sessionId!=null?"***":null));
										
										String result=responseInfo.result;
										JSONObject jsobj1,jsobj2;
										String state;
										String msg;
										
										
										try {
											 jsobj1=new JSONObject(result);
											 MULog.d("ActGetPwdJo1",jsobj1+""); 
											 jsobj2=jsobj1.getJSONObject("json");
											 MULog.d("ActGetPwdJo2",jsobj2+"");
											 state=jsobj2.getString("state");
											 MULog.d("ActGetPwdState",state);
											 msg=jsobj2.getString("msg");
											 MULog.d("ActGetPwdMsg", msg);
											 if(state.equals("1")){
												 // mAccount and mPwd are read when the reply arrives,
												 // so they hold whatever the latest confirm click
												 // captured.
												 ActionCommon.writePreference(instance, "account", mAccount);
												 ActionCommon.writePreference(instance, "password", mPwd);
												 
												 MU_Toast.showDefaultToast(instance, msg);
												 // Opens the main tab screen and finishes this one,
												 // so pressing back does not return to the reset
												 // form.
												 GetFocus4Edit.jump2Act(instance, ActMenu.class);
												 finish();
											 }else{
												 MU_Toast.showDefaultToast(instance, msg); 
												 GetFocus4Edit.getFocus(etAccount);
											 }

										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});								
							}
						}
					}
				}
				break;
			case R.id.iv_get_pwd_backup:
				// The back icon opens the login screen and closes this one.
				GetFocus4Edit.jump2Act(instance, ActLogin.class);
				finish();
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key. A first press, or one more than 2000 ms after the last, shows a
		// hint and records the time; a second press within 2000 ms calls finishAll and ends the
		// process. For example, presses at 5000 and 6500 ms exit, while presses at 5000 and 7200
		// ms show the hint again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				MU_Toast.showDefaultToast(this, "再按一次退出修改");
				exitTime = System.currentTimeMillis();
			} else {
				try {
					finishAll();
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
