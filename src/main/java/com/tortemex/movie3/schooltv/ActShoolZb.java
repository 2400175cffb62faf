/*
 * Shows a paged list of live videos fetched from the server and, on a tap, asks the server whether
 * this device may play the chosen item before opening the player. onCreate fetches page 1, then
 * wires the item-click handler and the pull-to-refresh and load-more listener. All three list
 * requests append parsed VideoZB entries to the shared data list, which the single BaseAdapterZB
 * renders. The page and total fields tie load-more to the last successful response. Pressing back
 * twice within two seconds ends the process.
 */
package com.tortemex.movie3.schooltv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.BaseAdapterZB;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActShoolZb extends ActBase {
	private MU_XListView lvSchoolTVZb; // 列表视图
	private BaseAdapterZB adapter;
	private List<VideoZB> data;
	/**
	 * Sent as the type parameter of every play-permission request.
	 */
	private String type = ConstantMovie.STYLE_ZB;
	/**
	 * Set on each tap and read by that tap's response handler, which passes it to VideoUrl and to
	 * the player intent.
	 */
	private String vid;
	private VideoUrl videoUrl;
	/**
	 * One-based index of the last page requested; refresh resets it to 1 and load-more advances
	 * it.
	 */
	private int page = 1;
	/**
	 * Page size sent as nums on the first load and on refresh; load-more sends the literal "10"
	 * instead.
	 */
	private int num = 10;
	/**
	 * Page count taken from the latest totalPage. It stays 0 until a list response succeeds, so a
	 * load-more before then only shows the end-of-list toast, because page 1 < 0 is false.
	 */
	private int total = 0;
	ArrayList<HashMap<String, String>> listData;

	protected void LoadData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_zb);
		ViewUtils.inject(this);
		lvSchoolTVZb = findViewById(R.id.lv_schooltv_zb);
		data = new ArrayList<VideoZB>();
		// Both pull gestures must be enabled for the listener set further down to receive
		// onRefresh and onLoadMore.
		lvSchoolTVZb.setPullLoadEnable(true);
		lvSchoolTVZb.setPullRefreshEnable(true);

		/**
		 * 默认数据刷新
		 */
		HttpUtils http = new HttpUtils();
		// The page index and size go in the POST body as strings, e.g. pageIndex=1 and nums=10.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIDEO_LIVE,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ActShoolZb.this, "找不到服务器",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseString = responseInfo.result;
						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							// A state of "0" means the server refused the request, and only its
							// msg is shown. Any other state is treated as success, and
							// json.data.list is parsed.
							if ("0".equals(state)) {
								Toast.makeText(ActShoolZb.this,
										js.getJSONObject("json").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							} else {
								total = js.getJSONObject("json")
										.getJSONObject("data")
										.getInt("totalPage");
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String _id = jo.getString("vid");
									// The server sends a relative image path, so IMG_BASE is
									// prefixed before the entry is stored.
									String imgUrl = ConstantUrl.IMG_BASE
											+ jo.getString("imgUrl");
									String name = jo.getString("vName");
									VideoZB video = new VideoZB(_id, imgUrl,
											name);
									data.add(video);
								}
								adapter = new BaseAdapterZB(ActShoolZb.this,
										data);
								lvSchoolTVZb.setAdapter(adapter);
							}

						} catch (JSONException e) {

							// A malformed response is only logged; data and the list view keep
							// what they had.
							e.printStackTrace();
						}
					}
				});

		/**
		 * 点击事件
		 */
		lvSchoolTVZb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The device id is read from preferences and defaults to an empty string when none
				// is stored.
				String D_id = ActionCommon.readPreference(instance, "D_id", "");

				// The click position is one higher than the data index, so a tap reported at
				// position 1 reads data.get(0).
				vid = data.get(arg2 - 1).getId();
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", type);
				params.addBodyParameter("id", vid);
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
						+ ConstantUrl.PLAY_PERMISSION, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(ActShoolZb.this, "找不到服务器",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;
								MULog.d("zbAddress", response);
								try {
									JSONObject js = new JSONObject(response);
									String state = js.getJSONObject("json")
											.getString("state");
									String msg = js.getJSONObject("json")
											.getString("msg");

									// State "0" is a refusal whose msg is toasted; non-zero states
									// are split further below.
									if ("0".equals(state)) {
										Toast.makeText(ActShoolZb.this, msg,
												Toast.LENGTH_SHORT).show();
										// Only this exact message text opens the login dialog; any
										// other refusal shows just the toast.
										if (msg.equals("请登录！")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													ActShoolZb.this.getParent());
											builder.setTitle("请登录")
													.setMessage(
															"亲，你还没有登录，无法查看该信息，是否登录？")
													.setIcon(
															R.drawable.ic_launcher)
													.setPositiveButton(
															"跳到登录",
															new DialogInterface.OnClickListener() {

																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	GetFocus4Edit
																			.jump2Act(
																					ActShoolZb.this,
																					ActLogin.class);
																	// This screen is closed after the login screen is
																	// started, so returning from login does not land
																	// back here.
																	ActShoolZb.this
																			.finish();
																}
															})
													.setNegativeButton("暂不登录",
															null).create();
											builder.show();
										}
									} else {
										// State "6" offers the purchase screen with the server's
										// msg as its text. State "2" only toasts that funds are
										// short. Any other non-zero state counts as permission
										// granted and must carry data.url and data.vName.
										if ("6".equals(state)) {
											AlertDialog.Builder builder1 = new AlertDialog.Builder(
													ActShoolZb.this.getParent());
											builder1.setTitle("请购买套餐")
													.setMessage(
															js.getJSONObject(
																	"json")
																	.getString(
																			"msg"))
													.setIcon(
															R.drawable.ic_launcher)
													.setPositiveButton(
															"购买套餐",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent1 = new Intent();
																	intent1.setClass(
																			ActShoolZb.this,
																			VideoPurchase.class);
																	startActivity(intent1);
																}

															})
													.setNegativeButton("暂不购买",
															null).create();
											builder1.show();

										} else {
											if ("2".equals(state))
												Toast.makeText(ActShoolZb.this,
														"费用不足",
														Toast.LENGTH_SHORT)
														.show();
											else {
												JSONObject jo = js.getJSONObject(
														"json").getJSONObject(
														"data");
												System.out.println(jo
														.toString());
												String url = jo
														.getString("url");
												String vName = jo
														.getString("vName");
												videoUrl = new VideoUrl(url,
														vName, vid);

												// 跳转播放页面
												Intent intent = new Intent(
														ActShoolZb.this,
														PlayActivity.class);
												intent.putExtra("vUrl",
														videoUrl.getUrl());
												intent.putExtra("vName",
														videoUrl.getvName());
												intent.putExtra("vId", vid);
												// The player always receives vType "1" from this
												// screen, whatever the type field holds.
												intent.putExtra("vType", "1");
												startActivity(intent);
											}
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});

		lvSchoolTVZb.setXListViewListener(new MU_XListView.IXListViewListener() {
			/**
			 * 刷新
			 */
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and empties the list first, notifying the adapter so
				// the old rows vanish before the new page arrives.
				page = 1;
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				RequestParams params = new RequestParams();
				params.addBodyParameter("pageIndex", page + "");
				params.addBodyParameter("nums", num + "");
				// Uses the HttpUtils instance created at the start of onCreate, which this
				// listener captures.
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
						+ ConstantUrl.VIDEO_LIVE, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								Toast.makeText(ActShoolZb.this, "找不到服务器",
										Toast.LENGTH_SHORT).show();
								lvSchoolTVZb.stopRefresh();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String responseString = responseInfo.result;
								try {

									JSONObject js = new JSONObject(
											responseString);
									String state = js.getJSONObject("json")
											.getString("state");
									if ("0".equals(state)) {
										Toast.makeText(ActShoolZb.this,
												js.getJSONObject("json")
														.getString("msg"),
												Toast.LENGTH_SHORT).show();
									} else {
										// totalPage is re-read on every refresh, so load-more uses
										// the newest page count.
										total = js.getJSONObject("json")
												.getJSONObject("data")
												.getInt("totalPage");
										JSONArray ja = js.getJSONObject("json")
												.getJSONObject("data")
												.getJSONArray("list");
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											String _id = jo.getString("vid");
											String imgUrl = ConstantUrl.IMG_BASE
													+ jo.getString("imgUrl");
											String name = jo
													.getString("vName");
											VideoZB video = new VideoZB(_id,
													imgUrl, name);
											data.add(video);
										}
										// the first load may have failed and left no adapter
										if (adapter == null) {
											adapter = new BaseAdapterZB(ActShoolZb.this,
													data);
											lvSchoolTVZb.setAdapter(adapter);
										} else {
											adapter.notifyDataSetChanged();
										}
										// 刷新时间
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yy-MM-dd hh:mm:ss");
										String time = sdf
												.format(System
														.currentTimeMillis());
										lvSchoolTVZb.setRefreshTime(time);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Called after both a parsed and an unparseable response, so the
								// pull indicator closes either way; onFailure closes it
								// separately.
								lvSchoolTVZb.stopRefresh();
							}
						});
			}

			/**
			 * 加载更多
			 */
			@Override
			public void onLoadMore() {
				// With total = 3, pulls fetch pages 2 and 3. Once page reaches 3, the next pull
				// only toasts the end message.
				if (page < total) {
					page++;
					RequestParams params = new RequestParams();
					params.addBodyParameter("pageIndex", page + "");
					params.addBodyParameter("nums", "10");
					http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
							+ ConstantUrl.VIDEO_LIVE, params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception,
										String msg) {
									Toast.makeText(ActShoolZb.this, "找不到服务器",
											Toast.LENGTH_SHORT).show();
									// The page counter is rolled back on a network failure, and
									// likewise for a state "0" reply, so the next pull asks for
									// the same page again.
									page--;
									lvSchoolTVZb.stopLoadMore();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String responseString = responseInfo.result;
									try {
										JSONObject js = new JSONObject(
												responseString);
										String state = js.getJSONObject("json")
												.getString("state");
										if ("0".equals(state)) {
											Toast.makeText(
													ActShoolZb.this,
													js.getJSONObject("json")
															.getString("msg"),
													Toast.LENGTH_SHORT).show();
											page--;
										} else {
											JSONArray ja = js
													.getJSONObject("json")
													.getJSONObject("data")
													.getJSONArray("list");
											System.out.println(ja.toString());
											for (int i = 0; i < ja.length(); i++) {
												JSONObject jo = ja
														.getJSONObject(i);
												String _id = jo
														.getString("vid");
												String imgUrl = ConstantUrl.IMG_BASE
														+ jo.getString("imgUrl");
												String name = jo
														.getString("vName");
												VideoZB video = new VideoZB(
														_id, imgUrl, name);
												data.add(video);
											}
											adapter.notifyDataSetChanged();
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Ends the load-more indicator whether parsing succeeded or
									// threw.
									lvSchoolTVZb.stopLoadMore();
								}
							});
				} else {
					Toast.makeText(ActShoolZb.this, "到底了", Toast.LENGTH_SHORT)
							.show();
					lvSchoolTVZb.stopLoadMore();
				}
			}
		});
	}

	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first press always shows the hint and records the time.
			// A second press within 2000 ms finishes and exits; a longer gap shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Returning true consumes the back key, so the default back handling does not close
			// the screen on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
