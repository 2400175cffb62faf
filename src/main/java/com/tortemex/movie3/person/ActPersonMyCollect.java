/*
 * Shows the user's collected videos in a pull-to-refresh list with two tabs, one for each type
 * constant (ZB and DB). Entries load through POST requests to the collection endpoint. Each load
 * parses the reply's json.state and json.data.list into VideoCollect rows, appends them to the
 * shared data list and rebuilds the adapter over it. collectOnItemClick records the active type in
 * change and installs a click handler that asks the play-permission endpoint before opening a
 * player. Long-press deletes one entry, and the delete button deletes every id in idList. Requests
 * carry the D_id preference, and every request except the play-permission one also uses the shared
 * cookie store.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.model.VideoCollect;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActPersonMyCollect extends ActBase implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	@ViewInject(R.id.iv_act_person_title_backup)
	private ImageView iv_back;
	@ViewInject(R.id.btn_act_person_edit)
	private Button btn_edit;
	@ViewInject(R.id.btn_selectAll)
	private Button btn_selectAll;
	@ViewInject(R.id.btn_delete)
	private Button btn_delete;


	/**
	 * Rebuilt after each successful load; it stays null until the first load succeeds, which is
	 * why the edit branch checks it before use.
	 */
	private CollectAdapter adapter;
	
	@ViewInject(R.id.ll_delete)
	private LinearLayout ll_delete;
	@ViewInject(R.id.rb_person_collect_zb)
	private RadioButton rbZb;
	@ViewInject(R.id.rb_person_collect_db)
	private RadioButton rbDb;
	@ViewInject(R.id.rg_person_tabs)
	private RadioGroup rg_person_tabs;
	@ViewInject(R.id.lv_act_person_mycollect)
	private MU_XListView lv_collect;
	
	/**
	 * change starts as the ZB type and is overwritten by collectOnItemClick, so refresh and
	 * long-press delete always send the type of the tab last wired for clicks.
	 */
	private String typeDB=ConstantMovie.STYLE_DB;
	private String typeZB=ConstantMovie.STYLE_ZB;
	private String change=typeZB;
	
	/**
	 * Parity toggles edit mode: an even count enters it and an odd count leaves it;
	 * onCheckedChanged resets it to 0 when a tab switch leaves edit mode.
	 */
	private int clickCount=0;
	/**
	 * Same parity scheme for select-all: 0 selects every row, 1 clears them, 2 selects again, and
	 * so on.
	 */
	private int clickAll=0;
	private VideoUrl videoUrl;
	/**
	 * Single list shared by the adapter, every load and every click handler; list positions are
	 * one higher than indexes here, so the first visible row (position 1) reads data.get(0).
	 */
	private List<VideoCollect> data;
	
	/**
	 * Sent as pageIndex and nums; refresh sets page back to 1 and nothing here raises it, so each
	 * load asks for the first 10 entries.
	 */
	private int page=1;
	private int num=10;
	/**
	 * Holds the id of the last row parsed by getData or refresh, and is later passed to VideoUrl.
	 */
	private String ID;
	private String typechange;
	/**
	 * Static, so it is shared by every instance of this screen; this class only reads it for batch
	 * delete and clears it on a tab switch.
	 */
	public static List<String> idList=new ArrayList<String>();
	/**
	 * Holds the id of the last row parsed by getDataChanged.
	 */
	private String ID2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ViewUtils.inject, otherwise the annotated view fields
		// could not be found and would stay null.
		setContentView(R.layout.act_person_mycollect);
		data=new ArrayList<VideoCollect>();
		ViewUtils.inject(this);
		initClick();
		// The edit button starts hidden, so the delete bar and row checkboxes are not reachable at
		// start.
		btn_edit.setVisibility(View.GONE);
		// Only pull-down refresh is enabled; onLoadMore below is empty.
		lv_collect.setPullLoadEnable(false);
		lv_collect.setPullRefreshEnable(true);
		// The first load always asks for the ZB type, while the next lines pick the click type
		// from whichever radio button is checked.
		getData();
		if(rbZb.isChecked()){
			collectOnItemClick(typeZB);
		}else{
			collectOnItemClick(typeDB);
		}
		//初始化下拉刷新
		lv_collect.setXListViewListener(new MU_XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Empties the list and notifies the adapter before the request, so the screen
				// shows no stale rows while the reply is pending.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpUtils http=new HttpUtils();
				RequestParams params=new RequestParams();
				String D_id=ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", change);
				MULog.d("changeeeeeeeeeeee", change);
				params.addBodyParameter("pageIndex",page+"");
				params.addBodyParameter("nums",num+"");
				http.configCookieStore(MyCookieStore.cookieStore);
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActPersonMyCollect.this, error+":"+msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response=responseInfo.result;
						try {
							JSONObject js=new JSONObject(response);
							MULog.d("zbjs", ""+js);
							
							String state=js.getJSONObject("json").getString("state");
							String msg=js.getJSONObject("json").getString("msg");
							// A state of "0" means failure and any other value means success; for
							// example, "1" parses the list and "0" shows the server message
							// instead.
							if(!"0".equals(state)){
								JSONArray ja=js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
								
								MULog.d("list", ""+ja);
								for(int i=0;i<ja.length();i++){
									JSONObject jo=(JSONObject) ja.get(i);
									String vid=jo.getString("vid");
									String vName=jo.getString("vName");
									String imgUrl=jo.getString("imgUrl");
									MULog.d("imageUrl", imgUrl);
									ID=jo.getString("id");
									VideoCollect videoCollect=new VideoCollect(ID, vid, imgUrl, vName, false, false);
									data.add(videoCollect);
								}
								adapter=new CollectAdapter(ActPersonMyCollect.this, data);
								lv_collect.setAdapter(adapter);
								
							}else{
								
								Toast.makeText(ActPersonMyCollect.this, js.getJSONObject("json").getString("msg"),Toast.LENGTH_SHORT).show();
								// 提醒登录
								if(msg.equals("请登录！")){
									AlertDialog.Builder builder=new AlertDialog.Builder(ActPersonMyCollect.this);
									builder.setTitle("请登录")
									.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
									.setIcon(R.drawable.ic_launcher)
									.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											GetFocus4Edit.jump2Act(ActPersonMyCollect.this, ActLogin.class);
										}
									})
									.setNegativeButton("暂不登录", null)
									.create();
									builder.show();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
				});
				// These run as soon as send returns, without waiting for the reply, so the refresh
				// spinner stops before new rows arrive.
				page=1;
				MULog.d("refreshhhhhh", page+"");
				lv_collect.stopRefresh();
				
			}
			
			@Override
			public void onLoadMore() {
				
			}
		});
		
	}

	/**
	 * Initial load: it shows a progress dialog, which close() dismisses in both callbacks, and
	 * fetches the ZB type at the current page.
	 */
	private void getData() {
		initProgressDialog();
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		String D_id=ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", typeZB);
		params.addBodyParameter("pageIndex",page+"");
		params.addBodyParameter("nums",num+"");
		
		http.configCookieStore(MyCookieStore.cookieStore);
		
		// Logs the request as a query string for reading; the request itself sends these values as
		// a POST body.
		MULog.d("path", ConstantUrl.BASE+ConstantUrl.MY_COLLECTION+"?D_id="+D_id+"&type="+typeZB+"&pageIndex="+page+"&nums="+num);
		
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				close();
				Toast.makeText(ActPersonMyCollect.this, error+":"+msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				close();
				String response=responseInfo.result;
				MULog.d("我的收藏", response);

				try {
					JSONObject js=new JSONObject(response);							
					MULog.d("zbjs", ""+js);
					
					String state=js.getJSONObject("json").getString("state");
					String msg=js.getJSONObject("json").getString("msg");
					if(!"0".equals(state)){
						JSONArray ja=js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						
						MULog.d("list", ""+ja);
						for(int i=0;i<ja.length();i++){
							JSONObject jo=(JSONObject) ja.get(i);
							String vid=jo.getString("vid");
							String vName=jo.getString("vName");
							String imgUrl=jo.getString("imgUrl");
							MULog.d("imageUrl", imgUrl);
							ID=jo.getString("id");
							VideoCollect videoCollect=new VideoCollect(ID, vid, imgUrl, vName, false, false);
							data.add(videoCollect);
						}						
						if(!data.equals("")){
							adapter=new CollectAdapter(ActPersonMyCollect.this, data);
							lv_collect.setAdapter(adapter);						
						}
					}else{
						// 提醒登录
						if(msg.equals("请登录！")){
							AlertDialog.Builder builder=new AlertDialog.Builder(ActPersonMyCollect.this);
							builder.setTitle("请登录")
							.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
							.setIcon(R.drawable.ic_launcher)
							.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									GetFocus4Edit.jump2Act(ActPersonMyCollect.this, ActLogin.class);
								}
							})
							.setNegativeButton("暂不登录", null)
							.create();
							builder.show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//长按删除 
		lv_collect.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				AlertDialog.Builder builder=new AlertDialog.Builder(ActPersonMyCollect.this);
				builder.setMessage("确定删除该收藏频道？");
				builder.setTitle("提示");
				builder.setIcon(R.drawable.ic_launcher);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						HttpUtils http=new HttpUtils();
						RequestParams params=new RequestParams();
						String D_id=ActionCommon.readPreference(instance, "D_id", "");
						params.addBodyParameter("D_id", D_id);
						// Single delete identifies the entry by vid plus the active type, while
						// batch delete in onClick sends the row's id instead.
						params.addBodyParameter("vid", data.get(position-1).getVid());
						params.addBodyParameter("type", change);
						http.configCookieStore(MyCookieStore.cookieStore);

						http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.DEL_COLLECTION, params, new RequestCallBack<String>() {
							
							@Override
							public void onFailure(HttpException error, String msg) {
								Toast.makeText(ActPersonMyCollect.this, error+":"+msg, Toast.LENGTH_SHORT).show();
							}
							
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String result=responseInfo.result;
								MULog.d("resulttttttttttttt", result);
								try {
									JSONObject js=new JSONObject(result);
									String state=js.getJSONObject("json").getString("state");
									// State "0" is a server-side failure and only shows a toast;
									// any other state removes the row at position-1 locally,
									// without reloading.
									if("0".equals(state)){
										Toast.makeText(ActPersonMyCollect.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();							
										
									}else{
										Toast.makeText(ActPersonMyCollect.this, "删除收藏成功", Toast.LENGTH_SHORT).show();
										data.remove(position-1);
										
										adapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
				
				// Returning true consumes the long press, so the regular item click does not also
				// start playback.
				return true;
			}
		});
	}


	//跳到播放
	private void collectOnItemClick(final String typeSelector) {
		// Storing the type here keeps refresh and long-press delete on the same tab as playback;
		// each call replaces the previous click listener.
		change=typeSelector;
		lv_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			initProgressDialog();
			HttpUtils http=new HttpUtils();
			RequestParams params=new RequestParams();
			// Captured as final because the response callback passes it on to the player as vId.
			final String chunShuID=data.get(position-1).getVid();
			String D_id=ActionCommon.readPreference(instance, "D_id", "");
			params.addBodyParameter("D_id", D_id);
			params.addBodyParameter("type", typeSelector);
			MULog.d("typpppppweee", typeSelector);
			// The parameter named id carries the video's vid, not the collection row id that is
			// only logged on the next line.
			params.addBodyParameter("id",data.get(position-1).getVid());
			MULog.d("IIIDDD", data.get(position-1).getId());
			http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PLAY_PERMISSION, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error, String msg) {
					close();
					Toast.makeText(ActPersonMyCollect.this, "找不到服务器", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					close();
					String response=responseInfo.result;
					MULog.d("zbAddress", response);
					try {
						JSONObject js=new JSONObject(response);
						String state=js.getJSONObject("json").getString("state");
						String msg=js.getJSONObject("json").getString("msg");
						// The state decides the outcome: "0" shows an error and may prompt a
						// login, "6" offers a package purchase, "2" reports insufficient funds,
						// and any other value, such as "1", opens the player.
						if("0".equals(state)){
							Toast.makeText(ActPersonMyCollect.this, msg, Toast.LENGTH_SHORT).show();
							//提醒登录
							if(msg.equals("请登录！")){
								AlertDialog.Builder builder=new AlertDialog.Builder(ActPersonMyCollect.this);
								builder.setTitle("请登录")
								.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
								.setIcon(R.drawable.ic_launcher)
								.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {	
									@Override
									public void onClick(DialogInterface dialog, int which) {
										GetFocus4Edit.jump2Act(ActPersonMyCollect.this, ActLogin.class);
									}
								})
								.setNegativeButton("暂不登录", null)
								.create();
								builder.show();
							}							
						}else if("6".equals(state)){
							//提醒请包月
							AlertDialog.Builder builder=new AlertDialog.Builder(ActPersonMyCollect.this);
							builder.setTitle("请购买套餐")
							.setMessage(js.getJSONObject("json").getString("msg"))
							.setIcon(R.drawable.ic_launcher)
							.setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {							
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent=new Intent();
									// The purchase button opens VideoPurchase as an activity.
									intent.setClass(ActPersonMyCollect.this, VideoPurchase.class);
									startActivity(intent);
								}
							})
							.setNegativeButton("暂不购买", null)
							.create();
							builder.show();							
						}else
							if("2".equals(state)){
								// 提醒费用不足
								Toast.makeText(ActPersonMyCollect.this,"费用不足",Toast.LENGTH_SHORT).show();														
							}else{
							// Only the success branch reads json.data, taking the stream url and
							// name from it.
							JSONObject jo=js.getJSONObject("json").getJSONObject("data");
								
							System.out.println(jo.toString());
							String url=jo.getString("url");
							String vName=jo.getString("vName");
							// The third argument is the ID field, the id of the last row parsed by
							// a load, not the clicked row; the clicked video travels separately as
							// vId.
							videoUrl=new VideoUrl(url, vName, ID);
							
							Intent	intent=new Intent();	
							// The ZB type opens PlayActivity and the DB type opens
							// VideoPlayManger; the callers shown here only pass these two values.
							if(typeSelector.equals(typeZB)){
								intent.setClass(ActPersonMyCollect.this, PlayActivity.class);	
							}else if(typeSelector.equals(typeDB)){
								intent.setClass(ActPersonMyCollect.this, VideoPlayManger.class);	
							}							
							intent.putExtra("vUrl",videoUrl.getUrl());
							intent.putExtra("vName", videoUrl.getvName());
							intent.putExtra("vId", chunShuID);
							intent.putExtra("vType", typeSelector);
							MULog.d("IIIIDDDDD", chunShuID);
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
	 * Must run after ViewUtils.inject, because it dereferences the injected view fields.
	 */
	private void initClick(){
		btn_edit.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rg_person_tabs.setOnCheckedChangeListener(this);
		btn_selectAll.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_selectAll:
			//全选
			if(clickAll%2==0){
				btn_selectAll.setText("取消全选");
				for(int i=0;i<data.size();i++){
					VideoCollect videoCollect=data.get(i);
					videoCollect.setIsCheck(true);
				}
				adapter.notifyDataSetChanged();				
			}else{
				btn_selectAll.setText("全部选中");
				for(int i=0;i<data.size();i++){
					VideoCollect videoCollect=data.get(i);
					videoCollect.setIsCheck(false);
				}
				adapter.notifyDataSetChanged();
			}
			clickAll++;			
			break;
		case R.id.btn_delete:
			// Sends one delete request per entry in idList, each with that entry's id. Rows leave
			// data only inside a success callback, when their id equals the one it deleted.
			for(int i=0;i<idList.size();i++){
				// Captured per iteration, so each callback compares rows against the id it
				// actually sent.
				final String delId=idList.get(i);
				HttpUtils http=new HttpUtils();
				RequestParams params=new RequestParams();
				String D_id=ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("id", delId);
				http.configCookieStore(MyCookieStore.cookieStore);
				System.out.println(ConstantUrl.BASE+ConstantUrl.DEL_COLLECTION+"?D_id="+D_id+"$id="+delId);
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.DEL_COLLECTION, params, new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActPersonMyCollect.this, error+":"+msg, Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response=responseInfo.result;
						
						try {
							JSONObject js=new JSONObject(response);
							String state=js.getJSONObject("json").getString("state");
							if("0".equals(state)){
								Toast.makeText(ActPersonMyCollect.this, "删除失败"+js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
								
								
							}else{
								Toast.makeText(ActPersonMyCollect.this, "删除成功", Toast.LENGTH_SHORT).show();
								// Removal goes through the iterator, because removing from data
								// inside a for-each loop would throw
								// ConcurrentModificationException; every row with a matching id is
								// dropped.
								for(Iterator<VideoCollect> it=data.iterator();it.hasNext();){
									VideoCollect cc=it.next();
									if(cc.getId().equals(delId)){
										it.remove();
									}
								}
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			// Runs right after the requests are queued, before any reply, so the list only changes
			// once each success callback notifies again.
			adapter.notifyDataSetChanged();
			break;			
		case R.id.iv_act_person_title_backup:
			//返回键
			finish();
			break;
		case R.id.btn_act_person_edit:
			//编辑按钮
			if(adapter!=null){
				// Entering edit mode sets the visi flag on every row, which the adapter uses to
				// show row controls, and reveals the delete bar; leaving does the reverse.
				if(clickCount%2==0){
					btn_edit.setText("取消编辑");
					for(int i=0;i<data.size();i++){
						VideoCollect videoCollect=data.get(i);
						videoCollect.setVisi(true);
					}					
					ll_delete.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					btn_edit.setText("编辑");
					for(int i=0;i<data.size();i++){
						VideoCollect videoCollect=data.get(i);
						videoCollect.setVisi(false);
					}
					ll_delete.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
				}
				clickCount++;
			}
			break;
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// Leaving edit mode on a tab switch is detected by the button's label, and clickCount is
		// reset so the next edit tap enters edit mode again.
		if(btn_edit.getText().equals("取消编辑")){
			btn_edit.setText("编辑");
			clickCount=0;
			ll_delete.setVisibility(View.GONE);
		}
		
		// Cleared so ids selected on the previous tab are not sent by a later batch delete.
		idList.clear();
		
		// Only the DB button selects the DB type; any other checked id falls back to the ZB type.
		if(checkedId==R.id.rb_person_collect_db){
			data.clear();
			getDataChanged(typeDB);
			collectOnItemClick(typeDB);
		}else{
			data.clear();
			getDataChanged(typeZB);
			collectOnItemClick(typeZB);
		}
	}

	/**
	 * Tab reload: it always requests page 1 with 10 entries and, unlike getData, shows no progress
	 * dialog.
	 */
	private void getDataChanged(String type) {
		data.clear();
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		String D_id=ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex","1");
		params.addBodyParameter("nums","10");
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
				Toast.makeText(ActPersonMyCollect.this, error+":"+msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response=responseInfo.result;
				MULog.d("responseeeeeeeeeeeeee22",response);
				try {
					JSONObject js=new JSONObject(response);
					
					String state=js.getJSONObject("json").getString("state");
					// Same state rule as the other loads; a success rebuilds the adapter from the
					// parsed rows.
					if(!"0".equals(state)){
						JSONArray ja=js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						
						MULog.d("list", ""+ja);
						for(int i=0;i<ja.length();i++){
							JSONObject jo=(JSONObject) ja.get(i);
							String vid=jo.getString("vid");
							String vName=jo.getString("vName");
							MULog.d("nulllllllllllllllll", vName);
							String imgUrl=jo.getString("imgUrl");
							MULog.d("imageUrl", imgUrl);
							ID2=jo.getString("id");							
							VideoCollect videoCollect=new VideoCollect(ID2, vid, imgUrl, vName, false, false);
							data.add(videoCollect);		
						}
						adapter=new CollectAdapter(ActPersonMyCollect.this, data);
						lv_collect.setAdapter(adapter);
					}else{
						// On a failure state the adapter is still rebuilt over the emptied data,
						// so the list shows no rows from the previous tab.
						Toast.makeText(ActPersonMyCollect.this, js.getJSONObject("json").getString("msg"),Toast.LENGTH_SHORT).show();
						adapter=new CollectAdapter(ActPersonMyCollect.this, data);
						lv_collect.setAdapter(adapter);
					}					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
