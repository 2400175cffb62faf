/*
 * Settings screen offering logout, back, password change and an about page. Every clickable view
 * gets its own OCL instance, and OCL dispatches on the view id. The logout text first asks for
 * confirmation in a dialog, and only the positive button calls getData. getData posts a logout
 * request carrying the shared cookie store. If the response has json.state "1", it opens the login
 * screen, blanks the stored account, password, PHPSESSID and D_id preferences, and finishes this
 * activity. Any other state shows the server's msg as a toast.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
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
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置页
 * 
 */
public class ActPersonSetting extends ActBase {

	/**
	 * 退出登录
	 */
	@ViewInject(R.id.tv_quit)
	private TextView tvQuit;

	@ViewInject(R.id.iv_act_person_setting_back)
	private ImageView ivBackUP;

	/**
	 * 修改密码
	 */
	@ViewInject(R.id.rl_safe_password)
	private RelativeLayout rlPwd;

	/**
	 * 关于软件
	 */
	@ViewInject(R.id.rl_about)
	private RelativeLayout rlAbout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_setting);
		// Adds this activity to the ExitApplication singleton's collection before the views are
		// injected.
		ExitApplication.getInstance().addActivity(this);
		ViewUtils.inject(this);

		tvQuit.setOnClickListener(new OCL());

		ivBackUP.setOnClickListener(new OCL());

		// The password row is hidden here, so the listener attached next can only fire if
		// something makes the row visible again.
		rlPwd.setVisibility(View.GONE);
		
		rlPwd.setOnClickListener(new OCL());
		rlAbout.setOnClickListener(new OCL());

	}

	/**
	 * Sends the logout POST and returns at once. Everything that follows happens in the callback,
	 * once the response or failure arrives.
	 */
	private void getData() {

		// 发送登出请求
		String PATH = ConstantUrl.BASE + ConstantUrl.LOGOUT;

		HttpUtils http = new HttpUtils();
		// Cached responses for this HttpUtils instance expire after 10000 ms.
		http.configCurrentHttpCacheExpiry(10000);
		// Attaches the shared MyCookieStore so the session cookies held there go with the logout
		// request.
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, PATH,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MULog.d("requestLogOut", "登出请求服务器失败~");
						MU_Toast.showDefaultToast(instance, "登录请求服务器失败~");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("RequestLogOut", "登录请求服务器成功~");

						String result = responseInfo.result;

						// Expects a body shaped like {"json":{"state":..,"msg":..}}. Non-JSON text
						// or a missing key throws JSONException, which is only printed, so the
						// user sees nothing.
						try {
							JSONObject jsObj1 = new JSONObject(result);
							MULog.d("requestLogout", jsObj1 + "");
							JSONObject jsObj2 = jsObj1.getJSONObject("json");
							MULog.d("requestLogOut", jsObj2 + "");
							String state = jsObj2.getString("state");
							MULog.d("RequestLoginState", state);
							String msg = jsObj2.getString("msg");
							MULog.d("RequestLoginMsg", msg);

							// Only the exact string "1" counts as success. The login screen is
							// opened first, then the four credential and session preferences are
							// overwritten with empty strings, then this screen finishes.
							if (state.equals("1")) {
								GetFocus4Edit.JumpBack(ActPersonSetting.this,
										ActLogin.class);
								ActionCommon.writePreference(instance,
										"account", "");
								ActionCommon.writePreference(instance,
										"password", "");
								ActionCommon.writePreference(instance,
										"PHPSESSID", "");
								ActionCommon.writePreference(instance, "D_id",
										"");
								finish();
							} else {
								MU_Toast.showDefaultToast(instance, msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	// 点击监听
	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_quit:

				AlertDialog.Builder builder = new AlertDialog.Builder(ActPersonSetting.this);
				// The negative button is given a null listener, so choosing it just dismisses the
				// dialog and sends no request.
				builder.setTitle("请确认")
						.setMessage("亲，您选择了退出登陆是否退出？")
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton("退出登陆",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										getData();

									}
								})
						.setNegativeButton("暂不退出", null).create();
				builder.show();
				break;

			case R.id.iv_act_person_setting_back:
				finish();
				break;

			case R.id.rl_safe_password:
				// This case is reachable only while rl_safe_password is visible, which onCreate
				// turns off.
				GetFocus4Edit.jump2Act(instance, ActPersonSettingChangePwd.class);
				break;

			case R.id.rl_about:
				GetFocus4Edit.jump2Act(instance,
						ActPersonSettingAbout.class);
				break;

			default:
				break;
			}
		}

	}

}
