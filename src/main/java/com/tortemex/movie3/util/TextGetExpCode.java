/*
 * Posts the caller's parameters to the experience-code endpoint and shows the outcome.
 * HttpUtils.send returns at once and the reply arrives in the callback: a network failure or a
 * reply whose json.state is "0" becomes a toast, and any other state opens a dialog that shows
 * json.data.excode under the caller's title.
 */
package com.tortemex.movie3.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TextGetExpCode {
public void getExpCode(final Context context,final String title,RequestParams para){
		// A new HttpUtils is created for each call, and no cookie store is configured, unlike
		// TextIntroduce.
		HttpUtils h =new HttpUtils();
		h.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.GET_EXP_CODE,
				para, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								MULog.d("onfailure", "登录失败");
								// The toast text joins the exception's toString with the message
								// string, for example "<exception>:<message>".
								Toast.makeText(context, arg0 + ":" + arg1,
										Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								MULog.d("onfailure", "ok");
								MULog.d("wwwwwwwwwwwwwwwwww", result);
								try {
									JSONObject js = new JSONObject(result);
									String state=js.getJSONObject("json").getString("state");
									// Only the exact string "0" counts as an error, so any other
									// state, such as "1" or "2", takes the dialog branch and must
									// carry data.excode.
									if("0".equals(state)){
										Toast.makeText(context, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
									}else {
										//获取体验码
										String excode=js.getJSONObject("json").getJSONObject("data").getString("excode");
										MULog.d("excode", excode);
										AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setTitle(title)
												.setIcon(R.drawable.ic_launcher)
												.setMessage("体验码："+excode)
												.setPositiveButton("确定", null)
												.create();
										builder.show();
									}


								} catch (JSONException e) {
									// A malformed body or a missing key only prints a stack trace;
									// the user sees neither a toast nor a dialog.
									e.printStackTrace();
								}

							}
						});
	}
}
