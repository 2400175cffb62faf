/*
 * Screen that shows purchasable packages in two lists and opens a detail screen for the tapped
 * one. onCreate inflates the layout, injects the annotated views and sends two POST requests to
 * the same package-list address, with class 1 feeding the base list and class 2 the defined list.
 * Each response is parsed into id, name and price maps, which replace that list's rows and adapter
 * only when the whole response parses. A tap reloads its list and starts VideoPurchaseDetail with
 * the row's id and the class number.
 */
package com.tortemex.movie3.model;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPurchase extends ActBase {
	/**
	 * Holds the id of the last row parsed by each load; the rows themselves carry every id.
	 */
	private String Id1, Id2;
	@ViewInject(R.id.tv_act_video_purchase_list_backup)
	private ImageView iv_back;
	@ViewInject(R.id.lv_base_package_list)
	private ListView lv_base;
	@ViewInject(R.id.lv_define_package_list)
	private ListView lv_define;
	/**
	 * Shared by both lists, so it refers to whichever list's adapter was set most recently.
	 */
	private PurchaseAdapter adapter;

	/**
	 * Each parsed row is built in a new map assigned here and then stored in its list.
	 */
	HashMap<String, String> hs, hs2;
	ArrayList<HashMap<String, String>> listData, listData2;
	/**
	 * Row counts the server reports in data.total for class 1 and class 2.
	 */
	private Integer total1 = 0;
	private Integer total2 = 0;
	private Integer page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_purchase_list);
		// Must run after setContentView and before the listeners below are set, because the
		// @ViewInject fields stay null until then.
		ViewUtils.inject(this);
		// Both requests are asynchronous, so the two lists fill in whatever order the responses
		// arrive.
		loadData();
		loadData2();
		
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VideoPurchase.this.finish();
			}
		});

		lv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The reload is asynchronous, so the lookup below still reads the rows currently
				// shown; position indexes listData from the last successful load.
				loadData();
				Intent intent = new Intent();
				intent.setClass(VideoPurchase.this, VideoPurchaseDetail.class);
				intent.putExtra("purchaselist", listData.get(position).get(
						"id"));
				MULog.d("iiiiiiiiiiiiiid",listData.get(position).get("id"));
				// class1 tells the detail screen which request class the id came from: 1 here and
				// 2 for the other list.
				intent.putExtra("class1", "1");

				startActivity(intent);
			}
		});
		
		lv_define.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loadData2();
				Intent intent = new Intent();
				intent.setClass(VideoPurchase.this, VideoPurchaseDetail.class);
				intent.putExtra("purchaselist", listData2.get(position).get(
						"id"));
				intent.putExtra("class1", "2");

				startActivity(intent);
			}
		});

	}

	private void loadData2() {
		HttpUtils http2 = new HttpUtils();
		RequestParams param2 = new RequestParams();
		// Class 2 selects the defined package list; loadData sends 1 to the same address.
		param2.addBodyParameter("class", "2");
		http2.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.PACKET_LIST,
				param2, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(VideoPurchase.this, error + ":" + message, Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						 MULog.d("aaaaaaaaaaaaaaaaa2", response + "");
						try {
							final JSONObject js = new JSONObject(response);
							// A state of "0" means the server refused the request; its msg is
							// shown and the current list stays as it was.
							String state = js.getJSONObject("json").getString("state");
							// The new rows are gathered apart, and replace the field only with
							// the adapter, so a tap always indexes the rows shown.
							ArrayList<HashMap<String, String>> rows2 = new ArrayList<HashMap<String, String>>();
							if (!"0".equals(state)) {
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								total2 = js.getJSONObject("json")
										.getJSONObject("data").getInt("total");
								for (int i = 0; i < ja.length(); i++) {
									hs2 = new HashMap<String, String>();
									JSONObject jo = ja.getJSONObject(i);
									// getInt throws JSONException for a missing or non-numeric id,
									// which ends the loop early; rows2 is then dropped and the
									// shown list is unchanged.
									Id2 = String.valueOf(jo.getInt("id"));
									String name = jo.getString("name");
									String price = jo.getString("price");
									hs2.put("id", Id2);
									hs2.put("name", name);
									hs2.put("price", price);
									rows2.add(hs2);
								}
								listData2 = rows2;
								adapter = new PurchaseAdapter(VideoPurchase.this, listData2);
								lv_define.setAdapter(adapter);
							} else {
								Toast.makeText(VideoPurchase.this, js.getJSONObject("json")
										.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Parse errors are only logged, and no message reaches the user.
							e.printStackTrace();
						}
					}
				});
	}

	private void loadData() {
		HttpUtils http1 = new HttpUtils();
		RequestParams param1 = new RequestParams();
		param1.addBodyParameter("class", "1");
		http1.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.PACKET_LIST,
				param1, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String message) {
						// On a network or HTTP failure, the error and message are shown as a toast
						// and the previous list stays.
						Toast.makeText(VideoPurchase.this, error + ":" + message, Toast.LENGTH_SHORT).show(); 
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						 MULog.d("aaaaaaaaaaaaaaaaa2", response + "");
						try {
							final JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString("state");
							ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
							// For example, state "1" with list [{id:5, name:"A", price:"9"}] gives
							// one row {id:"5", name:"A", price:"9"} in the base list.
							if (!"0".equals(state)) {
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								total1 = js.getJSONObject("json")
										.getJSONObject("data").getInt("total");
								for (int i = 0; i < ja.length(); i++) {
									hs = new HashMap<String, String>();
									JSONObject jo = ja.getJSONObject(i);
									Id1 = String.valueOf(jo.getInt("id"));
									String name = jo.getString("name");
									String price = jo.getString("price");
									hs.put("id", Id1);
									hs.put("name", name);
									hs.put("price", price);
									rows.add(hs);
								}
								listData = rows;
								// A new adapter is built rather than the old one updated, so the
								// base list is rebuilt from the new rows.
								adapter = new PurchaseAdapter(VideoPurchase.this, listData);
								lv_base.setAdapter(adapter);
								
							} else {
								Toast.makeText(VideoPurchase.this, js.getJSONObject("json")
										.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
