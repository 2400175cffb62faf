/*
 * Lets the user top up a balance with a card number, card password and amount. onCreate injects
 * the views, focuses the card field and gives the confirm button and back icon a click listener
 * each. Pressing confirm reads the three fields and posts them with the stored D_id to the
 * add-balance endpoint, using the shared cookie store. The JSON state then decides the outcome.
 * "1" opens a success dialog; any other value shows the server message, and the login-prompt
 * message also offers a jump to the login screen.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActPersonMyRecharge extends ActBase {
	@ViewInject(R.id.et_person_mychang_card)
	private EditText etCard;
	@ViewInject(R.id.et_person_mychang_pwd)
	private EditText etPwd;
	@ViewInject(R.id.et_person_mychang_priace)
	private EditText etPriace;
	@ViewInject(R.id.btn_person_mychange_btnok)
	private Button btnOk;
	@ViewInject(R.id.iv_act_person_my_recharge_back)
	private ImageView ivBackUp;
	 
	 /**
	  * These hold the trimmed input from the latest confirm press; each press overwrites them and
	  * uses them only to build that request.
	  */
	 String mCardNum;
	 String mPwd;
	 String mPriace;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_my_recharge);
		ViewUtils.inject(this);

		
		GetFocus4Edit.getFocus(etCard);//得到焦點

		
		
		// Two separate listener instances are created, but each dispatches on the clicked view's
		// id, so either could handle either view.
		btnOk.setOnClickListener(new OCL());
		ivBackUp.setOnClickListener(new OCL());
		
	}
	class OCL implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_act_person_my_recharge_back:
				finish();
				break;
			case R.id.btn_person_mychange_btnok:
				
				 // Values are trimmed but not validated, so empty fields are still sent and left
				 // to the server to judge.
				 mCardNum = etCard.getText().toString().trim();
				 mPwd = etPwd.getText().toString().trim();
				 mPriace = etPriace.getText().toString().trim();
				
				 //充值请求
			        RequestParams params = new RequestParams();
					// An empty string is sent as D_id when no value is stored in preferences.
					String D_id = ActionCommon.readPreference(instance, "D_id", "");
					params.addBodyParameter("D_id", D_id);
					params.addBodyParameter("cardCode",mCardNum);
					params.addBodyParameter("cardPwd", mPwd);
					params.addBodyParameter("money", mPriace);
					String PATH = ConstantUrl.BASE+ConstantUrl.ADD_BALANCE;
					HttpUtils http = new HttpUtils();
					// A cached reply to this request counts as fresh for 10 000 ms, i.e. 10
					// seconds.
					http.configCurrentHttpCacheExpiry(10 * 1000);
					// With the shared cookie store, the request carries whatever session cookies
					// the app already holds.
					http.configCookieStore(MyCookieStore.cookieStore);
					
					// The card password appears as *** in this log line, while the other fields
					// are logged in full.
					MULog.d("addblance", PATH+"?D_id="+D_id+"&cardCode="+mCardNum+"&cardPwd=***"+"&money="+mPriace);
					
					http.send(HttpRequest.HttpMethod.POST, PATH, params,
							new RequestCallBack<String>() {
								@Override
								// 请求服务器失败
								public void onFailure(HttpException arg0, String arg1) {
									MULog.d("actPersonMyRechange", "我要充值请求服务器失败~");
									MU_Toast.showDefaultToast(instance, "我要充值请求服务器失败~请检查网络是否连接~");
									// Focus returns to the card field so the user can correct the
									// input and press confirm again.
									GetFocus4Edit.getFocus(etCard);

								}
								@Override
								// 请求服务器成功
								public void onSuccess(ResponseInfo<String> responseInfo) {
									MULog.d("request", "我要充值请求服务器成功~");
									String result = responseInfo.result;
									try { //解析充值结果								
										JSONObject jsobj = new JSONObject(result);
										JSONObject jsobj2 = jsobj.getJSONObject("json");
										MULog.d("changNickNameJsonObject2", jsobj2+"");
										
										String state = jsobj2.getString("state");
										String msg = jsobj2.getString("msg");
										MULog.d("changNickNameJsonState", state);
										
										// Only the exact string "1" counts as success; any other
										// state value takes the failure branch.
										if(state.equals("1")){ //充值成功
											MU_Toast.showDefaultToast(instance, msg);
											AlertDialog.Builder builder = new AlertDialog.Builder(ActPersonMyRecharge.this);
											builder.setTitle("充值成功").setMessage("恭喜您充值成功，您可以前去观看视频了～")
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton("确认", new DialogInterface.OnClickListener() { //跳到充值成功页面
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// The fields are cleared after the success screen
													// starts, so coming back to this activity shows an
													// empty form.
													GetFocus4Edit.jump2Act(ActPersonMyRecharge.this, ActPersonMyrechargeSuccess.class); //跳到充值成功界面
													etCard.setText("");
													etPwd.setText("");
													etPriace.setText("");
												}
												
											})
											.setNegativeButton("继续充值", new DialogInterface.OnClickListener() {
												
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// "Continue" keeps the card number but clears the
													// password and amount for the next entry.
													etPwd.setText("");
													etPriace.setText("");
												}
											}).create();
											builder.show();
											
										}else{
											GetFocus4Edit.getFocus(etCard);
											MU_Toast.showDefaultToast(instance, msg);
											
											// The login dialog appears only when msg equals this
											// exact text; other failure messages get only the
											// toast.
											if(msg.equals("请登录！")){
												AlertDialog.Builder builder = new AlertDialog.Builder(ActPersonMyRecharge.this);
												builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
												.setIcon(R.drawable.ic_launcher)
												.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {
														GetFocus4Edit.jump2Act(ActPersonMyRecharge.this, ActLogin.class);
														
													}
												})
												.setNegativeButton("暂不登录", null)
												.create();
												builder.show();
											}
											
										}

									} catch (JSONException e) {
										// A malformed reply, or one missing state or msg, is only
										// printed, and the user sees no message.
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
