/*
 * Requests the introduction text with the shared session cookies and writes it into the given
 * TextView. A network failure shows a fixed toast, a json.state of "0" shows the server's msg, and
 * any other state puts json.data into the view.
 */
package com.tortemex.movie3.util;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TextIntroduce {
public void getIntroduce(final Context context,final TextView text,RequestParams para){
		HttpUtils h =new HttpUtils();
		// Sharing MyCookieStore.cookieStore sends the cookies already stored by other requests, so
		// the server sees the same session.
		h.configCookieStore(MyCookieStore.cookieStore);
		h.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.INTRODUCE,
				para, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(context, "找不到服务器", Toast.LENGTH_SHORT).show();

							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								System.out.println(result);
								try {
									JSONObject js = new JSONObject(result);
									String state=js.getJSONObject("json").getString("state");
									if("0".equals(state)){
										Toast.makeText(context, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
									}else {
										String data = js.getJSONObject("json").getString("data");
										// The four leading spaces indent the text as the start of
										// a paragraph.
										text.setText("    "+data);
									}


								} catch (JSONException e) {
									// On a JSON error the TextView keeps its previous text.
									e.printStackTrace();
								}

							}
						});
	}
}
