/*
 * Shows a VIP school-TV screen with two server-fed sections: a list of live items and a grid of
 * on-demand hot-spot items, both fetched by loadData when the screen is created and again when
 * either section header is clicked. Tapping an item in either section posts a play-permission
 * request for that item's id. The reply's state string then decides the outcome: a purchase
 * dialog, a login dialog, an insufficient-funds toast, or a player screen opened with the returned
 * url and name. The item lists are rebuilt on each load and read again by index when a permission
 * reply arrives.
 */
package com.tortemex.movie3.schooltv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.home.MyGridView;
import com.tortemex.movie3.model.BaseAdapterDB;
import com.tortemex.movie3.model.BaseAdapterZB;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.movie3.util.MyListView;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.widget.MU_Toast;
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

public class ActShoolTVVip extends ActBase {

	@ViewInject(R.id.rl_school_tv_broadcast) private RelativeLayout rlTVBroadcast;
	@ViewInject(R.id.rl_school_tv_hotspot) private RelativeLayout rlHotSpot;
	@ViewInject(R.id.lv_schooltv_vip_broadcast)  private MyListView lvSchoolTVBroadcast;
	@ViewInject(R.id.gv_schooltv_vip_hotsport) private MyGridView gvSchoolTVHotsport;
	/**
	 * Live items from the latest live-section reply; null until the first reply arrives. List
	 * clicks index into it by adapter position.
	 */
	private List<VideoZB> dataZB;
	/**
	 * Hot-spot items from the latest grid-section reply; null until the first reply arrives. Grid
	 * clicks index into it by position.
	 */
	private List<VideoZB> dataDB;
	private BaseAdapterZB adapterZB;
	private BaseAdapterDB adapterDB;
	/**
	 * Sent as "type" with grid permission requests; it is the same STYLE_DB value that loadData
	 * uses to fetch the grid.
	 */
	private String type = ConstantMovie.STYLE_DB;
	/**
	 * Holds the last url and name built from a successful grid permission reply.
	 */
	private VideoUrl videoUrl;
	/**
	 * Sent as "type" with list permission requests; it matches the STYLE_ZB value that loadData
	 * uses to fetch the list.
	 */
	private String typeZB = ConstantMovie.STYLE_ZB;
	private VideoUrl videoUrlZB;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_school_vip);
		// The xUtils injector fills the @ViewInject fields by looking their ids up in the content
		// view, so it has to run after setContentView.
		ViewUtils.inject(this);
		//转播
		rlTVBroadcast = findViewById(R.id.rl_school_tv_broadcast);
		rlTVBroadcast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActShoolTVVip.this , ActSchoolTVVipZb.class);
				startActivity(intent);
				// The live and hot-spot data reload in the background while the next screen is
				// shown, so every click sends two more requests.
				loadData();
			}
		});
		//热点
		rlHotSpot = findViewById(R.id.rl_school_tv_hotspot);
		rlHotSpot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActShoolTVVip.this , ActSchoolTVVipHot.class);
				startActivity(intent);
				loadData();
			}
		});
		// The first load. Neither the list nor the grid has an adapter until its reply arrives.
		loadData();
		
		/**
		 * 跳到点播播放页
		 */
		gvSchoolTVHotsport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The stored device id, or an empty string when none is saved. Every request in
				// this class sends it as "D_id".
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", type);
				// The id is read at click time, but dataDB is read again by the same position when
				// the reply arrives. If a reload replaced the list in between, that later read
				// uses the newer list.
				params.addBodyParameter("id", dataDB.get(position).getId());
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActShoolTVVip.this, "找不到服务器", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						try {
							JSONObject js = new JSONObject(response);
							// org.json's getString also turns a numeric state into text, so a
							// reply of 6 or "6" both match the checks below.
							String state = js.getJSONObject("json").getString("state");
							String msg = js.getJSONObject("json").getString("msg");
							// State "6" means a package has to be bought. The dialog offers to
							// open VideoPurchase, and the negative button just closes it.
							if("6".equals(state)) {
								// The dialog is built on the parent activity's context, not on
								// this activity.
								AlertDialog.Builder builder1 = new AlertDialog.Builder(ActShoolTVVip.this.getParent());  
						        builder1.setTitle("请购买套餐")  
						               .setMessage(js.getJSONObject("json").getString("msg"))  
						               .setIcon(R.drawable.ic_launcher)
						               .setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {  
						                     
						                    @Override  
						                    public void onClick(DialogInterface dialog, int which) {  
						                        Intent intent = new Intent(); 
						            			intent.setClass(ActShoolTVVip.this, VideoPurchase.class);
						            			startActivity(intent);
						                    }  
						                })  
						                .setNegativeButton("暂不购买", null)
						                .create();
						          builder1.show();  
							}else if("0".equals(state)) {
								//说明用户没有登录
								if(msg.equals("请登录！")) {
									MU_Toast.showDefaultToast(instance, msg);
									AlertDialog.Builder builder = new AlertDialog.Builder(ActShoolTVVip.this.getParent());  
							        builder.setTitle("请登录")  
							               .setMessage("亲，你还没有登录，无法查看该信息，是否登录？")  
							               .setIcon(R.drawable.ic_launcher)
							               .setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {  
							                     
							                    @Override  
							                    public void onClick(DialogInterface dialog, int which) {   
							                    	GetFocus4Edit.jump2Act(ActShoolTVVip.this , ActLogin.class);
							                    }  
							                })  
							                .setNegativeButton("暂不登录", null)
							                .create();
							         builder.show();  
								}
								
							}else if("2".equals(state)){
								Toast.makeText(ActShoolTVVip.this, "费用不足", Toast.LENGTH_SHORT).show();
							}
							else {
								// Every other state, including ones not listed, counts as
								// permission granted. If "data", "url" or "vName" is missing, the
								// code jumps to the catch below.
								JSONObject jo = js.getJSONObject("json").getJSONObject("data");
								System.out.println(jo.toString());
								String url = jo.getString("url");
								String vName = jo.getString("vName");
								videoUrl = new VideoUrl(url, vName, dataDB.get(position).getId());
								// On-demand items play in VideoPlayManger. The live list uses
								// PlayActivity instead.
								Intent intent = new Intent(ActShoolTVVip.this , VideoPlayManger.class);
								intent.putExtra("vUrl", videoUrl.getUrl());
								intent.putExtra("vName", videoUrl.getvName());
								intent.putExtra("vId", dataDB.get(position).getId());
								startActivity(intent);
							}
						} catch (JSONException e) {
							
							// A malformed reply is only logged; the user sees no message.
							e.printStackTrace();
						}
					}
				});
			}
			
		});
		
		/**
		 * 点击顶部直播区跳到直播播放页
		 */
		lvSchoolTVBroadcast.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", typeZB);
				params.addBodyParameter("id", dataZB.get(position).getId());
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActShoolTVVip.this, "找不到服务器", Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString("state");
							// Unlike the grid handler, both states first toast the server's msg,
							// so the purchase or login dialog appears on top of that toast.
							if("0".equals(state) || "6".equals(state)) {
								Toast.makeText(ActShoolTVVip.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
								String msg = js.getJSONObject("json").getString("msg");
								
								if("6".equals(state)) {
									AlertDialog.Builder builder1 = new AlertDialog.Builder(ActShoolTVVip.this.getParent());  
							        builder1.setTitle("请购买套餐")  
							               .setMessage(js.getJSONObject("json").getString("msg"))  
							               .setIcon(R.drawable.ic_launcher)
							               .setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {  
							                     
							                    @Override  
							                    public void onClick(DialogInterface dialog, int which) {  
							                        Intent intent = new Intent(); 
							            			intent.setClass(ActShoolTVVip.this, VideoPurchase.class);
							            			startActivity(intent);
							                    }  
							                })  
							                .setNegativeButton("暂不购买", null)
							                .create();
							          builder1.show();  
								}
								// With state "0" and any other message, only the toast above is
								// shown.
								if("0".equals(state) && msg.equals("请登录！")){
									MU_Toast.showDefaultToast(instance, msg);
									AlertDialog.Builder builder = new AlertDialog.Builder(ActShoolTVVip.this.getParent());  
							        builder.setTitle("请登录")  
							               .setMessage("亲，你还没有登录，无法查看该信息，是否登录？")  
							               .setIcon(R.drawable.ic_launcher)
							               .setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {  
							                     
							                    @Override  
							                    public void onClick(DialogInterface dialog, int which) {   
							                    	GetFocus4Edit.jump2Act(ActShoolTVVip.this , ActLogin.class);
							                    }  
							                })  
							                .setNegativeButton("暂不登录", null)
							                .create();
							         builder.show();  
									
								}
								
							}else if("2".equals(state)){
								Toast.makeText(ActShoolTVVip.this, "费用不足", Toast.LENGTH_SHORT).show();
							}
							else {
								JSONObject jo = js.getJSONObject("json").getJSONObject("data");
								System.out.println(jo.toString());
								String url = jo.getString("url");
								String vName = jo.getString("vName");
								videoUrlZB = new VideoUrl(url, vName, dataZB.get(position).getId());
								// The extras match the grid path, plus "vType" set to "1" for live
								// playback.
								Intent intent = new Intent(ActShoolTVVip.this , PlayActivity.class);
								intent.putExtra("vUrl", videoUrlZB.getUrl());
								intent.putExtra("vName", videoUrlZB.getvName());
								intent.putExtra("vId", dataZB.get(position).getId());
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
		
	}

	/**
	 * Sends two independent POSTs to the VIP_LIVE endpoint: one for up to 4 live items and one for
	 * up to 9 hot-spot items, both for page 1. Each reply fills its own list and adapter. The
	 * replies can arrive in either order, and one can fail without affecting the other.
	 */
	private void loadData() {
		//直播部分
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", ConstantMovie.STYLE_ZB);
		params.addBodyParameter("pageIndex", "1");
		// Caps the live section at 4 entries; the hot-spot request below asks for 9.
		params.addBodyParameter("nums", "4");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIP_LIVE, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ActShoolTVVip.this, "找不到服务器", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseString = responseInfo.result;
				try {
					JSONObject js = new JSONObject(responseString);
					String state = js.getJSONObject("json").getString("state");
					// Any state other than "0" is read as a list of items. With "0", the server's
					// msg is toasted and the existing list stays on screen.
					if(!"0".equals(state)) {
						JSONArray ja = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						System.out.println(ja.toString());
						// A new list, with its adapter, replaces the shown one only once a reply is here.
						dataZB = new ArrayList<VideoZB>();
						for(int i = 0 ; i < ja.length() ; i ++) {
							JSONObject jo = ja.getJSONObject(i);
							// The server's "vid" becomes the item id that the click handlers later
							// send as "id" for permission checks.
							String id = jo.getString("vid");
							// The image path in the reply is relative, so IMG_BASE is prefixed to
							// it, e.g. "a.jpg" becomes IMG_BASE + "a.jpg".
							String imgUrl = ConstantUrl.IMG_BASE + jo.getString("imgUrl");
							String name = jo.getString("vName");
							VideoZB video = new VideoZB(id, imgUrl, name);
							dataZB.add(video);
						}
						
						adapterZB = new BaseAdapterZB(ActShoolTVVip.this, dataZB);
						lvSchoolTVBroadcast.setAdapter(adapterZB);
					}else {
						Toast.makeText(ActShoolTVVip.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					
					// On a parse error the list is left as it was, or stays null if this is the
					// first load.
					e.printStackTrace();
				}
			}
		});
		//热点部分
		HttpUtils httpDB = new HttpUtils();
		RequestParams paramsDB = new RequestParams();
		String D_idDB = ActionCommon.readPreference(instance, "D_id", "");
		paramsDB.addBodyParameter("D_id", D_idDB);
		paramsDB.addBodyParameter("type", ConstantMovie.STYLE_DB);
		paramsDB.addBodyParameter("pageIndex", "1");
		// A full 3-column grid would show these 9 items as 3 rows, but the column count is set in
		// the layout.
		paramsDB.addBodyParameter("nums", "9");
		httpDB.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIP_LIVE, paramsDB, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(ActShoolTVVip.this, "找不到服务器", Toast.LENGTH_SHORT).show();
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseString = responseInfo.result;
				try {
					JSONObject js = new JSONObject(responseString);
					String state = js.getJSONObject("json").getString("state");
					if(!"0".equals(state)) {
						JSONArray ja = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						System.out.println(ja.toString());
						// Replaced, not cleared, so a grid reply still in flight reads the newer
						// list by the same position.
						dataDB = new ArrayList<VideoZB>();
						for(int i = 0 ; i < ja.length() ; i ++) {
							JSONObject jo = ja.getJSONObject(i);
							String id = jo.getString("vid");
							String imgUrl = ConstantUrl.IMG_BASE + jo.getString("imgUrl");
							String name = jo.getString("vName");
							VideoZB video = new VideoZB(id, imgUrl, name);
							dataDB.add(video);
						}
						
						// A fresh adapter is created on every successful load rather than
						// refreshing the old one.
						adapterDB = new BaseAdapterDB(ActShoolTVVip.this, dataDB);
						gvSchoolTVHotsport.setAdapter(adapterDB);
					}else {
						Toast.makeText(ActShoolTVVip.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 双击返回键退出程序
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The second back press must come within 2000 ms of the first. Since exitTime starts at
			// 0, the first press always shows the toast.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// Ends the whole process after closing this activity, so any other activities in
				// the app go with it.
				System.exit(0);
			}
			// Consuming both presses keeps the default back handling from closing the screen on
			// the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
