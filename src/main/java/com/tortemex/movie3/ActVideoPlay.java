/*
 * Shows a video's detail screen, lets the user pick an episode to play and tracks whether the
 * title is in the user's collection. onCreate reads the title's URL, name and id from the
 * launching Intent. It posts a detail request and fills the text views, the poster and an episode
 * grid from the reply. Tapping an episode asks the server for play permission, then offers
 * purchase or login or opens PlayActivity. On each resume, two chained collection requests set
 * flag_collection, and the collect button then adds or removes the title based on that flag. Every
 * request is an asynchronous xUtils POST carrying the D_id preference, and its callback updates
 * the views.
 */
package com.tortemex.movie3;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.VideoInfo;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.BitmapUtils;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance field used as the request context is inherited from ActBase; it is not declared in
 * this class.
 */
public class ActVideoPlay extends ActBase {

	@ViewInject(R.id.videoView)
	private VideoView videoView;
	@ViewInject(R.id.rl)
	private RelativeLayout rl;
	@ViewInject(R.id.rl_video_choose)
	private RelativeLayout rl_video_choose;
	@ViewInject(R.id.tv_vname)
	private TextView tv_vname;
	@ViewInject(R.id.tv_staring)
	private TextView tv_staring;
	@ViewInject(R.id.tv_director)
	private TextView tv_director;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	@ViewInject(R.id.tv_year)
	private TextView tv_year;
	@ViewInject(R.id.tv_clickCount)
	private TextView tv_clickCount;
	@ViewInject(R.id.iv_video_img)
	private ImageView iv_video_img;
	/**
	 * Raw video path from the Intent's vUrl extra; it is prefixed with ConstantUrl.VIDOE only when
	 * the poster is tapped.
	 */
	private String vUrls;
	private String vNames;
	/**
	 * Title id from the vId extra; it is sent with the detail, add and remove requests and matched
	 * against each collection entry's vid.
	 */
	private String vid;
	private List<HashMap<String, String>> data;

	private VideoInfo videoInfo;
	@ViewInject(R.id.gv_video_choose_part)
	private GridView gv_video_choose_part;

	/**
	 * Overwritten for every episode in the detail reply, so after parsing it holds the last
	 * episode's id; numSet below works the same way with curSet.
	 */
	private String id;

	/**
	 * One map per episode, keyed videoPlayID and videoCurSet, in server order; it is rebuilt on
	 * each detail reply and indexed by grid position in the click handler.
	 */
	private List<HashMap<String,String>> videoData;
	private Chooseadapter chooseadapter;
	@ViewInject(R.id.iv_video_info_img)
	private ImageView iv_video_choose;
	private String realSet;
	@ViewInject(R.id.tv_video_allnum)
	private TextView tv_video_allnum;
	@ViewInject(R.id.ll_collect)
	private LinearLayout ll_collect;
	@ViewInject(R.id.iv_collect)
	private ImageView iv_collect;
	@ViewInject(R.id.tv_collect)
	private TextView tv_collect;
	@ViewInject(R.id.iv_info)
	private ImageView iv_info;
	/**
	 * Sent as "type" with the collection and permission requests; this class never reassigns it.
	 */
	private String type = ConstantMovie.STYLE_DB;
	/**
	 * Index of the highlighted episode. It starts at 0, so the first cell is highlighted when the
	 * grid is first built.
	 */
	private int position =0;
	private String numSet;
	/**
	 * True when vid was found in, or just added to, the collection; the collect button reads it to
	 * choose add or remove. isCollection and CollectionMyLove set it, while CanceMyCollection and
	 * onStop clear it.
	 */
	private boolean flag_collection = false;
	/**
	 * Collection count from the last getCollectionsTotal reply; it stays 0 until a reply parses.
	 */
	public int total = 0;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//获取收藏的影片总数
		getCollectionsTotal(instance, type);
		System.out.println("--------------------onresume   "+flag_collection);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// isCollection only ever sets the flag to true. Clearing it here makes the check after the
		// next onResume start from "not collected".
		flag_collection = false;
	}
	
	/**
	 * First of two chained requests. It fetches page 1 with 5 items only to learn the total count,
	 * and passes that count to isCollection, which asks for the whole list in one page.
	 */
	public void getCollectionsTotal(Context context,String type){
		int page = 1;
		int num = 5;
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);	
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.MY_COLLECTION, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("----------- getTotal "+responseInfo.result);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							JSONObject datajson = json.getJSONObject("json").getJSONObject("data");
							// Only the count is kept from this response. The page index and size
							// above do not affect it. On bad JSON (no collections), total keeps
							// its previous value.
							total = Integer.parseInt(datajson.getString("total"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						//判断是否已收藏
						isCollection(context, vid, type, total);
					}
				});
	}
	/**
	 * Asks for total entries with no pageIndex and scans the list for an entry whose vid equals
	 * MyVid. For example, with total 12 it asks for 12 entries; if the third one matches, the flag
	 * is set and the loop stops there.
	 */
	public void isCollection(Context context,final String MyVid ,String type,int total) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);	
		params.addBodyParameter("type", type);
		params.addBodyParameter("nums", total + "");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.MY_COLLECTION, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("-------------------falii-比对zhixingle");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						parseResponse(responseInfo.result);
						
					}


					private void parseResponse(String result) {
						try {
							JSONObject json = new JSONObject(result);
							JSONObject datas = json.getJSONObject("json").getJSONObject("data");
							JSONArray jsonarray = datas.getJSONArray("list");
							System.out.println("--------------------succ执行了   ");
							for (int i = 0; i < jsonarray.length(); i++) {
								String vid = jsonarray.getJSONObject(i)
										.getString("vid");
								System.out.println("--------------------比对   "+vid+"  "+MyVid);
								if(MyVid.equals(vid)){
									flag_collection = true;
									break;
								}
							}
							System.out.println("--------------------这里"+flag_collection);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached even after a JSONException, in which case the button shows
						// whatever the flag already held.
						if (flag_collection) {

							iv_collect
									.setBackgroundResource(R.drawable.collect_love_checked);
							tv_collect.setText("取消收藏");

						} else {
							iv_collect
									.setBackgroundResource(R.drawable.collect_love);
							tv_collect.setText("收藏");
						}

					}
				});
	}
	/**
	 * Adds the title through ADD_COLLECTION under the key "id". Its argument order is (type, vid),
	 * while CanceMyCollection takes (vid, type).
	 */
	public void CollectionMyLove(Context context,String type,String vid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);	
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", vid);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.ADD_COLLECTION, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(context, "连接不到服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						System.out.println("----------- collectlove "+responseInfo.result);
						// The icon, text and flag switch to collected only when the state is not
						// "0". Both state branches show the server's msg.
						JSONObject js;
						try {
							js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							String msg = js.getJSONObject("json").getString(
									"msg");
							if ("0".equals(state)) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();

							} else {
								iv_collect.setBackgroundResource(R.drawable.collect_love_checked);
								tv_collect.setText("取消收藏");
								flag_collection = true;
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * Removes the title through DEL_COLLECTION under the key "vid". On state "0" it shows the
	 * server's msg and leaves the flag unchanged. Any other state resets the button, clears the
	 * flag and shows a fixed success toast.
	 */
	public void CanceMyCollection(Context context,String vid,String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(context, "D_id", "");
		params.addBodyParameter("D_id", D_id);	
		params.addBodyParameter("vid", vid);
		params.addBodyParameter("type", type);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.DEL_COLLECTION, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(context, "找不到服务器", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						System.out.println("-----------cancel love  "+responseInfo.result);
						JSONObject js;
						try {
							js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							if ("0".equals(state)) {
								String msg = js.getJSONObject("json").getString(
										"msg");
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();

							} else {
								iv_collect
										.setBackgroundResource(R.drawable.collect_love);
								tv_collect.setText("收藏");
								flag_collection = false;
								Toast.makeText(context, "取消收藏成功",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_play);
		Intent intent = getIntent();
		vUrls = intent.getStringExtra("vUrl");
		vNames = intent.getStringExtra("vName");
		MULog.d("vvvName", vNames);
		vid = intent.getStringExtra("vId");
		MULog.d("VVVVVVIIIIIDDDD", vid);
		// Fills every @ViewInject field from the layout set above. It must follow setContentView
		// and come before any view field is used, starting with videoView two lines below.
		ViewUtils.inject(this);
		MediaController mc = new MediaController(this); // 定义控制器
		mc.setMediaPlayer(videoView); // 将videoView作为控制器的内容显示

		gv_video_choose_part.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The field keeps the choice so that a later detail reply re-highlights this cell.
				// The request below reads the click's own position parameter instead.
				ActVideoPlay.this.position=position;
				
				chooseadapter.setSeclection(position);
				chooseadapter.notifyDataSetChanged();
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				String D_id = ActionCommon.readPreference(instance, "D_id", "");
				params.addBodyParameter("D_id", D_id);	
				params.addBodyParameter("type", type);
				// Permission is checked per episode, using the episode's own id rather than the
				// title's vid.
				params.addBodyParameter("id", videoData.get(position).get(
						"videoPlayID"));
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
						+ ConstantUrl.PLAY_PERMISSION, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException exception,
									String msg) {
								Toast.makeText(ActVideoPlay.this, "找不到服务器",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;
								MULog.d("responseeeeeee", response);
								JSONObject js;
								try {
									js = new JSONObject(response);
									String state = js.getJSONObject("json")
											.getString("state");
									// The state picks the outcome. "6" offers a purchase, "0" with
									// the login message offers login, and any other "0" message
									// shows nothing. "2" reports insufficient funds, and every
									// other state counts as permission, with data holding url and
									// vName.
									if ("6".equals(state)) {
										AlertDialog.Builder builder = new AlertDialog.Builder(ActVideoPlay.this);
										builder.setTitle("请购买套餐").setMessage(js.getJSONObject("json").getString("msg")).setIcon(R.drawable.ic_launcher)
										.setPositiveButton("购买套餐", new DialogInterface.OnClickListener() {
											
											
												@Override
												public void onClick(DialogInterface dialog,int which) {
													Intent intent = new Intent();
													intent.setClass(ActVideoPlay.this, VideoPurchase.class);
													startActivity(intent);
												}
										}).setNegativeButton("暂不购买", null).create();
										builder.show();
									} else if ("0".equals(state)) {
										if(js.getJSONObject("json").getString("msg").equals("请登录！")){
											AlertDialog.Builder builder = new AlertDialog.Builder(ActVideoPlay.this);
											builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？").setIcon(R.drawable.ic_launcher)
											.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
												
												
													@Override
													public void onClick(DialogInterface dialog,int which) {
														GetFocus4Edit.jump2Act(ActVideoPlay.this,ActLogin.class);
													}
											}).setNegativeButton("暂不登录", null).create();
											builder.show();
										}
											
									} else if ("2".equals(state)) {
										Toast.makeText(ActVideoPlay.this,
												"费用不足", Toast.LENGTH_SHORT)
												.show();
									} else {
										JSONObject jo = js.getJSONObject("json").getJSONObject("data");
										System.out.println(jo.toString());
										String url = jo.getString("url");
										String vName = jo.getString("vName");
										Intent intent = new Intent();
										// The episode path gets the VIDOE prefix, vId carries the
										// episode id, and vType is always "2".
										intent.putExtra("vUrl", ConstantUrl.VIDOE + url);
										MULog.d("urllllllllllllllllllll2", ConstantUrl.VIDOE + url);
										intent.putExtra("vName", vName);
										MULog.d("nameeeeeeeeeeeee2", vName);
										intent.putExtra("vId", videoData.get(position).get("videoPlayID"));
										MULog.d("vidddddddddd2", videoData.get(position).get("videoPlayID"));
										intent.putExtra("vType", "2");
										intent.setClass(ActVideoPlay.this,
												PlayActivity.class);
										startActivity(intent);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
			}

		});
		
		// Plays the title straight from the Intent's values with no permission request; only the
		// VIDOE prefix is added to vUrls.
		iv_video_choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
				intent.putExtra("vUrl", ConstantUrl.VIDOE + vUrls);
				MULog.d("urllllllllllllllllllll2", vUrls);
				intent.putExtra("vName", vNames);
				MULog.d("nameeeeeeeeeeeee2", vNames);
				intent.putExtra("vId", vid);
				MULog.d("vidddddddddd2",vid);
				intent.putExtra("vType", "2");
				intent.setClass(ActVideoPlay.this, PlayActivity.class);
				startActivity(intent);
			}
		});

		videoView.setMediaController(mc); // 设置videoView与mc关联
		// Detail request for the title, keyed by vid plus D_id; its reply builds the grid and
		// videoInfo.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", vid);
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);	
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIDEO_DETAIL,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ActVideoPlay.this, "连接不到服务器",
								Toast.LENGTH_SHORT).show();
					}

					
					@SuppressLint("ResourceAsColor")
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						MULog.d("影片详情",response); 
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json")
									.getString("state");
							// Any state other than "0" counts as success here; "0" shows the
							// server's msg and leaves the screen unfilled.
							if (!"0".equals(state)) {

								JSONObject jo = js.getJSONObject("json")
										.getJSONObject("data");
								String vName = jo.getString("vName");
								String staring = jo.getString("staring");
								String director = jo.getString("director");
								String area = jo.getString("area");
								String year = jo.getString("year");
								String clickCount = jo.getString("clickCount");
								String introduce = jo.getString("introduce");
								String imgUrl = ConstantUrl.IMG_BASE
										+ jo.getString("imgUrl");
								String curSet = jo.getString("curSet");
								String totalSet = jo.getString("totalSet");
								realSet = jo.getString("realSet");
								MULog.d("realsetttttt", realSet);
								tv_video_allnum.setText(realSet);
								// Each entry gives one grid cell. id and numSet end up holding the
								// values of the last entry, and an empty array leaves the grid
								// with no cells.
								JSONArray ja = jo.getJSONArray("list");
								System.out.println(jo.toString());
								// This list is never filled, so VideoInfo always receives an empty
								// list.
								List<String> list = new ArrayList<String>();
								videoData = new ArrayList<HashMap<String, String>>();

								for (int i = 0; i < ja.length(); i++) {
									HashMap<String, String> hs = new HashMap<String, String>();
									JSONObject jso = ja.getJSONObject(i);
									id = jso.getString("id");
									numSet = jso.getString("curSet");
									
									hs.put("videoPlayID", id);
									hs.put("videoCurSet", numSet);
									videoData.add(hs);
									}
								chooseadapter = new Chooseadapter(ActVideoPlay.this, videoData);
								gv_video_choose_part.setAdapter(chooseadapter);
								// A new adapter starts with nothing selected, so the stored
								// position is applied again: 0 on first load, or the last tapped
								// cell on a reload.
								chooseadapter.setSeclection(position);
								chooseadapter.notifyDataSetChanged();
								videoInfo = new VideoInfo(vName, staring,
										director, area, year, clickCount,
										introduce, imgUrl, curSet, totalSet,
										list);
								tv_vname.setText(videoInfo.getvName());
								MULog.d("tv_nameeee", videoInfo.getvName());
								tv_staring.setText(videoInfo.getStaring());
								tv_director.setText(videoInfo.getDirector());
								tv_area.setText(videoInfo.getArea());
								tv_year.setText(videoInfo.getYear());
								tv_clickCount.setText("播放："
										+ videoInfo.getClickCount());
								BitmapUtils bu = new BitmapUtils(
										ActVideoPlay.this);
								bu.display(iv_video_img,
										videoInfo.getImgUrl());
								} else {
									Toast.makeText(ActVideoPlay.this,
											js.getJSONObject("json").getString(
													"msg"), Toast.LENGTH_SHORT)
											.show();
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		// videoInfo is set only when a detail reply succeeds. Until then this passes a null extra
		// to ActMovieInfo.
		iv_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActVideoPlay.this, ActMovieInfo.class);
				intent.putExtra("videoInfo", videoInfo);
				startActivity(intent);
			}
		});

		ll_collect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("--------- 点击之前 "+flag_collection);
					// Both requests are asynchronous and change the flag only in their callbacks,
					// so the log after this branch prints the pre-click value.
					if (!flag_collection) {
						CollectionMyLove(instance, type,vid);
					}else if(flag_collection){
						CanceMyCollection(instance, vid, type);
					}
				System.out.println("---------点击之后  "+flag_collection);
			}
		});

	}

	/**
	 * Sets the source, resizes the VideoView to fit inside rl while keeping its measured aspect
	 * ratio, then starts playback. Aspect ratios are compared by cross-multiplying, so no fraction
	 * is computed.
	 */
	private void playVideo(String Url) {
		videoView.setVideoURI(Uri.parse(Url));
		videoView.requestFocus(); // 设置视频播放区域的焦点
		// 根据视频的属性调整播放界面尺寸
		int displayWith = rl.getWidth();
		int displayHeight = rl.getHeight();
		int mVideoWidth = videoView.getMeasuredWidth();
		int mVideoHeight = videoView.getMeasuredHeight();
		// A view not yet measured reports 0, which skips the resize and keeps the divisions below
		// from dividing by zero; playback still starts.
		if (mVideoWidth != 0 && mVideoHeight != 0) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWith,
					displayHeight);

			// Example: rl is 1000x600 and the view measures 1600x900. Since 1600*600 = 960000 is
			// greater than 1000*900 = 900000, the view is wider, so the width stays 1000 and the
			// height becomes 1000*900/1600 = 562 with integer division. With a 1000x800 view
			// instead, the second branch keeps the height at 600 and sets the width to
			// 600*1000/800 = 750.
			if (mVideoWidth * displayHeight > displayWith * mVideoHeight) {
				// 调整后宽度不变
				params.height = displayWith * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * displayHeight < displayWith
					* mVideoHeight) {
				// 调整后高度不变
				params.width = displayHeight * mVideoWidth / mVideoHeight;
			} else {
				params.width = displayWith;
				params.height = displayHeight;
			}
			videoView.setLayoutParams(params);
		}
		videoView.start();

	}

	/**
	 * gridview adapter 
	 */
	private class Chooseadapter extends BaseAdapter {
		private final String TAG = "TVHotAdapter";
		private Context context; // 上下文
		private List<HashMap<String, String>> data;
		private LayoutInflater inflater;
			/**
			 * -1 matches no position, so no cell is highlighted until setSeclection is called.
			 */
			private int clickTemp = -1;
		
			//标识选择的Item
			public void setSeclection(int position) {  
				// Only stores the index. The caller must call notifyDataSetChanged to redraw, and
				// both callers in this class do.
				clickTemp = position;  
			} 
		public Chooseadapter(Context context,List<HashMap<String, String>> data) {
			this.context = context;
			this.data = data;
			this.inflater = LayoutInflater.from(context);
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
			// Ids are just positions, so they change if the list order changes.
			return position; 
		}
		
		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A cell layout is inflated only when there is no recycled view to reuse. Its TextView
			// is looked up once and cached in the tag, and recycled views read it back from there.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_act_video_play_choose,null);
				holder.tv_video_curset = convertView.findViewById(R.id.tv_video_choose_curset);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Shows the episode number taken from the curSet value stored under videoCurSet.
			holder.tv_video_curset.setText(data.get(position).get("videoCurSet"));
			// The selected cell gets white text and the selected background; the other cells only
			// get their background set.
			if(clickTemp==position)
			{
				holder.tv_video_curset.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_video_curset.setBackgroundResource(R.drawable.bg_ig_play_sel);
			}else{
				holder.tv_video_curset.setBackgroundResource(R.drawable.bg_ig_normal);
			}
			return convertView;
	}
		
		/**
		 * Holds the single TextView that getView fills, so findViewById runs once per inflated
		 * cell.
		 */
		class ViewHolder{
			private TextView tv_video_curset;
		}
	}
	
}
