/*
 * A registration screen that collects an account, a password typed twice, a nickname, an email, a
 * name and a phone number. It checks them in a fixed order and posts them to the server's register
 * address. The first failed check shows a toast and moves focus to that field. A reply whose
 * json.state is not "0" opens the login screen and closes this one, while "0" shows the server's
 * msg. The back icon opens login and the service link opens ActRegService. A second back press
 * within two seconds exits the process.
 */
package com.tortemex.movie3.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActReg extends ActBase {
	@ViewInject(R.id.iv_act_quick_reg_title_backup)
	private ImageView ivBackUp;
	@ViewInject(R.id.ll_act_reg)
	private LinearLayout llReg;
	@ViewInject(R.id.et_act_quick_reg_num)
	private EditText regNum;
	@ViewInject(R.id.et_act_quick_reg_pwd)
	private EditText regPwd;
	@ViewInject(R.id.et_act_quick_reg_pwd_sure)
	private EditText regSurePwd;
	@ViewInject(R.id.et_act_quick_reg_pwd_nickname)
	private EditText regNickName;
	@ViewInject(R.id.et_act_quick_reg_mail)
	private EditText regEmail;
	@ViewInject(R.id.et_act_quick_reg_name)
	private EditText regName;
	@ViewInject(R.id.et_act_quick_reg_phone)
	private EditText regPhone;
	@ViewInject(R.id.btn_act_quick_reg)
	private Button regBtn;
	@ViewInject(R.id.agree)
	private CheckBox regAgree;
	@ViewInject(R.id.tv_act_quick_reg_mum)
	private TextView tv_act_quick_reg_mum;

	@ViewInject(R.id.tv_act_quick_reg_pwd)
	private TextView tv_act_quick_reg_pwd;
	@ViewInject(R.id.tv_act_quick_reg_pwd_nickname)
	private TextView tv_act_quick_reg_pwd_nickname;
	@ViewInject(R.id.tv_act_quick_reg_phone)
	private TextView tv_act_quick_reg_phone;
	@ViewInject(R.id.tv_act_quick_reg_mail)
	private TextView tv_act_quick_reg_mail;
	@ViewInject(R.id.tv_act_quick_reg_name)
	private TextView tv_act_quick_reg_name;

	@ViewInject(R.id.tv_reg_pwd_sure)
	private TextView tv_reg_pwd_sure;
	@ViewInject(R.id.tv_act_quick_reg_server)
	private TextView tv_reg_server;
	@ViewInject(R.id.agree)
	private CheckBox cbAgree;
	private boolean isReged = false;
	public static String REG_ACCOUNTINFO = "accountInfo";
	/**
	 * These hold the trimmed inputs from the last press of the register button, and the success
	 * callback reads num from here.
	 */
	private String name;
	private String num;
	private String pwd;
	private String surePwd;
	private String nickname;
	private String email;
	private String phone;
	private String server;

	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always prompt.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reg);
		// Injection must follow setContentView so the @ViewInject fields can find their views; the
		// listener calls below would otherwise dereference null fields.
		ViewUtils.inject(this);
		// Each clickable view gets its own MyClickListener, and onClick picks the action by view
		// id.
		ivBackUp.setOnClickListener(new MyClickListener());
		regBtn.setOnClickListener(new MyClickListener());
		// setFlags replaces every paint flag with underline alone, so anti-aliasing is turned back
		// on in the next line.
		tv_reg_server.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_reg_server.getPaint().setAntiAlias(true);
		tv_reg_server.setOnClickListener(new MyClickListener());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Label layouts are read here because they exist only after layout; this runs on every
		// focus change, whether gained or lost.
		int temp = tv_reg_pwd_sure.getLayout().getWidth();
		int temp_num = tv_act_quick_reg_mum.getLayout().getWidth();
		int temp_pwd = tv_act_quick_reg_pwd.getLayout().getWidth();
		int temp_nickName = tv_act_quick_reg_pwd_nickname.getLayout()
				.getWidth();
		int temp_mail = tv_act_quick_reg_mail.getLayout().getWidth();
		int temp_name = tv_act_quick_reg_name.getLayout().getWidth();
		int temp_phone = tv_act_quick_reg_phone.getLayout().getWidth();

		// Left padding is the label width plus 20 px, so the text starts past the label.
		regSurePwd.setPadding(temp + 20, 0, 0, 0);
		// For example, a label 120 px wide gives the field a left padding of 140.
		regNum.setPadding(temp_num + 20, 0, 0, 0);
		regPwd.setPadding(temp_pwd + 20, 0, 0, 0);
		regNickName.setPadding(temp_nickName + 20, 0, 0, 0);
		regEmail.setPadding(temp_mail + 20, 0, 0, 0);
		regName.setPadding(temp_name + 20, 0, 0, 0);
		regPhone.setPadding(temp_phone + 20, 0, 0, 0);
	}

	class MyClickListener implements View.OnClickListener {
		/**
		 * A single Intent field, overwritten by each navigation click.
		 */
		Intent intent;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_act_quick_reg_title_backup:
				intent = new Intent(ActReg.this, ActLogin.class);
				startActivity(intent);
				break;
			case R.id.tv_act_quick_reg_server:
				intent = new Intent(ActReg.this, ActRegService.class);
				startActivity(intent);
				break;
			case R.id.btn_act_quick_reg:
				// The account and the name are passed to writePreference as soon as they are read,
				// before any check runs, so a press that fails validation still writes them.
				num = regNum.getText().toString().trim();
				ActionCommon.writePreference(instance, "account", num);
				pwd = regPwd.getText().toString().trim();
				surePwd = regSurePwd.getText().toString().trim();
				nickname = regNickName.getText().toString().trim();
				email = regEmail.getText().toString().trim();
				name = regName.getText().toString().trim();
				ActionCommon.writePreference(instance, "name", name);
				phone = regPhone.getText().toString().trim();

				// Checks run in order and only the first failure is reported; because of trim,
				// whitespace-only input counts as empty.
				if (num.equals("")) {
					MU_Toast.showDefaultToast(instance, "请输入账号");
					GetFocus4Edit.getFocus(regNum);
				} else if (pwd.equals("")) {
					MU_Toast.showDefaultToast(instance, "密码不能为空");
					GetFocus4Edit.getFocus(regPwd);
				} else if (surePwd.equals("")) {
					MU_Toast.showDefaultToast(instance, "再次输入密码不能为空");
					GetFocus4Edit.getFocus(regSurePwd);
				} else if (!pwd.equals(surePwd)) {
					MU_Toast.showDefaultToast(instance, "两次输入的密码不相同");
					GetFocus4Edit.getFocus(regSurePwd);
				} else if (nickname.equals("")) {
					MU_Toast.showDefaultToast(instance, "昵称不能为空");
					GetFocus4Edit.getFocus(regNickName);
				} else {
					if (email.equals("")
							|| !GetFocus4Edit
							.checkStringStyle(
									email,
									"^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")) {
						MU_Toast.showDefaultToast(instance, "请输入正确的邮箱格式");
						GetFocus4Edit.getFocus(regEmail);
					} else if (name.equals("")) {
						MU_Toast.showDefaultToast(instance, "名字不能为空");
						GetFocus4Edit.getFocus(regName);
					} else if (phone.equals("")
							|| !GetFocus4Edit.checkStringStyle(phone,
									"^(13[0-9]|14[0-9]|15[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$")) {
						// Reached when the phone is empty or is not 11 digits starting 13, 14, 15,
						// 17, 18 or 19.
						MU_Toast.showDefaultToast(instance, "请输入正确的手机号");
						GetFocus4Edit.getFocus(regPhone);
					} else if (!cbAgree.isChecked()) {
						MU_Toast.showDefaultToast(instance, "请同意视频协议");
					} 
					else {
						// Only reached when every check passed; the body carries six form fields
						// under the keys the server reads.
						RequestParams params = new RequestParams();
						params.addBodyParameter("account", num);
						params.addBodyParameter("pwd", pwd);
						params.addBodyParameter("email", email);
						params.addBodyParameter("name", name);
						params.addBodyParameter("tel", phone);
						params.addBodyParameter("nickName", nickname);
						String PATH = ConstantUrl.BASE + ConstantUrl.REG;
						HttpUtils http = new HttpUtils();
						// Sets the xUtils response cache expiry for this HttpUtils instance to 10
						// 000 ms.
						http.configCurrentHttpCacheExpiry(10 * 1000);
						// The send returns at once, and one of the two callbacks below runs when
						// the request completes or fails.
						http.send(HttpRequest.HttpMethod.POST, PATH, params,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException error,
											String msg) {
										// On failure the form keeps its contents so the user can
										// retry.
										MULog.d("RegNew", "注册请求失败~");
										MU_Toast.showDefaultToast(instance, "请求服务器失败，请重试~");
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {

										String responseString = responseInfo.result;
										MULog.d("Resulttttt", responseString);
										try {
											JSONObject js = new JSONObject(
													responseString);

											// The reply must look like
											// {"json":{"state":...,"msg":...}}; a missing key
											// throws JSONException, which is only printed below,
											// so the user sees no toast.
											String state = js
													.getJSONObject("json")
													.getString("state");
											// Only the exact string "0" takes this branch; any
											// other state, such as "1", is treated as success.
											if ("0".equals(state)) {
												// state "0": show the server's message
												Toast.makeText(
														ActReg.this,
														js.getJSONObject("json")
																.getString(
																		"msg"),
														Toast.LENGTH_SHORT).show();
											} else {
												MULog.d("RegNew", "注册请求成功");
												MU_Toast.showDefaultToast(
														instance, "注册成功～");
												// The account is written again now that the server
												// has accepted it.
												ActionCommon.writePreference(
														ActReg.this, "account",
														num);
												Intent intent = new Intent(
														ActReg.this,
														ActLogin.class);
												startActivity(intent);
												// finish removes the register screen so going back
												// from login does not return to it.
												finish();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}
				break;
			}
		}
	}

	/**
	 * 返回退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, a press at 10 000 ms sets exitTime; a press at 11 500 ms is 1 500 ms
			// later, which is not above 2000, so the process exits; a press at 12 500 ms would
			// prompt again.
			if (System.currentTimeMillis() - exitTime > 2000) {
				MU_Toast.showDefaultToast(this, "再按一次退出注册");
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Returning true consumes back, so the activity's default finish never runs.
			b = true;
		} else {
			// Keys other than a back key-down go to the default handling.
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

}
