/*
 * Shows a paged list of VIP live videos from the server and opens a player when the server allows
 * playback of a tapped item. LoadData posts the stored D_id, the type and the current page, then
 * appends the returned items to dataZB and binds a fresh adapter. Pull-to-refresh clears the list
 * and starts again from page 1, while load-more moves forward only while page is below the
 * server's totalPage. A tap posts the item's id to the play-permission endpoint and then shows a
 * purchase or login dialog, a shortage toast, or starts PlayActivity. The listeners and both
 * request callbacks share the list state held in fields.
 */
package com.tortemex.movie3.schooltv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.tortemex.sdk.widget.MU_Toast;
import com.tortemex.sdk.widget.MU_XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播=Vip_直播
 * 
 */
public class ActSchoolTVVipZb extends ActBase {

	/**
	 * Items shown by the list, in server order across every page loaded since the last refresh;
	 * tapped rows index into it.
	 */
	private List<VideoZB> dataZB;
	/**
	 * Holds the URL and name of the last video granted for play and is read only right after it is
	 * set.
	 */
	private VideoUrl videoUrlZB;
	@ViewInject(R.id.iv_schooltv_vip_station_zb_backup)
	private ImageView ivBackUp;
	@ViewInject(R.id.lv_schooltv_vip_zb)
	private MU_XListView lvSchoolTVZb;
	private BaseAdapterZB adapterZB;
	/**
	 * 1-based page index sent as pageIndex; refresh sets it back to 1 and load-more raises it by
	 * one.
	 */
	private int page = 1;
	/**
	 * Page size sent as nums.
	 */
	private int num = 10;
	/**
	 * Page count taken from totalPage. It stays 0 until the first successful load, so load-more
	 * before then only shows the end toast.
	 */
	private int total = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_schooltv_vip_station_zb);
		ViewUtils.inject(this);
		dataZB = new ArrayList<VideoZB>();
		lvSchoolTVZb.setPullLoadEnable(true); // 设置是否使能加载更多
		lvSchoolTVZb.setPullRefreshEnable(true); // 设置是否使能刷新

		lvSchoolTVZb.setXListViewListener(new MU_XListView.IXListViewListener() { // 回调
					@Override
					public void onRefresh() { // 下拉刷新时做的事情
						// Clearing before the page reset keeps rows from old pages out of the new
						// first page, and the notify empties the visible list at once.
						dataZB.clear();
						if (adapterZB != null) {
							adapterZB.notifyDataSetChanged();
						}
						page = 1;
						LoadData(); // 在下拉刷新的时候再次加载
						MULog.d("refreshhhhhh", page + "");
						// LoadData only starts an asynchronous request, so the refresh indicator
						// stops right away rather than when the reply arrives.
						lvSchoolTVZb.stopRefresh(); // 刷新完毕后做的事情
					}

					@Override
					public void onLoadMore() {
						// With total 3, for example, page 1 moves to 2 and page 2 moves to 3. At
						// page 3 the toast appears instead.
						if (page < total) {
							page++;
							LoadData();
							lvSchoolTVZb.stopLoadMore();
						} else {
							Toast.makeText(ActSchoolTVVipZb.this, "到底了",
									Toast.LENGTH_SHORT).show();
							lvSchoolTVZb.stopLoadMore();
						}
					}
				});

		LoadData();

		ListDataItemOnClickListener();

		ivBackUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each tap sends its own permission request, and the callbacks read position from that tap, so
	 * the reply is always matched to the row that was tapped.
	 */
	private void ListDataItemOnClickListener() { // 每一个item的监听事件
		lvSchoolTVZb.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, final long id) {
				RequestParams params = new RequestParams();
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("type", ConstantMovie.STYLE_ZB);
				// the list has a header row, so positions are shifted by one
				params.addBodyParameter("id", dataZB.get(position - 1).getId());
				params.addBodyParameter("D_id", D_id);

				HttpUtils http = new HttpUtils();
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST,
						ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION, params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								MU_Toast.showDefaultToast(instance, "找不到服务器");
							}

							@Override
							public void onSuccess(ResponseInfo<String> info) {
								String response = info.result;
								try {
									JSONObject js = new JSONObject(response);
									String state = js.getJSONObject("json")
											.getString("state");
									String msg = js.getJSONObject("json")
											.getString("msg");
									if ("6".equals(state)) {// TV服务未购买或者过期
										AlertDialog.Builder builder1 = new AlertDialog.Builder(
												ActSchoolTVVipZb.this);
										builder1.setTitle("请购买套餐")
												.setMessage(
														js.getJSONObject("json")
																.getString(
																		"msg"))
												.setIcon(R.drawable.ic_launcher)
												.setPositiveButton(
														"购买套餐",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intent1 = new Intent();
																intent1.setClass(
																		ActSchoolTVVipZb.this,
																		VideoPurchase.class);
																startActivity(intent1);
															}
														})
												.setNegativeButton(
														"暂不购买",
														null).create();
										builder1.show();
									}

									// State "0" gives feedback only for the exact login message;
									// any other message under that state shows nothing.
									if ("0".equals(state)) {
										if (msg.equals("请登录！")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													ActSchoolTVVipZb.this);
											builder.setTitle("请登录")
													.setMessage(
															"亲，你还没有登录，无法查看该信息，是否登录？")
													.setIcon(R.drawable.ic_launcher)
													.setPositiveButton(
															"跳到登录",
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	GetFocus4Edit
																			.jump2Act(
																					ActSchoolTVVipZb.this,
																					ActLogin.class);
																}
															})
													.setNegativeButton(
															"暂不登录",
															null).create();
											builder.show();
										}
									} else {
										// Any state other than "0" and "2" reaches the data
										// parsing, including "6" after its dialog. If the reply
										// has no data object, getJSONObject throws and the catch
										// only prints the trace.
										if ("2".equals(state)) { // state:2表示费用不足
											Toast.makeText(ActSchoolTVVipZb.this, "费用不足", Toast.LENGTH_SHORT).show();
										}else {
											JSONObject jo = js
													.getJSONObject("json")
													.getJSONObject("data");
											System.out
													.println(jo.toString());
											String url = jo.getString("url");
											String vName = jo
													.getString("vName");
											videoUrlZB = new VideoUrl(url,
													vName, dataZB.get(position - 1).getId());
											// The player receives the granted URL and name plus
											// the item id, with vType fixed to "1".
											Intent intent = new Intent(
													ActSchoolTVVipZb.this,
													PlayActivity.class);
											intent.putExtra("vUrl",
													videoUrlZB.getUrl());
											intent.putExtra("vName",
													videoUrlZB.getvName());
											intent.putExtra("vId", dataZB.get(position - 1).getId());
											intent.putExtra("vType", "1");
											startActivity(intent);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * Requests the page stored in page and appends its items. Callers set page first, and the
	 * reply is used only if page has not changed in the meantime.
	 */
	protected void LoadData() { // 异步联网
		// 异步HttpUtils
		RequestParams params = new RequestParams(); // 创建请求参数
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		MULog.d("page", page + "");
		params.addBodyParameter("type", ConstantMovie.STYLE_ZB);
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");

		String PATH = ConstantUrl.BASE + ConstantUrl.VIP_LIVE; // 拼接出的url
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000); // 缓存有效期10秒
		// Captured so the callback can tell whether page moved during the request. For example,
		// page 3 is requested, the user refreshes back to page 1, and the late page-3 reply is
		// dropped.
		final int pageAsked = page;
		http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				MU_Toast.showDefaultToast(instance, "请求服务器失败，请检查网络是否连接~");
				MULog.d("Vip_live", "vip请求服务器失败");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				MULog.d("vip_live", "Vip请求服务器成功！");
				if (pageAsked != page) { // a refresh started over since this page was asked
					return;
				}
				String response = info.result;
				try {
					JSONObject jsobj1 = new JSONObject(response);
					String state = jsobj1.getJSONObject("json").getString(
							"state");
					String msg = jsobj1.getJSONObject("json").getString("msg");
					if("6".equals(state)){//TV服务未购买或者过期
						AlertDialog.Builder builder1 = new AlertDialog.Builder(ActSchoolTVVipZb.this);
						builder1.setTitle("请购买套餐")
								.setMessage(jsobj1.getJSONObject("json").getString("msg"))
								.setIcon(R.drawable.ic_launcher)
								.setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent1 = new Intent();
										intent1.setClass(ActSchoolTVVipZb.this, VideoPurchase.class);
										startActivity(intent1);
									}
								}).setNegativeButton("暂不购买", null).create();
								builder1.show();
					}

					// State "6" also reaches this branch after its purchase dialog, so the page is
					// still parsed when the reply carries data.
					if (!state.equals("0")) {
						// 1.获取总页数
						total = jsobj1
								.getJSONObject("json")
								.getJSONObject("data")
								.getInt("totalPage");
						MULog.d("totalll", total + "");
						// 2.获取数据单元
						JSONArray ja = jsobj1.getJSONObject("json")
								.getJSONObject("data").getJSONArray("list");
						System.out.println(ja.toString());
						// Each entry becomes a VideoZB with its image path prefixed by IMG_BASE. A
						// missing key stops the rest of the page through the JSONException catch,
						// but items already added stay in the list.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);
							String id = jo.getString("vid");
							String imgUrl = ConstantUrl.IMG_BASE
									+ jo.getString("imgUrl");
							String name = jo.getString("vName");
							VideoZB video = new VideoZB(id, imgUrl, name);
							dataZB.add(video);
						}
						// A new adapter is built over the same dataZB after each successful page,
						// so the list shows everything loaded so far.
						adapterZB = new BaseAdapterZB(ActSchoolTVVipZb.this,
								dataZB);
						adapterZB.notifyDataSetChanged();//通知界面，数据有改变
						lvSchoolTVZb.setAdapter(adapterZB);
					} else {// 获取数据失败：原因见msg
						// The server message is always shown as a toast, and the login dialog is
						// added only for that exact text.
						MU_Toast.showDefaultToast(instance, msg);
						if (msg.equals("请登录！")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ActSchoolTVVipZb.this);
							builder.setTitle("请登录")
									.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
									.setIcon(R.drawable.ic_launcher)
									.setPositiveButton("跳到登录",
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													GetFocus4Edit.jump2Act(
															ActSchoolTVVipZb.this,
															ActLogin.class);
												}
											})
									.setNegativeButton("暂不登录", null).create();
							builder.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
