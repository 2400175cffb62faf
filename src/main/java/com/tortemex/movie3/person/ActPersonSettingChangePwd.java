/*
 * Change-password screen. The confirm button reads and trims the three fields, then checks them in
 * a fixed order: new password equals its confirmation, old password is non-empty, new password is
 * non-empty. On the first failed check it toasts a hint and moves focus to the matching field.
 * When all checks pass, it posts D_id, oldPwd and newPwd. A json.state of "1" stores the new
 * password, opens ActMenu and finishes. Otherwise the server's msg is toasted, and the exact
 * not-logged-in message also brings up a dialog offering the login screen.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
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

/**
 * 设置/个人/更改密码
 * 
 */
public class ActPersonSettingChangePwd extends ActBase {

	/**
	 * 更改密码的button
	 */
	@ViewInject(R.id.act_changepw_btn)
	private Button btnSure;

	/**
	 * 输入原密码
	 */
	@ViewInject(R.id.act_changepw_account)
	private EditText etOldPwd;

	/**
	 * 密码
	 */
	@ViewInject(R.id.et_act_changepwd_pwd)
	private EditText etPwd;

	/**
	 * 确认密码
	 */
	@ViewInject(R.id.et_act_changepwd_pwd_two)
	private EditText etPwdTwo;

	/**
	 * 退出
	 */
	@ViewInject(R.id.iv_change_pwd_backup)
	private ImageView ivBackUP;

	/**
	 * These hold the trimmed values from the latest confirm click. The success callback reads mPwd
	 * when the response arrives, so a later click before that replaces the value that gets saved.
	 */
	private String mOldPwd;
	private String mPwd;
	private String mPwdTwo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_setting_change_pwd);
		ViewUtils.inject(this);

		btnSure.setOnClickListener(new OCL());

		ivBackUP.setOnClickListener(new OCL());

	}

	/***************************** 监听方法 *********************************************/

	class OCL implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_change_pwd_backup:
				finish();
				break;

			case R.id.act_changepw_btn:

				mOldPwd = etOldPwd.getText().toString().trim();
				mPwd = etPwd.getText().toString().trim();
				mPwdTwo = etPwdTwo.getText().toString().trim();

				// The match test runs first, so two empty new-password fields pass it and are
				// stopped by the emptiness check further down. For example, "abc" against "abd"
				// stops here and focuses etPwd.
				if (mPwd.equals(mPwdTwo)) {
					// Trimming happened at read time, so an old password of only spaces counts as
					// empty and is rejected here.
					if (!(mOldPwd.equals("")) && mOldPwd != null) {
						if (!(mPwd.equals("")) && mPwd != null) {

							// 发送请求 获取更改密码结果
							RequestParams params = new RequestParams();
							// D_id defaults to the empty string, so when no value is stored the
							// request still goes out with an empty D_id field.
							String D_id = ActionCommon.readPreference(instance,
									"D_id", "");

							params.addBodyParameter("D_id", D_id);
							params.addBodyParameter("oldPwd", mOldPwd);
							params.addBodyParameter("newPwd", mPwd);

							String PATH = ConstantUrl.BASE
									+ ConstantUrl.MODPWD;

							HttpUtils http = new HttpUtils();
							http.configCurrentHttpCacheExpiry(10000);
							// No cookie store is configured on this HttpUtils, unlike the logout
							// request; the server gets D_id and the two passwords as form fields.
							http.send(HttpRequest.HttpMethod.POST, PATH,
									params, new RequestCallBack<String>() {
										@Override
										public void onFailure(
												HttpException error, String msg) {
											MULog.d("ActGetPwd",
													"请求修改密码服务器失败~");
											MU_Toast.showDefaultToast(instance,
													"修改密码请求服务器失败！请检查网络是否链接~");
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											MULog.d("ActGetPwd",
													"请求修改密码服务器成功~");

											String result = responseInfo.result;

											// Parses the same {"json":{"state","msg"}} envelope as
											// logout. A JSONException is only printed, which
											// leaves the screen as it was with no message.
											try {

												JSONObject jsobj1 = new JSONObject(
														result);
												MULog.d("ActGetPwdJo1",
														jsobj1 + "");
												JSONObject jsobj2 = jsobj1
														.getJSONObject("json");
												MULog.d("ActGetPwdJo2",
														jsobj2 + "");
												String state = jsobj2
														.getString("state");
												MULog.d("ActGetPwdState", state);
												String msg = jsobj2
														.getString("msg");
												MULog.d("ActGetPwdMsg", msg);

												if (state.equals("1")) {
													// Stores mPwd so the saved password matches the new
													// one just accepted. The menu is opened before this
													// screen finishes.
													ActionCommon.writePreference(instance, "password", mPwd);
													Toast.makeText(
															ActPersonSettingChangePwd.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();
													GetFocus4Edit.jump2Act(
															instance,
															ActMenu.class);
													finish();
												} else {
													Toast.makeText(
															ActPersonSettingChangePwd.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();
													// Any rejection returns focus to the old-password
													// field, whatever the reason in msg.
													GetFocus4Edit
															.getFocus(etOldPwd);

													// 未登录时提示跳转登录
													if (msg.equals("请登录！")) {

														AlertDialog.Builder builder = new AlertDialog.Builder(
																ActPersonSettingChangePwd.this);
														// The negative button has a null listener and only
														// dismisses the dialog. The positive one opens
														// ActLogin.
														builder.setTitle("请登录")
																.setMessage(
																		"亲，你还没有登录，无法查看该信息，是否登录？")
																.setIcon(
																		R.drawable.ic_launcher)
																.setPositiveButton(
																		"跳到登录",
																		new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(
																					DialogInterface dialog,
																					int which) {

																				GetFocus4Edit
																						.jump2Act(
																								ActPersonSettingChangePwd.this,
																								ActLogin.class);

																			}

																		})
																.setNegativeButton(
																		"暂不登录",
																		null)
																.create();
														builder.show();
													}

												}

											} catch (JSONException e) {
												e.printStackTrace();
											}

										}
									});

						} else {
							MU_Toast.showDefaultToast(instance, "请输入新密码");
							GetFocus4Edit.getFocus(etPwd);
						}

					} else {
						MU_Toast.showDefaultToast(instance, "请输入原密码");
						GetFocus4Edit.getFocus(etOldPwd);
					}
				} else {
					// Focus goes to etPwd, the first of the two fields that disagree, so the user
					// retypes from the new password.
					MU_Toast.showDefaultToast(instance, "两次输入的密码不一致~");
					GetFocus4Edit.getFocus(etPwd);
				}

				break;

			default:
				break;
			}

		}
	}

}
