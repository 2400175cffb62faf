/*
 * Shows a paged grid of videos of the STYLE_DB kind from the hot-video endpoint, and asks the
 * server for play permission when a cell is tapped. zb_data is the shared list: loadData appends
 * each page's items to it, TVHotAdapter renders it by reference, and the click listener indexes
 * into it by grid position. page holds the last requested index. A pull-up increments it before
 * loading, a pull-down clears the list and resets it to 1, and an empty-page reply rolls it back.
 * The permission reply leads to a purchase dialog, a login dialog, a balance toast, or the player
 * screen.
 */
package com.tortemex.movie3.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.movie3.util.PullToRefreshView;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActHomeTVRM extends ActBase implements  PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	
	private GridView tvRMGridView;
	
	private PullToRefreshView mPullToRefreshView;
	
	private ImageView backup;
	
	/**
	 * Held by reference by tvHotAdapter, so clearing or appending here changes what the grid shows
	 * once notifyDataSetChanged runs.
	 */
	private ArrayList<VideoZB> zb_data;
	
	private TVHotAdapter tvHotAdapter;
	
	/**
	 * This type goes only to the play-permission request. loadData sends STYLE_DB itself, so
	 * changing this field does not change the list request.
	 */
	private String type=ConstantMovie.STYLE_DB;

	private VideoUrl videoUrl;

	private Integer totalPage;

	/**
	 * 1-based index of the most recently requested page; it starts at 1, so onCreate loads the
	 * first page.
	 */
	private int page=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home_tv_rm);
		backup = findViewById(R.id.iv_home_tv_rm_backup);
		tvRMGridView = findViewById(R.id.gv_act_home_tv_rm_all);
		zb_data=new ArrayList<VideoZB>();
		mPullToRefreshView = findViewById(R.id.rm_pull_refresh_view);
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		

		backup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActHomeTVRM.this.finish();
			}
		});
		
		// The request is asynchronous, so the grid stays empty until onSuccess attaches the
		// adapter.
		loadData(page);
		
		tvRMGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Kept on the listener so the success callback can pass it to VideoUrl; a second tap
			// before the first reply arrives overwrites it.
			private String vid;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// The grid position is used directly as an index into zb_data, the same list
					// the adapter draws.
					vid = zb_data.get(position).getId();
					
					HttpUtils http=new HttpUtils();
					RequestParams params=new RequestParams();
					// Falls back to an empty string when no D_id preference has been stored.
					String D_id = ActionCommon.readPreference(instance, "D_id", "");
					params.addBodyParameter("D_id", D_id);
					params.addBodyParameter("type",type);
					params.addBodyParameter("id",vid);
					http.send(HttpRequest.HttpMethod.POST,
							ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION,
							params, new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException exception,
										String message) {
									Toast.makeText(ActHomeTVRM.this, "找不到服务器", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String response = responseInfo.result;
									try {
										JSONObject js=new JSONObject(response);
										// The payload is wrapped in a "json" object holding state
										// and msg; a missing key throws JSONException, which is
										// only printed, so the user sees nothing.
										String state=js.getJSONObject("json").getString("state");
										// State "6" shows a purchase dialog with the server's msg
										// as its text, and its positive button opens
										// VideoPurchase.
										if ("6".equals(state)) {
											AlertDialog.Builder builder1 = new AlertDialog.Builder(
													ActHomeTVRM.this);
											builder1.setTitle("请购买套餐")
													.setMessage(js.getJSONObject("json").getString("msg"))
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog, int which) {
													
													Intent intent1 = new Intent();			
													intent1.setClass(ActHomeTVRM.this, VideoPurchase.class);			
													startActivity(intent1);
												}
											})
											.setNegativeButton("暂不购买", null)
											.create();
											builder1.show(); 
										}
										else if ("0".equals(state)) {
											// For state "0", the dialog appears only when msg
											// exactly equals the login text; any other "0" message
											// gives no feedback.
											if(js.getJSONObject("json").getString("msg").equals("请登录！")){
												AlertDialog.Builder builder = new AlertDialog.Builder(
														ActHomeTVRM.this);
												builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
														.setIcon(R.drawable.ic_launcher)
														.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog, int which) {
																GetFocus4Edit.jump2Act(
																		ActHomeTVRM.this, ActLogin.class);
															}
														})
														.setNegativeButton("暂不登录", null)
														.create();
												builder.show();     
											}
										}else if ("2".equals(state)) {
											// State "2" gets only a short toast and no navigation.
											Toast.makeText(ActHomeTVRM.this, "费用不足",Toast.LENGTH_SHORT).show();
										}else {
											// Any other state is treated as playable. data.url and
											// data.vName, together with the tapped vid, go to
											// VideoPlayManger as the vUrl, vName and vId extras.
											JSONObject jo=js.getJSONObject("json").getJSONObject("data");
											System.out.println(jo.toString());
											String url=jo.getString("url");
											String vName=jo.getString("vName");
											videoUrl = new VideoUrl(url,vName,vid);
										    Intent intent=new Intent(ActHomeTVRM.this, VideoPlayManger.class);
										    intent.putExtra("vUrl", videoUrl.getUrl());
										    intent.putExtra("vName", videoUrl.getvName());
										    intent.putExtra("vId", videoUrl.getId());	    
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
	 * Draws one grid cell per item of the list it was given. It keeps that list by reference
	 * rather than copying it, so outside changes show up only after notifyDataSetChanged.
	 */
	private class TVHotAdapter extends BaseAdapter {
		private final String TAG = "TVHotAdapter";

		private List<VideoZB> data;
		private Context context;
		private LayoutInflater inflater;

		public TVHotAdapter(Context context, List<VideoZB> data) {
			this.context = context;
			this.data = data;
			inflater = LayoutInflater.from(context);
		}
		 
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items carry String ids, so the position itself serves as the row id.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses the ViewHolder stored in its tag, which avoids repeating
			// findViewById on every scroll.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_act_home_tv_gv_recommend, null);
				holder.recommendItemText = convertView.findViewById(R.id.recommendItemText);
				holder.ivRecommend = convertView.findViewById(R.id.tj_item_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// An empty name shows the placeholder "text" instead of a blank label.
			if (data.get(position).getvName().equals("")) {
				holder.recommendItemText.setText("text");
			}else {
			   holder.recommendItemText.setText(data.get(position).getvName());
			}

			
			if (data.get(position).getImgUrl().equals("")) {
				// no image URL: fall back to the default station picture
				Drawable drawable=parent.getContext().getResources().getDrawable(R.drawable.tv_station);		
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());	
				holder.ivRecommend.setBackground(drawable);
			}else{
				// Image loading is handed to the Universal Image Loader singleton, which fills the
				// ImageView asynchronously.
				ImageLoader.getInstance().displayImage(data.get(position).getImgUrl(), holder.ivRecommend);

			}
			return convertView;
		}

		class ViewHolder {
			private TextView recommendItemText;
			private ImageView ivRecommend;

		}
	}
	
	/**
	 * Posts one page request. On success it appends the items to zb_data and attaches an
	 * adapter over that same list the first time, or tells the one it has. On state "0" it shows a toast and leaves the list unchanged.
	 */
	private void loadData(int pageIndex){
		HttpUtils http = new HttpUtils();
		// Sets the cache expiry to 1000 * 10 ms, which is 10 seconds.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		// Uses the app-wide cookie store so that session cookies go out with the list request.
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", ConstantMovie.STYLE_DB);
		params.addBodyParameter("pageIndex", pageIndex+"");
		// Each page asks for 12 items.
		params.addBodyParameter("nums", "12");

		http.send(HttpRequest.HttpMethod.POST,
				ConstantUrl.BASE + ConstantUrl.VIDEO_HOT, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						 Toast.makeText(ActHomeTVRM.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseString = responseInfo.result;
						try {
							JSONObject js = new JSONObject(responseString);
                            String state=js.getJSONObject("json").getString("state");
                            String msg=js.getJSONObject("json").getString("msg");

                            if ("0".equals(state)) {
                            	if (msg.equals("暂无数据！")) {
                            		// The server has no page at this index, so the increment from
                            		// onFooterRefresh is undone and the next pull-up asks for the
                            		// same index again.
                            		page=page-1;
                            		Toast.makeText(ActHomeTVRM.this, "暂无更多数据！", Toast.LENGTH_SHORT).show();
								}else {
									Toast.makeText(ActHomeTVRM.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
								}
							}else {
								
									// totalPage arrives as a string and is converted with
									// Integer.valueOf.
									totalPage=Integer.valueOf(js.getJSONObject("json").getJSONObject("data").getString("totalPage"));
									JSONArray jsonArray = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
									System.out.println(jsonArray.toString());
									for (int i = 0; i < jsonArray.length(); i++) {
										String vid = jsonArray.getJSONObject(i).getString("vid");
										// Relative image paths become full URLs by prefixing
										// IMG_BASE.
										String imgUrl =ConstantUrl.IMG_BASE+
												jsonArray.getJSONObject(i).getString("imgUrl");
										String vName = jsonArray.getJSONObject(i).getString("vName");
										VideoZB videoZB = new VideoZB(vid,imgUrl,vName);
		                                zb_data.add(videoZB);
									}
									// The first successful reply creates the adapter over zb_data
									// itself. Later pages only need a notify, because the adapter
									// already holds the list they were appended to.
									if (tvHotAdapter == null) {
										tvHotAdapter = new TVHotAdapter(ActHomeTVRM.this, zb_data);
										tvRMGridView.setAdapter(tvHotAdapter);
									} else {
										tvHotAdapter.notifyDataSetChanged();
									}
								
							
							}

						} catch (JSONException e) {
							e.printStackTrace();
						} 
					}
				});
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 1000 ms before loading. Because loadData is asynchronous, the notify and the
		// completion call below run before the new page arrives; onSuccess then does its own
		// notify.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("上拉加载");
				// The increment happens before the request. If page 3 is requested and the server
				// answers with no data, loadData sets page back to 2, so the next pull-up asks for
				// 3 again.
				page=page+1;
				MULog.d("pageeeeee", page+"");
				loadData(page);
				if (tvHotAdapter != null) {
					tvHotAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onFooterRefreshComplete();
			}
		},1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("下拉更新");
				// The list is cleared before page 1 is requested so that its items are not
				// appended after stale ones. The notify below shows an empty grid until the reply
				// lands.
				zb_data.clear();
				page=1;
				loadData(page);
				if (tvHotAdapter != null) {
					tvHotAdapter.notifyDataSetChanged();
				}
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		},1000);
	}

}
