/*
 * Fetches the category list from the server and turns each entry into a DbClassify holding its id,
 * name and url. getData starts an asynchronous POST and returns its list at once. The callback
 * adds entries to that same list when the response arrives, so callers see it fill later. The
 * context is kept in a static field for the callback's toasts.
 */
package com.tortemex.movie3.schooltv;

import android.content.Context;
import android.widget.Toast;

import com.tortemex.movie3.constant.ConstantUrl;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbConstants {

	/**
	 * Overwritten on every getData call, so toasts from any pending request use the latest
	 * caller's context.
	 */
	private static Context mContext;

	public static ArrayList<DbClassify> getData(Context context) {
		mContext = context;
		final ArrayList<DbClassify> data = new ArrayList<DbClassify>();

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.DB_CATEGORY,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(mContext,
								arg0.getExceptionCode() + ":" + arg1,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseString = responseInfo.result;
						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							// Same convention as the other list endpoints: "0" means refused and
							// msg is toasted; any other state means data.list holds the entries.
							if ("0".equals(state)) {
								Toast.makeText(
										mContext,
										js.getJSONObject("json").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							} else {
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								System.out.println(ja.toString());
								// Each entry needs categoryId, categoryName and categoryUrl. A
								// missing key throws JSONException, which stops the loop and keeps
								// the entries already added.
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String id = jo.getString("categoryId");
									String categoryName = jo
											.getString("categoryName");
									String categoryUrl = jo
											.getString("categoryUrl");
									DbClassify classify = new DbClassify();
									classify.setId(id);
									classify.setCategoryName(categoryName);
									classify.setCategoryUrl(categoryUrl);
									data.add(classify);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		// Returned before the response arrives; the callback fills it later.
		return data;
	}

}
