/*
 * Shows a paged grid of VIP live videos fetched from the server and opens a tapped video once the
 * server grants permission. loadData posts the saved D_id, the type and a page index, appends each
 * returned entry to zb_data, then binds a new SchTvAdapter over that list. Pull-down clears the
 * list and reloads page 1. Pull-up raises the page and loads the next batch, and a "no data" reply
 * steps the page back. A tap posts the item id to the permission endpoint and, by the returned
 * state, offers a purchase, offers a login, reports a low balance or starts the player.
 */
package com.tortemex.movie3.schooltv;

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
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.movie3.util.PullToRefreshView;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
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

public class ActSchoolTVVipHot extends ActBase implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
	
	/**
	 * Set only in the permission callback and read straight away to fill the player intent.
	 */
	private VideoUrl videoUrl;
	private ImageView backup;//返回键
	private GridView hotGridView;
	private LayoutInflater inflater;
	/**
	 * Shared list: loadData appends to it, header refresh clears it, the adapter renders it, and
	 * the click handler indexes it.
	 */
	private ArrayList<VideoZB> zb_data;
	
	private PullToRefreshView mPullToRefreshView;

	private SchTvAdapter tvHotAdapter;

	/**
	 * Sent only with the permission request. loadData sends ConstantMovie.STYLE_DB itself.
	 */
	private String type=ConstantMovie.STYLE_DB;  //用户类型
	/**
	 * One-based index of the last page requested. For example, if page 3 answers "暂无数据！", page
	 * drops back to 2, so the next pull-up asks for page 3 again.
	 */
	private int page=1;  //页码
	private int totalPage; //总用页数
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_schooltv_vip_hot_all);
		
		zb_data=new ArrayList<VideoZB>();
		
		backup=findViewById(R.id.iv_school_vip_hot_all_backup);
		hotGridView=findViewById(R.id.gv_schooltv_vip_hot_all);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The request is asynchronous. The grid stays empty until its response builds and binds
		// the adapter, since tvHotAdapter is still null at the setAdapter call below.
		loadData(page);
		
		//上下拉加载
		mPullToRefreshView = findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setEnablePullTorefresh(true);
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		hotGridView.setAdapter(tvHotAdapter);

		backup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击跳转时判断用户身份和套餐
		hotGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HttpUtils http=new HttpUtils();
				RequestParams params=new RequestParams();
				// The empty default is sent as is, and the server's state reply decides what
				// follows.
				String D_id=ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", type);
				// The position indexes zb_data directly. This holds because the adapter is built
				// over that same list. The id is kept, since a refresh may empty the list first.
				final String vid = zb_data.get(position).getId();
				params.addBodyParameter("id", vid);
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PLAY_PERMISSION, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error,
							String msg) {
						Toast.makeText(ActSchoolTVVipHot.this, "找不到服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String response=responseInfo.result;
						
						try {
							JSONObject js=new JSONObject(response);
						    // The state inside the "json" object picks the branch. A missing key
						    // throws JSONException, which is only printed below, so the tap then
						    // does nothing visible.
						    String state=js.getJSONObject("json").getString("state");
						    // State "6" shows the server's msg in a dialog whose positive button
						    // opens VideoPurchase.
						    if("6".equals(state)){
						    	AlertDialog.Builder builder1=new AlertDialog.Builder(ActSchoolTVVipHot.this);
						    	builder1.setTitle("请购买套餐").setMessage(js.getJSONObject("json").getString("msg"))
						    	.setIcon(R.drawable.ic_launcher)
						    	.setPositiveButton("购买套餐",new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent=new Intent();
										intent.setClass(ActSchoolTVVipHot.this, VideoPurchase.class);
										startActivity(intent);
									}
								} ).setNegativeButton("暂不购买", null).create(); 
						    	builder1.show();
						    }
						    // State "0" always toasts msg. Only when msg is exactly "请登录！" does it
						    // also offer a jump to ActLogin.
						    if("0".equals(state)){
								String msg=js.getJSONObject("json").getString("msg");
								MULog.d("aaaaaaaaaaaaaaaa", msg);
								MU_Toast.showDefaultToast(instance, msg);
								if(msg.equals("请登录！")){
									AlertDialog.Builder builder=new AlertDialog.Builder(ActSchoolTVVipHot.this);
							    	builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？").setIcon(R.drawable.ic_launcher)
							    	.setPositiveButton("跳到登录",new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											GetFocus4Edit.jump2Act(ActSchoolTVVipHot.this, ActLogin.class);
										}
									} ).setNegativeButton("暂不登录", null).create(); 
									builder.show();
								}
							}else if("2".equals(state)){
						    	Toast.makeText(ActSchoolTVVipHot.this, "费用不足", Toast.LENGTH_SHORT).show();
						    }else{
						    	JSONObject jo=js.getJSONObject("json").getJSONObject("data");
								System.out.println(jo.toString());
								String url=jo.getString("url");
								String vName=jo.getString("vName");
								videoUrl=new VideoUrl(url, vName,vid);
								Intent intent=new Intent(ActSchoolTVVipHot.this, VideoPlayManger.class);
								intent.putExtra("vUrl", videoUrl.getUrl());
								intent.putExtra("vName", videoUrl.getvName());
								intent.putExtra("vId", vid);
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
	//请求数据
	private void loadData(int pageIndex){
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		String D_id=ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", ConstantMovie.STYLE_DB);
		params.addBodyParameter("pageIndex", pageIndex+"");
		MULog.d("pageccccccccccc", pageIndex+"");
		// Each page asks for 12 entries.
		params.addBodyParameter("nums", "12");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.VIP_LIVE, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error,
					String msg) {
				Toast.makeText(ActSchoolTVVipHot.this, "找不到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String responseString=responseInfo.result;
				try {
					JSONObject js=new JSONObject(responseString);
					String state=js.getJSONObject("json").getString("state");
					String msg=js.getJSONObject("json").getString("msg");
					//判断获取的信息是否为空
					if("0".equals(state)){
						if(msg.equals("暂无数据！")){
							page--;
							Toast.makeText(ActSchoolTVVipHot.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(ActSchoolTVVipHot.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
							
						}
					}else{
						// Reads json.data.list. If an entry lacks vid, imgUrl or vName, the loop
						// stops there. Entries added before it stay in zb_data but are not
						// rebound.
						JSONArray ja=js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						System.out.println(ja.toString());
						for(int i=0;i<ja.length();i++){
							JSONObject jo=ja.getJSONObject(i);
							String id=jo.getString("vid");
							// imgUrl arrives relative and is prefixed with IMG_BASE.
							String imgUrl=ConstantUrl.IMG_BASE+jo.getString("imgUrl");
							String name=jo.getString("vName");
							
							//封装对象
							VideoZB video=new VideoZB(id, imgUrl, name);
							zb_data.add(video);
						}
						
						// A fresh adapter is built over the same zb_data on each success, so the
						// grid shows every page gathered so far in request order.
						tvHotAdapter=new SchTvAdapter(ActSchoolTVVipHot.this, zb_data);
						hotGridView.setAdapter(tvHotAdapter);
					} 

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}
	
	//上拉加载
	@Override
	public void onFooterRefresh(final PullToRefreshView view) {
		
			// Runs after 1000 ms. loadData only sends the request, so the notify and completion
			// calls here run before the new page arrives. The grid grows later, when onSuccess
			// rebinds the adapter.
			mPullToRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("上拉加载");
					page+=1; 
					MULog.d("pageeeeee", page+"");
					loadData(page);
					if(tvHotAdapter!=null){
						tvHotAdapter.notifyDataSetChanged();
					}
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}, 1000);
		
	}

	//下拉刷新
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		
			mPullToRefreshView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					System.out.println("下拉更新");
					//刷新固有数据，重新加载首页数据
					zb_data.clear();
					page=1;
					loadData(page);
					if(tvHotAdapter!=null){
						tvHotAdapter.notifyDataSetChanged();
					}
					mPullToRefreshView.onHeaderRefreshComplete();
				}
			}, 1000);
		
	}
	
	//适配器获取数据
		private class SchTvAdapter extends BaseAdapter {

			private final String TAG = "SchTvAdapter";

			private Context context;
			private List<VideoZB> data;


			private LayoutInflater inflater;

			/**
			 * Keeps the caller's list itself, so changes to zb_data show up after
			 * notifyDataSetChanged or a rebind.
			 */
			public SchTvAdapter(Context context, List<VideoZB> data) {
				this.context = context;
				this.data = data;
				inflater = LayoutInflater.from(this.context);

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
				// The row position doubles as the id. The click handler uses only the position.
				return position;
			}

			@SuppressLint("NewApi")
			@Override
			public View getView(final int position, View convertView, final ViewGroup parent) {
				final ViewHolder holder;
				// A row view is inflated only when none is recycled. Its ViewHolder travels in the
				// view tag, so reused rows skip the findViewById lookups.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView=inflater.inflate(R.layout.item_act_home_tv_gv_recommend, null);
					holder.recommendItemText=convertView.findViewById(R.id.recommendItemText);
					holder.ivRecommend=convertView.findViewById(R.id.tj_item_image);
					convertView.setTag(holder);
				}else {
					holder=(ViewHolder) convertView.getTag();
				}

				//判断是否有数据，否则显示默认图片
				if(data.get(position).getvName().equals("")){
					holder.recommendItemText.setText("text");
				}else{
					holder.recommendItemText.setText(data.get(position).getvName());
				}
				
				// An empty image URL shows the local tv_station drawable as the background.
				// Otherwise ImageLoader loads the URL into the image view.
				if(data.get(position).getImgUrl().equals("")){
					Drawable drawable=parent.getContext().getResources().getDrawable(R.drawable.tv_station);
					// Bounds are set to the drawable's minimum width and height.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					holder.ivRecommend.setBackground(drawable);
				}else{
					ImageLoader.getInstance().displayImage(data.get(position).getImgUrl(), holder.ivRecommend);
				}


				return convertView;
			}

			/**
			 * Caches the two child views of one row layout.
			 */
			class ViewHolder {
				private TextView recommendItemText;
				private ImageView ivRecommend;
			}

		}

}
