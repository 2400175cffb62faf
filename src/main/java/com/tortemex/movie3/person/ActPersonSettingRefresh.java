/*
 * Posts to the version endpoint with xUtils HttpUtils and handles the reply in its callback. A
 * state of "0" shows the server's msg; any other reply has data's new-version field compared with
 * the app's version from MUSoftApplication. A toast reports a failed request or an up-to-date app,
 * and a dialog with only a confirm button reports a newer version. The context must be able to
 * host an AlertDialog.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Update check of ActPersonSettingAbout: asks /coupons/version for the latest version
 * (json.data.newversion) and tells the user whether it is newer than the installed one.
 */
public class ActPersonSettingRefresh {
	private Context context;

	public ActPersonSettingRefresh(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VERSION,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(context, "检查更新失败，请检查网络是否连接~",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("version", responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result)
									.getJSONObject("json");
							// Only state "0" is treated as an error; any other state goes on to
							// read data.
							if ("0".equals(json.getString("state"))) {
								Toast.makeText(context, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
								return;
							}
							String newVersion = json.getJSONObject("data").getString(
									ConstantMovie.NEWVERSION);
							String version = ((MUSoftApplication) context
									.getApplicationContext()).getAppVersion();
							// Equal versions count as not newer, so the up-to-date toast appears
							// when both match.
							if (!isNewer(newVersion, version)) {
								Toast.makeText(context, "当前已是最新版本",
										Toast.LENGTH_SHORT).show();
							} else {
								new AlertDialog.Builder(context)
										.setIcon(R.drawable.ic_launcher)
										.setTitle("版本更新")
										.setMessage("发现新版本" + newVersion + "，当前版本为"
												+ version)
										.setPositiveButton("确定", null).show();
							}
						} catch (JSONException e) {
							// Malformed json or a missing key only prints the trace; the user sees
							// no message.
							e.printStackTrace();
						}
					}
				});
	}

	/** Compares dotted versions part by part as numbers: "1.10" is newer than "1.9". */
	private static boolean isNewer(String remote, String local) {
		String[] r = remote.split("\\.");
		String[] l = local.split("\\.");
		// Runs to the longer length and treats missing parts as 0: "1.2" against "1.2.0" is equal
		// and returns false, while "1.2.1" against "1.2" returns true.
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			int a = i < r.length ? number(r[i]) : 0;
			int b = i < l.length ? number(l[i]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}

	private static int number(String part) {
		// Non-digits are stripped before parsing, so "3b" counts as 3 and an all-letter part
		// counts as 0.
		String digits = part.replaceAll("\\D", "");
		return digits.length() == 0 ? 0 : Integer.parseInt(digits);
	}
}
