/*
 * Lists live videos of the STYLE_ZB kind, page by page, from the hot-video endpoint in a
 * pull-to-refresh list view, and checks play permission before opening PlayActivity. data is
 * shared with BaseAdapterZB, and each successful LoadData appends the current page and installs a
 * new adapter over the whole list. page and total gate paging: onLoadMore requests another page
 * only while page is below total, and onRefresh resets to page 1 with an empty list. Tapping a row
 * posts its vid to the permission endpoint and acts on the returned state.
 */
package com.tortemex.movie3.home;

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
import com.tortemex.sdk.widget.MU_Toast;
import com.tortemex.sdk.widget.MU_XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActHomeTVStationZB extends ActBase {
	private ImageView backup;

	private MU_XListView homeTVStationZB;


	private String type = ConstantMovie.STYLE_ZB;


	private List<VideoZB> data;

	private BaseAdapterZB adapter;

	/**
	 * Shared between the click listener and its success callback, which builds the VideoUrl from
	 * it.
	 */
	private String vid;
	private VideoUrl videoUrl;

	/**
	 * totalPage from the latest list reply. It stays 0 until the first reply, so a load-more
	 * before then shows the end-of-list toast.
	 */
	private int total = 0;

	/**
	 * 1-based index of the page most recently requested from the server.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_tv_station_zb);
		data = new ArrayList<VideoZB>();
		Intent intent = getIntent();
		// The xUtils callback runs on the main thread after onCreate returns, and by then
		// homeTVStationZB, which onSuccess uses, has been assigned.
		LoadData();
		homeTVStationZB = findViewById(R.id.lv_home_zb);

		backup = findViewById(R.id.iv_home_tvstation_zb_backup);

		backup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ActHomeTVStationZB.this.finish();

			}
		});

		homeTVStationZB.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				
				Intent i = new Intent();
				// the list has a header row, so positions are shifted by one
				vid = data.get(position-1).getId();

				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				params.addBodyParameter("D_id", ActionCommon.readPreference(instance, "D_id", ""));
				params.addBodyParameter("type", type);
				params.addBodyParameter("id", vid);
				
				
				http.send(HttpRequest.HttpMethod.POST,
						ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION,
						params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String msg) {
								Toast.makeText(ActHomeTVStationZB.this, "找不到服务器",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;
                              
								try {
									JSONObject js=new JSONObject(response);
									String state=js.getJSONObject("json").getString("state");
									// State codes: "0" prompts for login only when msg matches the
									// login text, "6" offers a package purchase, "2" means
									// insufficient balance, and any other state is treated as playable.
									if ("0".equals(state) || "6".equals(state)) {
										if(js.getJSONObject("json").getString("msg").equals("请登录！")){
											AlertDialog.Builder builder = new AlertDialog.Builder(
													ActHomeTVStationZB.this);
											builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
													.setIcon(R.drawable.ic_launcher)
													.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog, int which) {
															GetFocus4Edit.jump2Act(
																	ActHomeTVStationZB.this, ActLogin.class);
														}
													})
													.setNegativeButton("暂不登录", null)
													.create();
											builder.show();     
										}
										if ("6".equals(state)) {
											AlertDialog.Builder builder1 = new AlertDialog.Builder(
													ActHomeTVStationZB.this);
											builder1.setTitle("请购买套餐")
													.setMessage(js.getJSONObject("json").getString("msg"))
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int which) {
													
													Intent intent1 = new Intent();			
													intent1.setClass(ActHomeTVStationZB.this, VideoPurchase.class);			
													startActivity(intent1);
												}
											})
											.setNegativeButton("暂不购买", null)
											.create();
											builder1.show(); 
										}
									}else if ("2".equals(state)) {
										Toast.makeText(ActHomeTVStationZB.this, "费用不足",Toast.LENGTH_SHORT).show();
									}else {
										JSONObject jo=js.getJSONObject("json").getJSONObject("data");
										System.out.println(jo.toString());
										String url=jo.getString("url");
										String vName=jo.getString("vName");
										videoUrl = new VideoUrl(url,vName,vid);
									    Intent intent=new Intent(ActHomeTVStationZB.this, PlayActivity.class);	
									    intent.putExtra("vUrl", videoUrl.getUrl());
									    intent.putExtra("vName", videoUrl.getvName());
									    intent.putExtra("vId", videoUrl.getId());
									    // Besides the three video extras, vType "1" is passed to
									    // PlayActivity.
									    intent.putExtra("vType", "1");		    	    
									    startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
				
			}
		});

		homeTVStationZB.setPullLoadEnable(true);
		homeTVStationZB.setXListViewListener(new MU_XListView.IXListViewListener() {
			@Override
			public void onRefresh() {

				// Resets to the first page and empties the list before reloading. stopRefresh is
				// called right away, without waiting for the reply.
				page = 1;
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}

				LoadData();

				homeTVStationZB.stopRefresh();

			}

			@Override
			public void onLoadMore() {
				// With total 3, pulls load pages 2 and 3; once page equals 3, the next pull only
				// shows the end toast.
				if (page < total) {
					page = page + 1;
					LoadData();
					homeTVStationZB.stopLoadMore();

				} else {
					MU_Toast.showDefaultToast(ActHomeTVStationZB.this, "到底了");
					homeTVStationZB.stopLoadMore();

				}
			}

		});
	}

	protected void LoadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", ConstantMovie.STYLE_ZB);

		params.addBodyParameter("pageIndex", page + "");
		// Each page asks for 10 items.
		params.addBodyParameter("num", "10");

		http.send(HttpRequest.HttpMethod.POST,
				ConstantUrl.BASE + ConstantUrl.VIDEO_HOT, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ActHomeTVStationZB.this, "连接不到服务器", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String responseString = arg0.result;

						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");

							// State "0" shows the server's msg after a fixed prefix and leaves the
							// list unchanged.
							if ("0".equals(state)) {
								 Toast.makeText(ActHomeTVStationZB.this,"请求失败"+js.getJSONObject("json").getString(
								 "msg"),Toast.LENGTH_SHORT).show();

							} else {
								// Read as an int; a missing or non-numeric value throws
								// JSONException, which skips the rest of this reply.
								total = js.getJSONObject("json").getJSONObject("data").getInt("totalPage");
								JSONArray jsonArray = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								System.out.println(jsonArray.toString());
								for (int i = 0; i < jsonArray.length(); i++) {
									String vid = jsonArray.getJSONObject(i)
											.getString("vid");
									String imgUrl =ConstantUrl.IMG_BASE+
												jsonArray.getJSONObject(i).getString("imgUrl");
									String vName = jsonArray.getJSONObject(i)
										.getString("vName");
		                    
							    	
								    VideoZB videoZB = new VideoZB(vid,
											imgUrl, vName);
									data.add(videoZB);

								}
								// Every successful reply creates a new adapter over the same data
								// list and sets it on the list view, so earlier pages stay visible
								// after appended pages.
								adapter = new BaseAdapterZB(
										ActHomeTVStationZB.this, data);
								homeTVStationZB.setAdapter(adapter);

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

}
