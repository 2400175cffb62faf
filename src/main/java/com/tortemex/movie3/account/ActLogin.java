/*
 * Handles login for users who already have an account: it posts the account, password and device
 * token to the server, and on success stores the credentials and session and opens ActMenu.
 * onCreate registers the activity with ExitApplication, injects the views and routes all clicks to
 * one MyClickListener. onResume prefills the saved account and wires the keyboard Done action to
 * the same Login method the button uses. The request is asynchronous, and only its callback
 * decides whether the activity finishes. The static MyCookieStore.cookieStore and the "account",
 * "password", "PHPSESSID" and "D_id" preferences written here are shared; ActLogo reads account,
 * password and D_id for its automatic login.
 */
package com.tortemex.movie3.account;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.ExitApplication;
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
 * 登陆模块：已有账号者进入此Activity进行登陆
 * 
 */

public class ActLogin extends ActBase{
	@ViewInject(R.id.iv_login_backup)
	private ImageView ivbackup;
	@ViewInject(R.id.act_login_btn_reg)
	private TextView btnReg;
	@ViewInject(R.id.act_login_btn_login)
	private Button btnLogin;
	@ViewInject(R.id.act_login_et_username)
	private EditText etUserName;
	@ViewInject(R.id.act_login_et_password)
	private EditText etPwd;
	@ViewInject(R.id.act_login_iv_head)
	private ImageView ivHead;
	@ViewInject(R.id.act_login_find)
	private TextView find;
	
	private static final int NET_LOGIN = 1;
	private String name; // 被检测的用户名
	private String pwd; // 被检测的密码
	/**
	 * Time of the last back press that showed the exit hint; because it starts at 0, the first
	 * press always only shows the hint.
	 */
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		ExitApplication.getInstance().addActivity(this); // 增加进退出管理中
		ViewUtils.inject(this);
		
		// The registration and password-recovery entries are hidden but still receive the
		// listener, so showing them again needs no further wiring.
		btnReg.setVisibility(View.GONE);
		
		
		View.OnClickListener listener = new MyClickListener();
		btnReg.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		find.setVisibility(View.GONE);
		find.setOnClickListener(listener);
		ivbackup.setOnClickListener(listener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the field shows the last account that logged in
		// successfully; an absent preference gives an empty field.
		etUserName.setText(ActionCommon.readPreference(this, "account", ""));
		
		// With no saved account the cursor goes to the username field; otherwise it skips straight
		// to the password.
		if (etUserName.getText().toString().trim().equals("")) {
			etUserName.requestFocus();
		}
		else{
			etPwd.requestFocus();
		}
		
		
		// Set here rather than in onCreate, so each resume replaces the previous listener instead
		// of adding another one.
		etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only the Done action hides the keyboard, starts login and returns true to
				// consume the event; other actions return false so the editor handles them as
				// usual.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(ActLogin.INPUT_METHOD_SERVICE);  
					//隐藏软键盘  
			        if (imm.isActive()) {  
			            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);    
			        }
					Login();
					flag = true;
				}
				return flag;
			}
		});
	}
	
	private void Login() {
		name = etUserName.getText().toString().trim();
		pwd = etPwd.getText().toString().trim();
		
		// The username is checked before the password, so when both are empty only the username
		// prompt appears.
		if (name.equals("")) {
			MU_Toast.showDefaultToast(instance, "请输入用户名～");
			GetFocus4Edit.getFocus(etUserName);
		} else if (pwd.equals(""))   {
			MU_Toast.showDefaultToast(instance, "请输入密码～");
			GetFocus4Edit.getFocus(etPwd);
		} else {
		
		 //向服务器发送请求，登陆
        
        RequestParams params=new RequestParams();

        params.addBodyParameter("account", name);
        params.addBodyParameter("password", pwd);
        // The token is the IMEI value supplied by the application object, sent alongside the
        // credentials.
        params.addBodyParameter("token", ((MUSoftApplication)getApplication()).getIMEI());
        final String PATH = ConstantUrl.BASE + ConstantUrl.LOGIN;
        
        final HttpUtils http = new HttpUtils();
        // Sets the response-cache expiry of this HttpUtils instance to 10000 ms.
        http.configCurrentHttpCacheExpiry(10000);
        // Returns immediately; the callback runs later, so no code after this call can rely on the
        // login result.
        http.send(HttpRequest.HttpMethod.POST,PATH,params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				MULog.d("LOGINRequestFail", "登录请求服务器失败");
				MU_Toast.showDefaultToast(instance, "请求服务器失败，请重试~");
				// On failure the activity and its fields stay unchanged, so the user can simply
				// try again.
				return;
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MULog.d("LOGINRequestSucess", "登录请求服务器成功");
				// Reads the cookies from the same HttpUtils instance that sent the request, which
				// is why http is final; the cast assumes its client is a DefaultHttpClient.
				DefaultHttpClient dh = (DefaultHttpClient) http.getHttpClient();
				MULog.d("session", ""+dh);
				// Publishes the whole cookie store through a static field so that later requests
				// can reuse the same session.
				MyCookieStore.cookieStore = dh.getCookieStore();
				CookieStore cs = dh.getCookieStore();
				List<Cookie> cookies = cs.getCookies();
				String sessionId = null;
				// Takes the first cookie named PHPSESSID; if there is none, sessionId stays null
				// and that null is what gets stored below.
				for(int i = 0; i < cookies.size();i++) {
					if ("PHPSESSID".equals(cookies.get(i).getName())) {
						sessionId = cookies.get(i).getValue();//PHPSESSID的值
						break;
					}
				}
			
				String result = responseInfo.result;
				try {
					// Expects a body shaped like
					// {"json":{"state":..,"msg":..,"data":{"D_id":..}}}; a missing key or a
					// non-JSON body throws JSONException, which is only printed, so the user sees
					// no message.
					JSONObject jsObject1 = new JSONObject(result);   //result为服务器返回的字符串 
					MULog.d("jsobj1", jsObject1+"'");
					JSONObject jsobj2 = jsObject1.getJSONObject("json");
					MULog.d("jsobj2", ""+jsobj2);
					String state = jsobj2.getString("state");
					MULog.d("state", state+"");
					MULog.d("mas", jsobj2.getString("msg")+"");
					// State is compared as the string "1"; any other value, such as "0", is
					// treated as a rejected login and its msg is shown.
					if (state.equals("1")) {		
				
						JSONObject jsobj3 = jsobj2.getJSONObject("data");
						MULog.d("data", ""+jsobj3);
						String D_id = jsobj3.getString("D_id");
					
						MULog.d("requestDid", D_id);
						
		                // The saved account and password are read again from the fields at this
		                // point, not taken from the name and pwd captured when the request
		                // started.
		                GetFocus4Edit.jump2Act(instance, ActMenu.class);
		                ActionCommon.writePreference(instance,"account",etUserName.getText().toString().trim());
		                ActionCommon.writePreference(instance,"password",etPwd.getText().toString().trim());
		                ActionCommon.writePreference(instance, "PHPSESSID", sessionId);
		                ActionCommon.writePreference(instance, "D_id", D_id);
		                ActLogin.this.finish();
		               
					}
					else{
						MULog.d("denglu", jsobj2.getString("msg"));
						MU_Toast.showDefaultToast(instance, ""+jsobj2.getString("msg"));
						// After a rejection, focus returns to the username field so the user can
						// correct the whole entry.
						GetFocus4Edit.getFocus(etUserName);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
		        
			
		
			}
		});
		}

	}
	
	class MyClickListener implements View.OnClickListener{
		Intent intent;

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id; the registration and recovery cases run only if
			// those hidden views are made visible again.
			switch (v.getId()) {
			
			
			case R.id.act_login_btn_login://登录
				Login();//登陆方法
				break;
			case R.id.act_login_btn_reg://注册
				// Leaves for registration and finishes, so pressing back there does not return to
				// this screen.
				intent = new Intent(ActLogin.this,ActReg.class);
				startActivity(intent);
				ActLogin.this.finish();
				break;
			case R.id.iv_login_backup:  //返回欢迎页
				// Returns to the ActLogin0 welcome screen and closes this one.
				GetFocus4Edit.jump2Act(instance, ActLogin0.class);
				ActLogin.this.finish();
				break;
			case R.id.act_login_find:  //找回密码
				intent = new Intent(ActLogin.this,ActGetPwd.class);
				startActivity(intent);
				ActLogin.this.finish();
				break;
			}
		}	
	}
	

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
        ActivityManager activityMgr= (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityMgr.restartPackage(getPackageName());
         
        // Example: a press at t=10000 with exitTime 0 shows the hint and stores 10000; a second
        // press at 11500, 1500 ms later, exits, while one at 12500 would show the hint again.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
        	if ((System.currentTimeMillis()-exitTime) > 2000) {
        		MU_Toast.showDefaultToast(this, "再按一次退出登录");
        		exitTime = System.currentTimeMillis();
        	} else {
        		try {
        			// Closes the activities registered with ExitApplication first, then ends the
        			// process; any exception is printed and the press is still consumed.
        			ExitApplication.getInstance().exit();//退出
        			Process.killProcess(Process.myPid());  //获取PID 
        			System.exit(0);   //返回值为0代表正常退出
				} catch (Exception e) {
					e.printStackTrace();
				}        		
        	}  
        	// A back press is always consumed here, so the default back behaviour never runs.
        	return true;
        }
        else return super.onKeyDown(keyCode, event);
    }
	
	
}
