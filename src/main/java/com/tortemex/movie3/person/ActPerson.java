/*
 * Shows the personal-center screen. On every resume it posts the stored D_id to the profile
 * endpoint, caches the returned image path in preferences, and shows the round avatar and account
 * name. Taps on the menu rows open other screens. The fourth row instead posts D_id to the balance
 * endpoint and shows balance and credit in a dialog, and the title bar sends the same request only
 * to check the login state. Each request expects a JSON reply whose "json" object holds "state"
 * and "msg", plus "data" when state is "1".
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ActPerson extends ActBase implements View.OnClickListener {
	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.re_content_first)
	private RelativeLayout rl_myinfo;
	@ViewInject(R.id.re_content_second)
	private RelativeLayout rl_safe;
	@ViewInject(R.id.re_content_third)
	private RelativeLayout rePersoncollect;
	@ViewInject(R.id.re_content_fourth)
	private RelativeLayout rlIntegral;
	@ViewInject(R.id.re_content_sixth)
	private RelativeLayout rlSetting;
	@ViewInject(R.id.iv_UserIcon)
	private ImageView ivHead;
	@ViewInject(R.id.tv_UserName)
	private TextView tvName;
	@ViewInject(R.id.rl_Title)
	private RelativeLayout rlTitle;
	/**
	 * Reused by each navigation case in onClick; it only holds the last Intent built.
	 */
	Intent intent;
	ScrollView scrollView_showMessages;
	/**
	 * Profile fields are filled by getData on success. sex keeps its previous value when the
	 * server code is neither "1" nor "2".
	 */
	private String imageURL, nickName, name, sex, phoneNum, wechatNum, qqNum,
			emailNum, stuNum, account, savedPassword, D_id, savedAccount;
	/**
	 * Time of the back press that last showed the exit toast. Starting at 0 makes the first press
	 * always show the toast, because any current time minus 0 exceeds 2000 ms.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person);
		ExitApplication.getInstance().addActivity(this);
		// Must run before the setOnClickListener calls below, since the injected fields are null
		// until then.
		ViewUtils.inject(this);// 注入view和事件
		rl_myinfo.setOnClickListener(this);
		rePersoncollect.setOnClickListener(this);
		rl_safe.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		rlIntegral.setOnClickListener(this);
		rlTitle.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Profile data is reloaded each time the activity resumes, including when a screen opened
		// from here returns.
		getData();
	}

	@Override
	public void onClick(View v) {
		// The view ids match the injected fields above, so each row's listener lands in one case
		// here.
		switch (v.getId()) {
		case R.id.re_content_first:
			intent = new Intent(ActPerson.this, ActPersonInfo.class);// 个人资料
			startActivity(intent);
			break;
		case R.id.re_content_second:
			intent = new Intent(ActPerson.this, ActPersonMyCollect.class);
			startActivity(intent);
			break;
		case R.id.re_content_third:
			GetFocus4Edit.jump2Act(ActPerson.this, ActPersonMyRecharge.class);// 账户充值
			break;
		case R.id.re_content_fourth:
			String PATH = ConstantUrl.BASE + ConstantUrl.MY_BLANCE;
			RequestParams params = new RequestParams();
			// When no D_id is stored the default is an empty string, and the request is still sent
			// with it.
			D_id = ActionCommon.readPreference(instance, "D_id", "");
			params.addBodyParameter("D_id", D_id);
			HttpUtils http = new HttpUtils();
			// Each request builds its own HttpUtils with a cache expiry of 10000 ms.
			http.configCurrentHttpCacheExpiry(10000);
			http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					MULog.d("myBlance", "我的积分请求服务器失败");
					MU_Toast.showDefaultToast(instance, "我的积分请求服务器失败，请检查网络是否连接~");
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MULog.d("myBlance", "我的积分请求服务器成功");
					String result = responseInfo.result;
					MULog.d("myBlanceResult", result);
					try {
						// Throws JSONException if "json" or its keys are missing; the catch below
						// only prints the stack trace, so the user sees nothing.
						JSONObject jsobj2 = new JSONObject(result).getJSONObject("json");
						String state = jsobj2.getString("state");
						String msg = jsobj2.getString("msg");
						// state is compared as the string "1"; any other value goes to the else
						// branch.
						if (state.equals("1")) {
							// Reads the "imgUrl" preference that getData() writes on each
							// successful profile load: a path under IMG_BASE, shown as getData() does.
							String headImageURL = ActionCommon.readPreference(ActPerson.this, "imgUrl", "");
							if (!headImageURL.equals("")) {
								ImageLoader.getInstance().displayImage(ConstantUrl.IMG_BASE + "/" + headImageURL, ivHead,
										GetFocus4Edit.getRoundBitmapOptions()); // 更新头像
							}
							JSONObject jsobj3 = jsobj2.getJSONObject("data");
							// credit and balance are read as strings and placed verbatim into the
							// dialog text.
							String credit = jsobj3.getString("credit");
							String balance = jsobj3.getString("balance");
							AlertDialog.Builder builder = new AlertDialog.Builder(ActPerson.this);
							builder.setTitle("我的余额").setMessage("您当前账户余额为：" + balance + "元" + "\n\n" + "您当前的积分为：" + credit + "分" + "\n\n"
									+ "如需查看积分及余额详情请前往网页版查看").setPositiveButton("确定", null).create();
							builder.show();
						} else {
							MU_Toast.showDefaultToast(instance, msg);
							// Only this exact message text opens the login dialog; any other
							// failure message is shown only as a toast.
							if (msg.equals("请登录！")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(ActPerson.this);
								builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？").setIcon(R.drawable.ic_launcher)
										.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												GetFocus4Edit.jump2Act(ActPerson.this, ActLogin.class);
											}
										}).setNegativeButton("暂不登录", null).create();
								builder.show();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.re_content_sixth:
			intent = new Intent(ActPerson.this, ActPersonSetting.class);
			startActivity(intent);
			break;
		case R.id.rl_Title:
			savedAccount = ActionCommon.readPreference(instance, "account", "");
			savedPassword = ActionCommon.readPreference(instance, "password", "");
			// PATH was declared in the fourth-row case; switch cases share one scope, so it is
			// assigned here because that declaration's initializer has not run on this path.
			PATH = ConstantUrl.BASE + ConstantUrl.MY_BLANCE;
			RequestParams params2 = new RequestParams();
			D_id = ActionCommon.readPreference(instance, "D_id", "");
			params2.addBodyParameter("D_id", D_id);
			HttpUtils http2 = new HttpUtils();
			http2.configCurrentHttpCacheExpiry(10000);
			MULog.d("pathblance", PATH + "?D_id=" + D_id);
			// Same endpoint as the fourth row, but a state of "1" shows nothing; the call only
			// serves to surface the not-logged-in case.
			http2.send(HttpRequest.HttpMethod.POST, PATH, params2, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					MULog.d("myBlance", "我的积分请求服务器失败");
					// A network failure is treated as not logged in and opens the login screen
					// directly, with no dialog.
					MU_Toast.showDefaultToast(instance, "您未登录，请登录");
					GetFocus4Edit.jump2Act(ActPerson.this, ActLogin.class);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MULog.d("myBlance", "我的积分请求服务器成功");
					String result = responseInfo.result;
					MULog.d("myBlanceResult", result);
					try {
						JSONObject jsobj2 = new JSONObject(result).getJSONObject("json");
						String state = jsobj2.getString("state");
						String msg = jsobj2.getString("msg");
						// Only failure states are handled; success needs no action here.
						if (!state.equals("1")) {
							MU_Toast.showDefaultToast(instance, msg);
							if (msg.equals("请登录！")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(ActPerson.this);
								builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？").setIcon(R.drawable.ic_launcher)
										.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												GetFocus4Edit.jump2Act(ActPerson.this, ActLogin.class);
											}
										}).setNegativeButton("暂不登录", null).create();
								builder.show();
							}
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

	// 调取个人资料
	public void getData() {
		// The progress dialog opened here is closed by close() in both callbacks.
		initProgressDialog();
		RequestParams params = new RequestParams();
		String PATH = ConstantUrl.BASE + ConstantUrl.MYDATA;
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		ActionCommon.readPreference(instance, "PHPSESSID", "");
		// Attaches the shared static cookie store, so cookies kept in MyCookieStore.cookieStore
		// are sent with this request.
		http.configCookieStore(MyCookieStore.cookieStore);
		System.out.println("configCookieStore" + http.configCookieStore(MyCookieStore.cookieStore));
		http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MULog.d("requestMydata", "我的资料请求服务器失败");
				MU_Toast.showDefaultToast(instance, "请求服务器失败，请检查网络是否链接~");
				close();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Closing before parsing dismisses the dialog even when the JSON parse below
				// throws.
				close();
				MULog.d("requestMydata", "我的资料请求服务器成功~");
				String result = responseInfo.result;
				try {
					JSONObject jsObject1 = new JSONObject(result);
					MULog.d("MyInfoShowAll", jsObject1 + "");
					JSONObject jsobj2 = jsObject1.getJSONObject("json");
					MULog.d("MyInfoNETJSON", jsobj2 + "");
					String state = jsobj2.getString("state");
					MULog.d("MyInfoNETSTATE", state);
					String msg = jsobj2.getString("msg");
					MULog.d("MyInfoNETMSG", msg);
					if (state.equals("1")) {
						JSONObject jsobj3 = jsobj2.getJSONObject("data");
						MULog.d("MyInfoData", jsobj3 + "");
						imageURL = jsobj3.getString("imgUrl");
						// Stored so the balance handler in onClick can redraw the avatar without a
						// new profile request.
						ActionCommon.writePreference(instance, "imgUrl", imageURL);
						account = jsobj3.getString("account");
						stuNum = jsobj3.getString("stuNum");
						emailNum = jsobj3.getString("mailNum");
						nickName = jsobj3.getString("nickName");
						// Maps the server code to a display label: "1" and "2" are the two handled
						// values.
						if (jsobj3.getString("sex").equals("1")) {
							sex = "男";
						} else if (jsobj3.getString("sex").equals("2")) {
							sex = "女";
						}
						name = jsobj3.getString("name");
						phoneNum = jsobj3.getString("phoneNum");
						wechatNum = jsobj3.getString("wechatNum");
						qqNum = jsobj3.getString("QQNum");
						// The image URL is IMG_BASE, then "/", then the returned path. An empty
						// path leaves the current image in place.
						if (!imageURL.equals("")) {
							ImageLoader.getInstance().displayImage(ConstantUrl.IMG_BASE + "/" + imageURL, ivHead,
									GetFocus4Edit.getRoundBitmapOptions());
						}
						// 显示个人账号
						if (!account.equals("")) {
							tvName.setText(account);
							MULog.d("tvAccount", account);
						} else {
							tvName.setText("");
						}
					} else {
						MU_Toast.showDefaultToast(instance, msg);
						if (msg.equals("请登录！")) {
							// Only for the login-prompt message does the name label change; other
							// failures keep the previous text.
							tvName.setText("请登录");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time 10000 with exitTime 0 gives 10000 > 2000, so the toast
			// shows and exitTime becomes 10000. A second press at 11500 gives 1500, which exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the back event stops the default finish on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
