/*
 * Wraps four POST calls on a user's collection: counting its entries, checking whether a vid is in
 * it, adding an entry and removing one. Each call reads the D_id preference, empty when unset, and
 * sends it with the type. HttpUtils.send returns before the response arrives, so
 * getCollectionsTotal and isCollection return the static total and temp as they stand at that
 * moment, and the callbacks update those values later. Adding and removing report the server's
 * answer only through toasts.
 */
package com.tortemex.movie3.model;

import android.content.Context;
import android.widget.Toast;

import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.action.ActionCommon;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionInPlay {
	private static ArrayList<VideoCollect> list_data;

	/**
	 * Fixed paging, page 1 with 5 entries, sent only by getCollectionsTotal.
	 */
	private static int page = 1;
	private static int num = 5;
	/**
	 * Last total parsed from a count response; it stays 0 until a response succeeds and keeps its
	 * old value on failure or a JSON error.
	 */
	public static int total = 0;

	/**
	 * 获得收藏总数
	 * @param context
	 * @param type
	 * @return
	 */
	public static int getCollectionsTotal(final Context context, final String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.MY_COLLECTION, params,
				new RequestCallBack<String>() {

					// A failed request leaves total unchanged and shows nothing.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						try {
							JSONObject jo = new JSONObject(json);
							jo = jo.getJSONObject("json");
							jo = jo.getJSONObject("data");
							// The total is read from json.data.total; the entries in that response
							// are not read.
							total = Integer.parseInt(jo.getString("total"));

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		// Returns whatever an earlier response stored, because this request's callback has not run
		// yet; the first call returns 0.
		return total;

	}

	/**
	 * Shared result of isCollection, written by its callback and read when the next call returns.
	 */
	static boolean temp = false;

	/**
	 * 判断是否收藏过
	 * @param context
	 * @param MyVid 收藏的vid号
	 * @param type
	 * @param total 传入收藏总和
	 * @return
	 */
	public static boolean isCollection(final Context context, final String MyVid, final String type, final int total) {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			String D_id = ActionCommon.readPreference(context, "D_id", "");
			params.addBodyParameter("D_id", D_id);
			params.addBodyParameter("type", type);
			// Sets the page size to the passed total, so one page can hold every entry the count
			// reported.
			params.addBodyParameter("nums", total + "");
			http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.MY_COLLECTION, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							System.out.println("--------" + arg0.result);
							parseResponse(arg0.result);
						}

						private void parseResponse(String result) {
							try {
								JSONObject jo = new JSONObject(result);
								jo = jo.getJSONObject("json");
								jo = jo.getJSONObject("data");
								JSONArray list = jo.getJSONArray("list");

								// Compares each entry's vid with MyVid and stops at the first
								// match, setting temp to true. With no match, temp is false.
								temp = false;
								for (int i = 0; i < list.length(); i++) {
									jo = list.getJSONObject(i);
									String vid = jo.getString("vid");
									if (MyVid.equals(vid)) {
										temp = true;
										break;
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		// Returns temp as an earlier response left it, or false if no response has been parsed
		// yet.
		return temp;
	}

	/**
	 * 收藏我的最爱
	 * @param context
	 * @param type
	 * @param vid 收藏的vid号
	 */
	public static void CollectionMyLove(final Context context, final String type, String vid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		// The add request sends the item under the key "id", while the removal request sends it as
		// "vid".
		params.addBodyParameter("id", vid);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.ADD_COLLECTION, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, "连接不到服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						JSONObject jo;
						try {
							jo = new JSONObject(json);
							jo = jo.getJSONObject("json");
							String state = jo.getString("state");
							String msg = jo.getString("msg");
							// Either state shows the server's msg text.
							if ("0".equals(state)) {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 取消收藏
	 * @param context
	 * @param vid 取消收藏的vid号
	 * @param type
	 */
	public static void CanceMyCollection(final Context context, String vid, String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("vid", vid);
		params.addBodyParameter("type", type);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.DEL_COLLECTION, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(context, arg0 + ":" + arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String json = arg0.result;
						JSONObject jo;
						try {
							jo = new JSONObject(json);
							jo = jo.getJSONObject("json");
							String state = jo.getString("state");
							// State "0" shows the server's msg; any other state shows a fixed
							// success text.
							if ("0".equals(state)) {
								String mMsg = jo.getString("msg");
								Toast.makeText(context, mMsg, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
