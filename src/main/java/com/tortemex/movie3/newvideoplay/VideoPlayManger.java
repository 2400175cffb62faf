/*
 * Plays one title's episodes in a Vitamio video view, wrapped in server-supplied ads, with an
 * episode grid, touch gestures and a collect toggle. After the library check in onCreate,
 * getContent loads the title details, fills videoData and the grid, and calls getEpisodeUrl for
 * the last episode; that permission reply, like a grid click, leads to getAd, which plays a
 * pre-roll through adBefore or goes straight to playvideo. Each phase sets the path of the same
 * videoview along with its buffering, prepared, info, error and completion listeners, and each
 * completion listener chains to the next step: pre-roll to episode, episode to a post-roll
 * request, post-roll to finish. The phases share one Timer that posts message 1 (progress) or 3
 * (ad countdown) to mHandler every second, plus the isPlay flag read by buffering events and the
 * play button. On each resume, getCollectionsTotal fetches a count and its reply calls
 * isCollection, which sets flag_collection and the collect button.
 */
package com.tortemex.movie3.newvideoplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActMovieInfo;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.VideoInfo;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the play button, the lock icon and the collect row all arrive in onClick below, which
 * switches on the view id.
 */
public class VideoPlayManger extends Activity implements OnClickListener{
	/**
	 * Milliseconds that hideRunnable waits after being posted; onPrepared, showOrHide and the end
	 * of a seek-bar drag all post it with this delay.
	 */
	private static final int HIDE_TIME = 5000;
	/**
	 * The one player for ads and episodes alike; each phase points it at a new path and replaces
	 * its listeners.
	 */
	private FullScreenVideoView videoview;
	@ViewInject(R.id.tv_vname)
	private TextView tv_vname;
	private String vNames;
	/**
	 * Reset to true after every ACTION_UP; set false during that same ACTION_UP when the finger
	 * ended more than threshold away from where it went down, so a drag does not toggle the
	 * panels.
	 */
	private boolean isClick = true;
	/**
	 * Looked up by the same R.id.seekbar as the injected seekbar field, so both name one widget;
	 * progress goes through mSeekBar and visibility through seekbar.
	 */
	private SeekBar mSeekBar;
	@ViewInject(R.id.seekbar)
	private SeekBar seekbar;
	@ViewInject(R.id.image_lock)
	private ImageView image_lock;
	@ViewInject(R.id.im_ad_2)
	private ImageView im_ad;
	/**
	 * Toggled by image_lock; while true the current orientation is pinned and a back press in
	 * landscape returns to portrait instead of exiting.
	 */
	private boolean isLock=false;
	/**
	 * False until a BUFFERING_END event or the play button starts playback; the play button uses
	 * it to choose pause or start, and onResume uses it to decide whether to seek back.
	 */
	private boolean isPlay;
	private int playTime;
	private Context context;
	@ViewInject(R.id.buff)
	private TextView textViewBF;
	@ViewInject(R.id.pb)
	private View bar;
	private TextView mPlayTime;
	private TextView mDurationTime;
	private View mTopView;
	private View mBottomView;
	private ImageView mPlay;
	/** 屏幕的宽度 */
	private float width;

	/**
	 * Screen height in pixels, refreshed on each configuration change; vertical gestures divide by
	 * it.
	 */
	private float height;
	/** 起始X的位置 */
	private int startX;
	/** 起始Y的位置 */
	private int startY;
	/**
	 * Last touch point for which a gesture was applied; move deltas are measured from it and it is
	 * moved forward after each applied step, so each step adds only the new distance.
	 */
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * 18 dp in pixels, set in initview; moves smaller than this on both axes are ignored.
	 */
	private int threshold;
	/** 音量控制的控制器 */
	private SoundVolumeController volumeController;
	/** 原始亮度 */
	private int originalLight;
	private AudioManager mAudioManager;
	@ViewInject(R.id.iv_video_img)
	private ImageView iv_video_img;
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
	/**
	 * Built when getContent succeeds and handed to ActMovieInfo from the info icon; null until
	 * then.
	 */
	private VideoInfo videoInfo;
	/**
	 * One map per episode with keys videoPlayID and videoCurSet, in the order of the server list,
	 * so grid index i is entry i.
	 */
	private List<HashMap<String,String>> videoData;
	private String id;
	@ViewInject(R.id.iv_info)
	private ImageView iv_info;
	@ViewInject(R.id.tv_time_ad)
	private TextView tv_time_ad;
	private String realSet;
	@ViewInject(R.id.tv_video_allnum)
	private TextView tv_video_allnum;
    @ViewInject(R.id.gv_video_choose_part)
    private GridView gv_video_choose_part;
    private Chooseadapter chooseadapter;
    private String numSet;
    /**
     * Playback position saved in onPause, for onResume to seek back to.
     */
    private long pausedPosition;
    /**
     * Holds a 1-based id when set by getEpisodeUrl and a 0-based grid index when set by a grid
     * click.
     */
    private int position=0;
    /**
     * Sent as the type parameter with permission and collection requests.
     */
    private String type=ConstantMovie.STYLE_DB;
    @ViewInject(R.id.iv_collect2)
    private ImageView iv_collect2;
    @ViewInject(R.id.sudu)
    private TextView sudu;
    @ViewInject(R.id.sudu2)
    private TextView sudu2;
    @ViewInject(R.id.ll_collect2)
    private LinearLayout ll_collect2;
    @ViewInject(R.id.tv_playname)
    private TextView tv_playname;
    @ViewInject(R.id.tv_collect2)
    private TextView tv_collect2;
    @ViewInject(R.id.relalayout_conect)
    private RelativeLayout relalayout_conect;
    /**
     * Drives the collect row: set true by a match in isCollection or a successful add, false by a
     * successful cancel and by onStop.
     */
    private boolean flag_collection = false;
    private String vUrls;
    private String vid;
    /**
     * Time of the last landscape back press that showed the exit toast; a second press within 2000
     * ms exits.
     */
    private long exitTime=0;
    /**
     * Collection count from getCollectionsTotal, passed on as nums to isCollection.
     */
    public int total=0;
    /** The one repeating timer of the phase playing now (ad countdown or progress). */
    private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the Vitamio check fails the else branch is skipped, so no layout is set and no
		// request is made.
		if(!LibsChecker.checkVitamioLibs(this)){
			
		}
		else{
			// requestWindowFeature has to run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);   
			setContentView(R.layout.zerovideoplay);
			Intent intent=getIntent();	
			String vUrl=intent.getStringExtra("vUrl");
			vUrls=ConstantUrl.VIDOE+vUrl;
			MULog.d("视频路径", vUrls);
			vNames=intent.getStringExtra("vName");
			vid=intent.getStringExtra("vId");
			MULog.d("艾迪", vid);
			// Injection has to follow setContentView so the annotated fields resolve against this
			// layout; initview and the requests below read those fields.
			ViewUtils.inject(this);
			// Kept for the collect click, which passes it to CollectionMyLove and
			// CanceMyCollection.
			context=this;
			
			//视频播放额界面初始化
			initview();
			//获取电影信息
			getContent(vid);
			//根据电影信息获取电影详情地址跳转
			gotoMovieInfo();
			// The collect row is also handled by onClick, next to the play and lock buttons wired
			// in initview.
			ll_collect2.setOnClickListener(this);
			
			gv_itemselect();
			
		}
	}
	
	/**
	 * @param id 
	 * 根据剧集ID获取对应视频播放地址
	 */
	private void getEpisodeUrl(int id) {	
		// id is 1-based here: with three episodes getContent calls getEpisodeUrl(3), which sends
		// videoData.get(2).
		position=id;
		MULog.d("位置", id+"");
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		// Unlike getContent, this defaults D_id to an empty string when none is stored.
		String D_id=ActionCommon.readPreference(this, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type",type);
		params.addBodyParameter("id", videoData.get(id-1).get("videoPlayID"));
		// A failed request is ignored, so nothing plays and no message appears.
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PLAY_PERMISSION, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String response=arg0.result;
				try {
					//判断此身份异常
					JSONObject js=new JSONObject(response);

					// State "6" offers a purchase dialog, state "0" shows a login dialog when msg
					// equals the given text exactly and does nothing otherwise, state "2" shows a
					// toast, and any other state reads data and continues to the ad request.
					String state=js.getJSONObject("json").getString("state");

					if("6".equals(state))//请购买套餐
					{
					    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VideoPlayManger.this);
					    builder.setTitle("请购买套餐") ;
					    builder.setMessage(js.getJSONObject("json").getString("msg")) ;
					    builder.setIcon(R.drawable.ic_launcher);
					    // The positive button opens VideoPurchase; the negative one has no
					    // listener, so it just closes the dialog.
					    builder.setPositiveButton("购买套餐",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent();
									intent.setClass(VideoPlayManger.this, VideoPurchase.class);
									startActivity(intent);
							}
					    } );
					    builder.setNegativeButton("暂不购买", null);
					    android.app.AlertDialog alertDialog = builder.create();
					    alertDialog.show();
					}else if("0".equals(state)){
						if(js.getJSONObject("json").getString("msg").equals("请登录！")){
							   android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VideoPlayManger.this);
							    builder.setTitle("请登录") ;
							    builder.setMessage("亲，你还没有登录，无法查看该信息，是否登录？") ;
							    builder.setIcon(R.drawable.ic_launcher);
							    builder.setPositiveButton("跳到登录",new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
										// GetFocus4Edit.jump2Act opens the login screen from here.
										GetFocus4Edit.jump2Act(VideoPlayManger.this, ActLogin.class);
										
									}
							    } );
							    builder.setNegativeButton("暂不登录", null);
							    android.app.AlertDialog alertDialog = builder.create();
							    alertDialog.show();
						}
					}
					else if("2".equals(state)){
						Toast.makeText(VideoPlayManger.this, "费用不足", Toast.LENGTH_SHORT).show();
					}else{
					
					JSONObject jo= js.getJSONObject("json").getJSONObject("data");
					
					// The reply holds a relative address that gets the same VIDOE prefix as the
					// intent's vUrl in onCreate.
					String url=ConstantUrl.VIDOE+jo.getString("url");
					String vName=jo.getString("vName");
					
					tv_vname.setText(vName);
					MULog.d("剧集名称", vName);
					MULog.d("第三季路径", url);

					//根据URL 获取广告路径
					getAd(url);
					}
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
	}
	
	
//根据剧集点击更换
	private void gv_itemselect(){
		 // Registered in onCreate before any adapter exists; clicks can only arrive once
		 // getContent has set one.
		 gv_video_choose_part.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// The running video is paused at once, before the permission reply, so it
					// stays paused even if the reply refuses playback.
					videoview.pause();
					VideoPlayManger.this.position = position;
				    // The highlight moves before the server answers, so it shows the chosen
				    // episode even when the request fails.
				    chooseadapter.setSeclection(position);
				    chooseadapter.notifyDataSetChanged();
				    
					HttpUtils http=new HttpUtils();
					RequestParams params=new RequestParams();
					String D_id=ActionCommon.readPreference(VideoPlayManger.this, "D_id", "");
					params.addBodyParameter("D_id", D_id);
					params.addBodyParameter("type", type);
					// position here is the 0-based grid index, so it reads videoData directly
					// without the -1 used in getEpisodeUrl.
					params.addBodyParameter("id", videoData.get(position).get("videoPlayID"));
					// The log formats the same parameters as a query string; the request itself
					// sends them as a POST body.
					MULog.d("VideoPlayManger___path", ConstantUrl.BASE+ConstantUrl.PLAY_PERMISSION+"?D_id="+D_id+"&type="+type+"&id="+videoData.get(position).get("videoPlayID"));
					http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PLAY_PERMISSION, params,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String response=arg0.result;
							MULog.d("responseeeeeee", response);
							try {
								//判断此身份异常
								JSONObject js=new JSONObject(response);

								// The reply is handled exactly as in getEpisodeUrl: state 6, 0 and
								// 2 stop here and any other state goes on to getAd.
								String state=js.getJSONObject("json").getString("state");
								
								if("6".equals(state))//请购买套餐
								{
								    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VideoPlayManger.this);
								    builder.setTitle("请购买套餐") ;
								    builder.setMessage(js.getJSONObject("json").getString("msg")) ;
								    builder.setIcon(R.drawable.ic_launcher);
								    builder.setPositiveButton("购买套餐",new android.content.DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent();
											intent.setClass(VideoPlayManger.this, VideoPurchase.class);
											startActivity(intent);
										}
								    } );
								    builder.setNegativeButton("暂不购买", null);
								    android.app.AlertDialog alertDialog = builder.create();
								    alertDialog.show();
								}else if("0".equals(state)){
									if(js.getJSONObject("json").getString("msg").equals("请登录！")){
										   android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VideoPlayManger.this);
										    builder.setTitle("请登录") ;
										    builder.setMessage("亲，你还没有登录，无法查看该信息，是否登录？") ;
										    builder.setIcon(R.drawable.ic_launcher);
										    builder.setPositiveButton("跳到登录",new android.content.DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													
													GetFocus4Edit.jump2Act(VideoPlayManger.this, ActLogin.class);
													
												}
										    } );
										    builder.setNegativeButton("暂不登录", null);
										    android.app.AlertDialog alertDialog = builder.create();
										    alertDialog.show();
									}
								}
								else if("2".equals(state)){
									Toast.makeText(VideoPlayManger.this, "费用不足", Toast.LENGTH_SHORT).show();
								}else{
								
								JSONObject jo= js.getJSONObject("json").getJSONObject("data");
								
								System.out.println(jo.toString());
								
								String url=ConstantUrl.VIDOE+jo.getString("url");
								String vName=jo.getString("vName");
								
								tv_vname.setText(vName);
								MULog.d("剧集名称", vName);
								MULog.d("第三季路径", url);

								//根据URL 获取广告路径
								getAd(url);
								}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}});
			}
		});
	}
	
	//根据视频url请求广告
	private void getAd(final String pathnew) {
		// The ad request carries no parameters, so the ad does not depend on the episode.
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.ADDVEDIOBEFO,params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						MULog.d("失败", "失败");
						MU_Toast.showDefaultToast(VideoPlayManger.this, "无法连接到服务器");
						// A failed ad request shows a toast, then plays the episode without an ad.
						playvideo(pathnew); // no ad: the episode plays at once
					}
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String PATH=arg0.result;
						try {
							JSONObject json=new JSONObject(PATH).getJSONObject("json");
							// State "1" plays the ad first; any other state plays the episode
							// directly. A reply that does not parse is only printed, and neither
							// starts.
							if(json.getString("state").equals("1"))
							{
								String url=json.getJSONObject("data").getString("url");
								//播放带广告前
							    adBefore(url,pathnew);
							    MULog.d("json广告", "高光");
							} else {
								playvideo(pathnew); // no ad: the episode plays at once
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});	
	}
	//获取广告并且播放
	private void adBefore(String URL, final String pathnew) {
		// The ad replaces whatever the view was playing, and the countdown label becomes visible.
		videoview.setVideoPath(URL);
		MULog.d("广告前", "guangga");
		tv_time_ad.setVisibility(View.VISIBLE);
		// Each buffering update shows the buffer percentage and hides the play button and seek bar
		// during the ad.
		videoview.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				textViewBF.setTextColor(0xff00ffff);
				textViewBF.setText(videoview.getBufferPercentage() + "%");
				mPlay.setVisibility(View.GONE);
				seekbar.setVisibility(View.GONE);
				MULog.d("缓冲区", "高光");
			}
		});
		// Once the ad is prepared the panels are scheduled to hide and a timer posts message 3
		// every second, which mHandler turns into the remaining-seconds label.
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoview.setVideoWidth(mp.getVideoWidth());
				videoview.setVideoHeight(mp.getVideoHeight());
				if (playTime != 0) {
					videoview.seekTo(playTime);
				}
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				mDurationTime.setText(formatTime(videoview.getDuration()));
				//每秒刷新广告倒计时
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(3);
					}
				}, 0, 1000);
				
			}
		});
		// Buffering start shows the spinner, pauses and clears isPlay; buffering end restarts only
		// while isPlay is false, so repeated end events do not restart it. Returning true marks
		// the event handled.
		videoview.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				    bar.setVisibility(View.VISIBLE);
				    MULog.d("缓冲开始", "缓冲开始");
					videoview.pause();
					isPlay=false;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					
					if(!isPlay){
						bar.setVisibility(View.GONE);
						videoview.start();
						isPlay=true;
					}
					break;
				}

				return true;
			}
		});
		// Any playback error during the ad closes the activity.
		videoview.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				 finish();
				return false;
			}
		});

		// When the ad finishes, playvideo loads the episode and replaces all these listeners.
		videoview.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playvideo(pathnew);
			}
		});
	}
	//根据电影简介跳转
	private void gotoMovieInfo() {
		// The intent carries whatever videoInfo holds at click time, which is null before
		// getContent has succeeded.
		iv_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(VideoPlayManger.this,ActMovieInfo.class);
				intent.putExtra("videoInfo", videoInfo);
				startActivity(intent);
			}
		});
		
		
	}
	
	//获取电影简介
	private void getContent(String vid) {
		// Loads the title details by vid; the reply builds the grid and picks the episode that
		// starts playing.
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("id", vid);
		// Defaults D_id to "-1" when no value is stored.
		String D_id= ActionCommon.readPreference(this, "D_id", "-1");
	    params.addBodyParameter("D_id", D_id);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.VIDEO_DETAIL, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(VideoPlayManger.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String response=arg0.result;
				try {
					JSONObject js=new JSONObject(response);
					String state=js.getJSONObject("json").getString("state");
					// Any state other than "0" is treated as success; "0" shows the server's msg
					// as a toast.
					if(!"0".equals(state)){

					JSONObject jo= js.getJSONObject("json").getJSONObject("data");
					String vName=jo.getString("vName");
				    String staring=jo.getString("staring");
					String director=jo.getString("director");
					String area=jo.getString("area");
					String year=jo.getString("year");
					String clickCount=jo.getString("clickCount");
					String introduce=jo.getString("introduce");
					String imgUrl=ConstantUrl.IMG_BASE+jo.getString("imgUrl");
					String curSet=jo.getString("curSet");
					String totalSet=jo.getString("totalSet");
					realSet=jo.getString("realSet");
					MULog.d("realsetttttt",realSet);
					tv_video_allnum.setText(realSet);
					
				      
					// Each entry of list becomes one map in videoData; the grid and both
					// permission requests read from it.
					JSONArray ja= jo.getJSONArray("list");
					int num;
					System.out.println(jo.toString());
					List<String> list=new ArrayList<String>();
				    videoData=new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < ja.length(); i++) {
						HashMap<String, String> hs=new HashMap<String, String>();
						JSONObject jso=ja.getJSONObject(i);
						// id and numSet are overwritten on each pass and end up holding the last
						// entry's values.
						id=jso.getString("id");
						numSet=jso.getString("curSet");
						hs.put("videoPlayID", id);
						hs.put("videoCurSet", numSet);
						videoData.add(hs);
					}
					
					// A new adapter is built on each successful reply, over the new videoData.
					chooseadapter=new Chooseadapter(VideoPlayManger.this, videoData);
                    gv_video_choose_part.setAdapter(chooseadapter);
                    num=videoData.size();
                    // The grid selection is 0-based and getEpisodeUrl below is 1-based, so both
                    // point at the last episode.
                    chooseadapter.setSeclection(num-1);
                    chooseadapter.notifyDataSetChanged();
                    

					videoInfo=new VideoInfo(vName,staring, director, area, year, clickCount, introduce, imgUrl, curSet, totalSet, list);
					tv_vname.setText(videoInfo.getvName());
					tv_playname.setText(videoInfo.getvName());
					MULog.d("电影名字", videoInfo.getvName());
					tv_staring.setText(videoInfo.getStaring());
					tv_director.setText(videoInfo.getDirector());
					tv_area.setText(videoInfo.getArea());
					tv_year.setText(videoInfo.getYear());
					tv_clickCount.setText("播放："+videoInfo.getClickCount());
					
					// BitmapUtils loads the poster into iv_video_img in the background.
					BitmapUtils bu= new BitmapUtils(VideoPlayManger.this);
					bu.display(iv_video_img, videoInfo.getImgUrl());
					
					// With an empty list no episode is requested, so nothing plays.
					if (num > 0) {
						getEpisodeUrl(num);
					}
					
					}else {
						Toast.makeText(VideoPlayManger.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}
					
					
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}});
		
	}


	private void initview() {
		// The generic findViewById needs no cast into the view's class.
		videoview=findViewById(R.id.FULLvideoview);
		// The initial portrait height is a third of the screen width.
		LayoutParams params = new LayoutParams( LayoutParams.FILL_PARENT,
				(int)DensityUtil.getWidthInPx(this)/3);
		videoview.setLayoutParams(params);
		
		// Stored as pixels for the gesture maths and the layout code in onConfigurationChanged.
		width = DensityUtil.getWidthInPx(this);
		height = DensityUtil.getHeightInPx(this);
		mPlayTime = findViewById(R.id.play_time);
		mSeekBar = findViewById(R.id.seekbar);
		mTopView = findViewById(R.id.top_layout);
		mBottomView = findViewById(R.id.bottom_layout);
		mDurationTime = findViewById(R.id.total_time);
		mPlay = findViewById(R.id.play_btn);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		volumeController = new SoundVolumeController(this);
		threshold = DensityUtil.dip2px(this, 18.0f);
		// The brightness in effect at start, restored in onPause after gestures change it.
		originalLight = LightController.getLightness(this);
		
		// Both buttons go to onClick through this activity.
		mPlay.setOnClickListener(this);
		image_lock.setOnClickListener(this);
		
		mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
	}
	
	
	/*
	 * 横竖屏的的触发
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Width and height are read again first, since they swap on rotation and the layouts below
		// depend on them.
		width = DensityUtil.getWidthInPx(this);
		height = DensityUtil.getHeightInPx(this);
		if(this.getResources().getConfiguration().orientation == 
			    Configuration.ORIENTATION_LANDSCAPE){
			     
			     //去掉状态栏  
				 WindowManager.LayoutParams attr = getWindow().getAttributes();
			     // Setting FLAG_FULLSCREEN on the window attributes hides the status bar while in
			     // landscape.
			     attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;  
		         getWindow().setAttributes(attr); 
			     
			     // The four align rules stretch the video over the whole parent.
			     RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			     params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);  
			     params.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
			     params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
			     params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
			     videoview.setLayoutParams(params);
			     
			     // The control bar is 70 pixels high, pinned to the bottom in landscape; in
			     // portrait it sits above relalayout_conect.
			     RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,70);
			     pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			     mBottomView.setLayoutParams(pa);
			     MULog.d("横屏收到不能发我那个","横屏");
			     
			     // The pause image takes half the screen in each direction, centred.
			     RelativeLayout.LayoutParams addpicture=new RelativeLayout.LayoutParams((int)width/2, (int)height/2);
			     addpicture.addRule(RelativeLayout.CENTER_IN_PARENT);
			     im_ad.setLayoutParams(addpicture);
			     
			     Log.d("屏幕宽度", width+"");
			     Log.d("屏幕高度", height+"");
			     
			}else if(this.getResources().getConfiguration().orientation == 
				Configuration.ORIENTATION_PORTRAIT){
				
					//取消全屏设置 
				    WindowManager.LayoutParams attr = getWindow().getAttributes();
				    // Clearing FLAG_FULLSCREEN brings the status bar back.
				    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);  
				    getWindow().setAttributes(attr);
					
		         	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,70);
		            params.addRule(RelativeLayout.ABOVE, R.id.relalayout_conect);
			        mBottomView.setLayoutParams(params);
				    
				    // Portrait height here is a third of the screen height, unlike initview's
				    // third of the width: on a 1080 by 1920 screen that is 640 pixels against 360
				    // at start.
				    RelativeLayout.LayoutParams paramsline = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,(int)(height/3.0f));
				    paramsline.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				    videoview.setLayoutParams(paramsline);
				    
				    // A left margin of width/4 plus a width of width/2 centres the image
				    // horizontally.
				    RelativeLayout.LayoutParams addpicture2=new RelativeLayout.LayoutParams((int)width/2, (int)height/4);
				    // On a 1080 by 1920 screen the image is 540 by 480, 270 from the left and 60
				    // from the top.
				    addpicture2.setMargins((int)(width/4.0f), (int)(height/32.0f), 0, 20);
				    im_ad.setLayoutParams(addpicture2);
				    
					MULog.d("竖屏", "竖屏");
		 }

		// The parent call comes after the layout changes.
		super.onConfigurationChanged(newConfig);
    }
	
	@SuppressLint({"NewApi", "ClickableViewAccessibility"})
	private void playvideo(final String pathnew) {
		// Shows the play button and seek bar that the ad phase hid, and hides the countdown.
		videoview.setVideoPath(pathnew);
		mPlay.setVisibility(View.VISIBLE);
		seekbar.setVisibility(View.VISIBLE);
		tv_time_ad.setVisibility(View.GONE);
		// While buffering, the play button is disabled and the pause image hidden; BUFFERING_END
		// enables the button again.
		videoview.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				textViewBF.setTextColor(0xff00ffff);
				textViewBF.setText(videoview.getBufferPercentage() + "%");
				mPlay.setEnabled(false);
				im_ad.setVisibility(View.GONE);
			}
		});
		// The episode's timer posts message 1 every second, which updates the time text and seek
		// bar in mHandler.
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoview.setVideoWidth(mp.getVideoWidth());
				videoview.setVideoHeight(mp.getVideoHeight());
				if (playTime != 0) {
					videoview.seekTo(playTime);
				}
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				mDurationTime.setText(formatTime(videoview.getDuration()));
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(1);
					}
				}, 0, 1000);
			}
		});
		
		// The button is enabled as soon as the listeners are set, before any buffering update
		// arrives.
		mPlay.setEnabled(true);
		videoview.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				    bar.setVisibility(View.VISIBLE);
				    MULog.d("缓冲开始", "缓冲开始");
					videoview.pause();
					isPlay=false;
					break;
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					if(!isPlay){
						bar.setVisibility(View.GONE);
						mPlay.setEnabled(true);
						videoview.start();
						isPlay=true;
					}
					break;
				}

				return true;
			}
		});
		// The activity is finished first and the toast is then shown with it as context.
		videoview.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				 finish();
				 MU_Toast.showDefaultToast(VideoPlayManger.this, "播放错误");
				return false;
			}
		});

		// At the end the controls are reset to 00:00 and zero progress, and a post-roll is
		// requested; a failed request only shows a toast, and a state other than "1" leaves the
		// activity open on the finished episode.
		videoview.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mPlay.setImageResource(R.drawable.video_btn_down);
			    mPlayTime.setText("00:00");
				mSeekBar.setProgress(0);
				
			    //获取广告数据并且播放
			    HttpUtils http=new HttpUtils();
				RequestParams params=new RequestParams();
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.ADDVIDEOAFTER,params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								MULog.d("失败", "失败");
								MU_Toast.showDefaultToast(VideoPlayManger.this, "无法连接到服务器");
							}
							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String PATH=arg0.result;
								try {
									JSONObject json=new JSONObject(PATH).getJSONObject("json");
									if(json.getString("state").equals("1"))
									{
										String path=json.getJSONObject("data").getString("url");
										//播放片后广告
									    adPlayAfter(path);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
				});
			}
		});

		// adBefore sets no touch listener, so on the first run gestures start working with the
		// episode.
		videoview.setOnTouchListener(mTouchListener);
	}
	@SuppressLint({"NewApi", "ClickableViewAccessibility"})
	private void adPlayAfter(String url) {
		// The same gesture listener stays attached during the post-roll.
		videoview.setOnTouchListener(mTouchListener);
		videoview.setVideoPath(url);
		// The seek bar and play button are hidden for the post-roll, as for the pre-roll.
		seekbar.setVisibility(View.GONE);
		mPlay.setVisibility(View.GONE);
		videoview.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
				textViewBF.setTextColor(0xff00ffff);
				textViewBF.setText(videoview.getBufferPercentage() + "%");
			}
		});
		// Same prepare steps as the pre-roll: cancel the old timer and start one that posts
		// message 3, so the countdown label is refreshed.
		videoview.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoview.setVideoWidth(mp.getVideoWidth());
				videoview.setVideoHeight(mp.getVideoHeight());
				if (playTime != 0) {
					videoview.seekTo(playTime);
				}
				mHandler.removeCallbacks(hideRunnable);
				mHandler.postDelayed(hideRunnable, HIDE_TIME);
				mDurationTime.setText(formatTime(videoview.getDuration()));
				//每秒刷新广告倒计时
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						mHandler.sendEmptyMessage(3);
					}
				}, 0, 1000);
				
			}
		});
		videoview.setOnInfoListener(new OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				    bar.setVisibility(View.VISIBLE);
				    MULog.d("缓冲开始", "缓冲开始");
					videoview.pause();
					isPlay=false;
					break;
				// Besides restarting, buffering end shows the countdown label again for the
				// post-roll.
				case MediaPlayer.MEDIA_INFO_BUFFERING_END:
					if(!isPlay){
						bar.setVisibility(View.GONE);
						tv_time_ad.setVisibility(View.VISIBLE);
						videoview.start();
						isPlay=true;
					}
					break;
				}

				return true;
			}
		});
		videoview.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				 finish();
				return false;
			}
		});

		// When the post-roll ends the activity closes, which ends the whole sequence.
		videoview.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				 finish();
			}
		});
	}
	
	/**
	 * @category 滑动快退
	 * @param deltaX
	 */
	private void backward(float deltaX) {
		// Example: screen width 1080, duration 600000 ms, a 54-pixel swipe left moves back 30000
		// ms.
		int current = (int) videoview.getCurrentPosition();
		// A swipe across the full screen width moves through the whole duration.
		int backwardTime = (int) (deltaX / width * videoview.getDuration());
		int currentTime = current - backwardTime;
		videoview.seekTo(currentTime);
		// The seek bar works in percent: 300000 ms of 600000 gives 50.
		mSeekBar.setProgress((int) (currentTime * 100 / videoview.getDuration()));
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * @category 滑动快进
	 * @param deltaX
	 */
	private void forward(float deltaX) {
		int current = (int) videoview.getCurrentPosition();
		// Same scale as backward.
		int forwardTime = (int) (deltaX / width * videoview.getDuration());
		int currentTime = current + forwardTime;
		// seekTo gets the sum directly; the seek bar and time text follow the new position.
		videoview.seekTo(currentTime);
		mSeekBar.setProgress((int) (currentTime * 100 / videoview.getDuration()));
		mPlayTime.setText(formatTime(currentTime));
	}

	/**
	 * @category 音量减小
	 * @param deltaY
	 */
	private void volumeDown(float deltaY) {
		// Example: max 15, height 1920, a 64-pixel drag gives 64/1920*15*3 = 1.5, cast to 1 step;
		// the result is clamped at 0.
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A swipe of the full screen height changes volume by three times max.
		int down = (int) (deltaY / height * max * 3);
		int volume = Math.max(current - down, 0);

		//设置音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		// Converts the volume to a percentage for the overlay.
		int transformatVolume = (volume * 100) / max;
		// Example: volume 7 of 15 shows as 46.
		volumeController.show(transformatVolume);
	}

	/**
	 * @category 音量增大
	 * @param deltaY
	 */
	private void volumeUp(float deltaY) {
		//拿到当前音量
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (deltaY / height * max * 3);
		// Same scale as volumeDown, clamped at max rather than 0.
		int volume = Math.min(current + up, max);

		//设置音量
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		int transformatVolume = (volume * 100) / max;
		volumeController.show(transformatVolume);
	}

	/**
	 * @category 亮度减小
	 * @param deltaY
	 */
	private void lightDown(float deltaY) {
		// A full-height swipe spans three times 255.
		int down = (int) (deltaY / height * 255 * 3);
		int transformatLight = (LightController.getLightness(this) - down);

		// The new level is the current one minus the drag amount, passed to LightController as is.
		LightController.setLightness(this, transformatLight);
	}

	/**
	 * @category 亮度增大
	 * @param deltaY
	 */
	private void lightUp(float deltaY) {
		int up = (int) (deltaY / height * 255 * 3);
		// Same scale as lightDown, added instead of subtracted.
		int transformatLight = (LightController.getLightness(this) + up);

		LightController.setLightness(this, transformatLight);

	}

	/**
	 * @category显示或者隐藏操作面板
	 */
	private void showOrHide() {
		// Visible panels play their leave animations and only become GONE when each animation
		// ends; hidden panels become visible at once, animate in and get a new hide scheduled.
		if (mTopView.getVisibility() == View.VISIBLE) {
			// clearAnimation stops any running animation so the new one starts cleanly.
			mTopView.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(this,R.anim.option_leave_from_top);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTopView.setVisibility(View.GONE);
				}
			});
			mTopView.startAnimation(animation);

			mBottomView.clearAnimation();
			Animation animation2 = AnimationUtils.loadAnimation(this,R.anim.option_leave_from_bottom);
			animation2.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mBottomView.setVisibility(View.GONE);
				}
			});
			// Until the leave animations finish, mTopView still reports VISIBLE, so another call
			// in that time starts the leave animations again.
			mBottomView.startAnimation(animation2);

			

		} else {
			// Visibility is set before the entry animation so the view is drawn while it animates
			// in.
			mTopView.setVisibility(View.VISIBLE);
			mTopView.clearAnimation();
			Animation animation3 = AnimationUtils.loadAnimation(this,R.anim.option_entry_from_top);
			mTopView.startAnimation(animation3);

			mBottomView.setVisibility(View.VISIBLE);
			mBottomView.clearAnimation();
			Animation animation4 = AnimationUtils.loadAnimation(this,R.anim.option_entry_from_bottom);
			mBottomView.startAnimation(animation4);
			mHandler.removeCallbacks(hideRunnable);
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String formatTime(long time) {
		// A new formatter is made on each call, and the millisecond count is formatted through its
		// minute and second fields.
		DateFormat formatter = new SimpleDateFormat("mm:ss");
		return formatter.format(new Date(time));
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// A position of zero or less shows 00:00 and empty progress.
				if (videoview.getCurrentPosition() > 0) {
					mPlayTime.setText(formatTime(videoview.getCurrentPosition()));
					// Progress is a 0-100 percentage.
					int progress = (int) (videoview.getCurrentPosition() * 100 / videoview.getDuration());
					mSeekBar.setProgress(progress);
					// Within the last 100 ms the display is reset as if playback had ended.
					if (videoview.getCurrentPosition() > videoview.getDuration() - 100) {
						mPlayTime.setText("00:00");
						mSeekBar.setProgress(0);
					}
					// The buffer percentage is shown as secondary progress on the same 0 to 100
					// scale.
					mSeekBar.setSecondaryProgress(videoview.getBufferPercentage());
				} else {
					mPlayTime.setText("00:00");
					mSeekBar.setProgress(0);
				}
				break;
			case 2:
				showOrHide();
				break;
				
			case 3:
				
				// Whole seconds left.
				tv_time_ad.setText("广告时间("+(videoview.getDuration()/1000 - videoview.getCurrentPosition()/1000)+"s)");
				
				break;
			}
		};
	};
	
	/**
	 * Calls showOrHide, which toggles: if the panels are already hidden when it runs, they appear.
	 */
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			showOrHide();
		}
	};
	
	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener mTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Coordinates are relative to the video view and y grows downward.
			float x = event.getX();
			float y = event.getY();

			switch (event.getAction()) {
			//按下
			case MotionEvent.ACTION_DOWN:
				// The down point is both the reference for move deltas and the start point for the
				// click test on ACTION_UP.
				mLastMotionX = x;
				mLastMotionY = y;
				startX = (int) x;
				startY = (int) y;
				break;
			//移动
			case MotionEvent.ACTION_MOVE:
				float deltaX = x - mLastMotionX;
				float deltaY = y - mLastMotionY;
				float absDeltaX = Math.abs(deltaX);
				float absDeltaY = Math.abs(deltaY);

				boolean isAdjustAudio = false;
				// Both axes past threshold: the larger one wins; one axis past: that axis wins;
				// neither (or exactly equal to threshold) returns before the last point is moved,
				// so small moves add up until they pass. Example with threshold 54: dx 10, dy 80
				// is vertical.
				if (absDeltaX > threshold && absDeltaY > threshold) {
					if (absDeltaX < absDeltaY) {
						isAdjustAudio = true;
					} else {
						isAdjustAudio = false;
					}
				} else if (absDeltaX < threshold && absDeltaY > threshold) {
					isAdjustAudio = true;
				} else if (absDeltaX > threshold && absDeltaY < threshold) {
					isAdjustAudio = false;
				} else {
					return true;
				}

				// Vertical drags change brightness on the left half of the screen and volume on
				// the right; dragging down lowers them.
				if (isAdjustAudio) {
					if (x < width / 2f) {
						if (deltaY > 0) {
							lightDown(absDeltaY);
						} else if (deltaY < 0) {
							lightUp(absDeltaY);
						}
					} else {
						if (deltaY > 0) {
							volumeDown(absDeltaY);
						} else if (deltaY < 0) {
							volumeUp(absDeltaY);
						}
					}
				} else {
					// Horizontal drags seek: right goes forward, left goes back.
					if (deltaX > 0) {
						forward(absDeltaX);
					} else if (deltaX < 0) {
						backward(absDeltaX);
					}
				}
				
				// Moving the reference to this point makes the next step use only the new
				// distance.
				mLastMotionX = x;
				mLastMotionY = y;
				break;
			//按键弹起
			case MotionEvent.ACTION_UP:
				
				// A finger that ended more than threshold from its down point on either axis
				// counts as a drag, not a tap.
				if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold)
					isClick = false;
				mLastMotionX = 0;
				mLastMotionY = 0;
				startX = 0;
				if (isClick)
					showOrHide();
				// Reset for the next gesture.
				isClick = true;
				break;
			}
			// Every event is consumed, so the view receives no click of its own.
			return true;
		}
	};
	
	private OnSeekBarChangeListener mSeekBarChangeListener = new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// After a drag the panels hide again after HIDE_TIME.
			mHandler.postDelayed(hideRunnable, HIDE_TIME);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// The pending hide is removed during a drag so the panels stay up.
			mHandler.removeCallbacks(hideRunnable);
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags seek; the progress set by mHandler each second does not.
			if (fromUser) {
				// Maps the 0-100 progress back to milliseconds.
				int time = (int) ((progress  * videoview.getDuration()) / 100);
				videoview.seekTo(time);
			}
		}
	};

	/*
	 * 视频播放上面点击的实现方法
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.play_btn:
			
			if (isPlay == true) {
				// addPicture updates the stored image address in the background, but the
				// preference is read right after, so this pause shows the address saved by an
				// earlier call, or "-1" if none was saved.
				addPicture(); 
				mPlay.setBackgroundResource(R.drawable.player_play_highlight);
				videoview.pause();
				isPlay=false;
				
				String path=ActionCommon.readPreference(this, "PICTUER", "-1");
				MULog.d("取出来的地址", path);
				ImageLoader.getInstance().displayImage(path, im_ad);
				im_ad.setVisibility(View.VISIBLE);
			} else {
				// Starting here sets isPlay directly and hides the pause image.
				mPlay.setBackgroundResource(R.drawable.player_pause_highlight);
				videoview.start();
				im_ad.setVisibility(View.GONE);
			    mPlay.setEnabled(true);
				isPlay=true;
			}
			break;
			
		case R.id.image_lock:
			
			// Unlocking returns to the sensor orientation; locking pins whichever orientation is
			// current.
			if (isLock == true) {
				isLock=false;
				image_lock.setBackgroundResource(R.drawable.lock_off);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				
			} else {
				isLock=true;
				image_lock.setBackgroundResource(R.drawable.lock_on);
				 if(this.getResources().getConfiguration().orientation == 
						    Configuration.ORIENTATION_LANDSCAPE){
					 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				 }else if(this.getResources().getConfiguration().orientation == 
						 Configuration.ORIENTATION_PORTRAIT){
					 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				 }
			}
			break;
			
		case R.id.ll_collect2:
			// The flag decides add or cancel; the UI changes only when the server's reply
			// succeeds.
			if (!flag_collection) {
				CollectionMyLove(context, type, vid);
			}else if (flag_collection) {
			
			    CanceMyCollection(context, vid, type);
			}
			break;

		}
	}

    //更改图片
	private void addPicture() {
     // No parameters are sent; state "1" saves data.url under PICTUER, while failures and other
     // states leave the preference as it was.
     HttpUtils http=new HttpUtils();
     RequestParams params=new RequestParams();
     http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.ADDPICTUER,params, new RequestCallBack<String>() {
		@Override
		public void onFailure(HttpException arg0, String arg1) {
			
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			String PATH=arg0.result;
			try {
				JSONObject js=new JSONObject(PATH);
				if(js.getJSONObject("json").getString("state").equals("1"))
				{
					String pictuerUrl=js.getJSONObject("json").getJSONObject("data").getString("url");
					ActionCommon.writePreference(VideoPlayManger.this, "PICTUER",pictuerUrl);
					MULog.d("图片地址", pictuerUrl);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
     });
		
	}
	
	/**
	 * nums carries the total from getCollectionsTotal as the size requested.
	 */
	public void isCollection(Context context, final String MyVid,final String type,final int total) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		String D_id= ActionCommon.readPreference(this, "D_id", "-1");
	    params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("nums", total+"");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						// Parsing runs before the UI update so the icon and text reflect any
						// match.
						parseResponse(arg0.result);
						
						if (flag_collection) {
							iv_collect2.setBackgroundResource(R.drawable.collect_love_checked);
							tv_collect2.setText("取消收藏");

						} else {
							iv_collect2.setBackgroundResource(R.drawable.collect_love);
							tv_collect2.setText("收藏");

						}
						
					}

					private void parseResponse(String arg0) {
						try {
							JSONObject json = new JSONObject(arg0);
							json = json.getJSONObject("json");
							json = json.getJSONObject("data");
							JSONArray array = json.getJSONArray("list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject item = array.getJSONObject(i);
								String vid = item.getString("vid");
								System.out.println("--------------------比对   "
										+ vid + "  " + MyVid);
								// A match sets the flag and stops the scan; no match leaves the
								// flag as it was, which after onStop is false.
								if (MyVid.equals(vid)) {
									flag_collection = true;
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	/**
	 * 收藏
	 * @param context
	 * @param type
	 * @param vid 
	 */
	public void CollectionMyLove(Context context, String type, String vid) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		// The added item is sent as id, while CanceMyCollection sends the same value as vid.
		String D_id= ActionCommon.readPreference(this, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", vid);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.ADD_COLLECTION,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(VideoPlayManger.this, "连接不到服务器", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String response = arg0.result;
						System.out.println("----------- collectlove " + arg0.result);

						// The UI and flag switch to "collected" only when state is not "0". The
						// server message is shown whether or not state is "0".
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							String msg = js.getJSONObject("json").getString(
									"msg");
							if ("0".equals(state)) {
								Toast.makeText(VideoPlayManger.this, msg,
										Toast.LENGTH_SHORT).show();
							} else {
								iv_collect2
										.setBackgroundResource(R.drawable.collect_love_checked);
								tv_collect2.setText("取消收藏");
								flag_collection = true;
								Toast.makeText(VideoPlayManger.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Sends vid and type; state "0" shows the server msg, any other state clears the flag and
	 * resets the button.
	 */
	public void CanceMyCollection(final Context context, String vid,String type) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		 String D_id= ActionCommon.readPreference(this, "D_id", "");
			params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("vid", vid);
		params.addBodyParameter("type", type);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.DEL_COLLECTION,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(VideoPlayManger.this, "找不到服务器", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						String response = arg0.result;

						System.out.println("-----------cancel love  "
								+ arg0.result);
						// As with adding, the UI and flag switch to "not collected" only when the
						// state is not "0".
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							if ("0".equals(state)) {
								Toast.makeText(
										context,
										js.getJSONObject("json").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							} else {
								iv_collect2
										.setBackgroundResource(R.drawable.collect_love);
								tv_collect2.setText("收藏");
								flag_collection = false;
								Toast.makeText(VideoPlayManger.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	public void getCollectionsTotal(final Context context,String type) {
		// Requests page 1 with 5 per page; total is the whole count the reply names.
		int page = 1;// 第几页
		int num = 5;// 一页多少个
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		
		String D_id= ActionCommon.readPreference(this, "D_id", "-1");
	    params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");

		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
					
						MULog.d("json总数", arg0.result);
						System.out.println("----------- getTotal " + arg0.result);
						try {
							JSONObject json = new JSONObject(arg0.result)
									.getJSONObject("json");
							JSONObject datajson = json.getJSONObject("data");
							// If the reply does not parse, total keeps its earlier value, 0 on the
							// first run.
							total = datajson.getInt("total");

						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs outside the try, so isCollection is called even after a parse
						// failure.
						isCollection(VideoPlayManger.this, vid, type, total);
					}
				});
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}


	@Override
	protected void onPause() {
		super.onPause();
		//亮度还原在栈中合理位置
		LightController.setLightness(this, originalLight);
		videoview.pause();
		
		 // The position is saved after the pause, for onResume.
		 pausedPosition=videoview.getCurrentPosition();
	}
	
	@Override
	protected void onResume() {
		 super.onResume();
			// getCollectionsTotal's reply sends isCollection with the count it brings.
			getCollectionsTotal(this,type);
	        // onPause does not clear isPlay, so this seeks only when playback was running before
	        // the pause.
	        if(isPlay)
	         videoview.seekTo(pausedPosition);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops its thread from posting to mHandler after the activity ends.
		if (timer != null) {
			timer.cancel();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		//退出时重置收藏状态
		flag_collection = false;
	}
	
	@Override
	public void onBackPressed() {

		//如果是横屏
		if(this.getResources().getConfiguration().orientation == 
			    Configuration.ORIENTATION_LANDSCAPE){
			//如果已经设置锁定
			if(isLock){
				//回退到竖屏
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				
			}else{
			//退出提示
				if (System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(getApplicationContext(),	"确定退出吗？请再按一次", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				} else {
				    finish();
				    System.exit(0);
				}
		}
		}else if(this.getResources().getConfiguration().orientation == 
				Configuration.ORIENTATION_PORTRAIT){
				//退出播放界面
				finish();
		 }
	}

	@SuppressLint("ResourceAsColor")
	private class Chooseadapter extends BaseAdapter {
			private final String TAG = "TVHotAdapter";
			private Context context;
			private LayoutInflater inflater;
			private List<HashMap<String, String>> data;
			private int clickTemp = -1;

			public Chooseadapter(Context context,List<HashMap<String, String>> data) {
				this.context = context;
				this.data = data;
				this.inflater = LayoutInflater.from(context);
			}
			/**
			 * Only stores the index; callers call notifyDataSetChanged so the grid redraws.
			 */
			public void setSeclection(int position) {
				clickTemp = position;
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// A new cell is inflated only when no recycled view is given; recycled cells reuse
				// the holder in their tag.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.item_act_video_play_choose,null);
					holder.tv_video_curset = convertView
							.findViewById(R.id.tv_video_choose_curset);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Each cell shows its episode's videoCurSet.
				holder.tv_video_curset.setText(data.get(position).get("videoCurSet"));

				// The selected cell gets white text and the selected background; the others get
				// the normal background.
				if (clickTemp == position) {// 由此改变控件的状态
					holder.tv_video_curset.setTextColor(context.getResources().getColor(R.color.white));
					holder.tv_video_curset.setBackgroundResource(R.drawable.bg_ig_play_sel);
				} else {
					holder.tv_video_curset.setBackgroundResource(R.drawable.bg_ig_normal);
				}
				return convertView;
			}

			/**
			 * Caches the cell's text view so recycled cells skip findViewById.
			 */
			class ViewHolder {
				private TextView tv_video_curset;

			}
		}
}
