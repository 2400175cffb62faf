/*
 * Builds a home screen with two video grids filled from the same hot-video endpoint. On creation
 * it posts one request for the recommended type (up to nine items) and one for the live-station
 * type (up to six), parses json.data.list into VideoZB items, appends them to dataDB and dataZB,
 * and binds each list to its grid through an adapter that keeps that same list. Tapping a grid
 * item reads the list by position, posts the item id to the play-permission endpoint, and, by the
 * returned json.state, shows a dialog or toast or starts a player activity with the stream URL,
 * name and id. Two header layouts open further screens, and the back key must be pressed twice to
 * quit.
 */
package com.tortemex.movie3.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.PlayActivity;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.BaseTools;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.model.VideoZB;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the grids and their backing lists as fields, so the asynchronous callbacks that fill the
 * lists and the click listeners that read them by position work on the same objects.
 */
public class ActHome extends ActBase {
	private RelativeLayout rlMainTVHot;
	private RelativeLayout rlMainTVBroadcast;

	private TVHotClickEvent tvHotListener;
	private TVStationZBClickEvent zbListener;

	/**
	 * Recommended items in server order; the hot adapter and TVHotClickEvent both index into this
	 * list, so grid position n is dataDB element n.
	 */
	private List<VideoZB> dataDB;
	private TVHotAdapter tvHotAdapter;
	/**
	 * Live-station items, declared as ArrayList since putParcelableArrayListExtra takes an
	 * ArrayList when the whole list is handed to the station screen.
	 */
	private ArrayList<VideoZB> dataZB;
	private TVStationAdapter tvStationAdapter;
	private GridView tvStationGridView;
	private GridView tvHotGridView;
	/**
	 * Last play response for each grid, rebuilt on every successful permission check.
	 */
	private VideoUrl videoUrl;
	private VideoUrl videoUrlZB;
	/**
	 * Both are set at the end of onCreate: the screen width from BaseTools and a third of it.
	 */
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	private Context context;
	/**
	 * Sent as the type parameter of permission requests: STYLE_DB for the recommended grid,
	 * STYLE_ZB for stations.
	 */
	private String type = ConstantMovie.STYLE_DB;
	private String typeZB = ConstantMovie.STYLE_ZB;
	/**
	 * Time of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_home);
		initView();
		// The lists are created after initView, but before the requests whose callbacks append to
		// them and before any tap can reach the listeners that read them.
		dataDB = new ArrayList<VideoZB>();
		dataZB = new ArrayList<VideoZB>();

		HttpUtils http = new HttpUtils();
		// Both list requests use a 1000 * 10 cache expiry and the shared static cookie store from
		// MyCookieStore, so cookies held there go with the request.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params = new RequestParams();
		// The device id comes from preferences and falls back to the given default when none is
		// stored.
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);

		params.addBodyParameter("type", ConstantMovie.STYLE_DB);
		params.addBodyParameter("pageIndex", "1");
		// Page 1 with nums 9 asks for up to nine recommended items; the station request below asks
		// for six.
		params.addBodyParameter("nums", "9");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIDEO_HOT,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ActHome.this, "连接不到服务器", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							// Any state other than "0" counts as success, so for example "1" fills
							// the grid, while "0" only shows the server's msg in a toast.
							if (!"0".equals(state)) {
								// Each list entry must carry vid, imgUrl and vName; a missing key
								// throws JSONException, the catch below only prints it, and
								// entries already appended stay in dataDB while the grid gets no
								// adapter.
								JSONArray jsonArray = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								System.out.println(jsonArray.toString());

								for (int i = 0; i < jsonArray.length(); i++) {
									String vid = jsonArray.getJSONObject(i)
											.getString("vid");
									// The stored image URL is IMG_BASE followed by the relative
									// path from the response.
									String imgUrl = ConstantUrl.IMG_BASE
											+ jsonArray.getJSONObject(i)
													.getString("imgUrl");
									String vName = jsonArray.getJSONObject(i)
											.getString("vName");
									VideoZB videoZB = new VideoZB(vid, imgUrl,
											vName);
									dataDB.add(videoZB);
								}
								// The adapter keeps the dataDB list itself, so the grid's
								// positions match the indexes TVHotClickEvent reads.
								tvHotAdapter = new TVHotAdapter(ActHome.this,
										dataDB);
								tvHotGridView.setAdapter(tvHotAdapter);

							} else {
								Toast.makeText(ActHome.this,
										js.getJSONObject("json").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				});

		// Second request to the same endpoint, for the station type; its callback runs
		// independently of the first, so the two grids may fill in either order.
		HttpUtils http1 = new HttpUtils();
		http1.configCurrentHttpCacheExpiry(1000 * 10);
		http1.configCookieStore(MyCookieStore.cookieStore);
		RequestParams params1 = new RequestParams();
		String D_id1 = ActionCommon.readPreference(instance, "D_id", "");
		params1.addBodyParameter("D_id", D_id1);
		params1.addBodyParameter("type", ConstantMovie.STYLE_ZB);
		params1.addBodyParameter("pageIndex", "1");
		params1.addBodyParameter("nums", "6");
		http1.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.VIDEO_HOT,
				params1, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ActHome.this, "连接不到服务器", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String response = responseInfo.result;
						try {
							JSONObject js = new JSONObject(response);
							String state = js.getJSONObject("json").getString(
									"state");
							if (!"0".equals(state)) {
								JSONArray jsonArray = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								System.out.println(jsonArray.toString());

								for (int i = 0; i < jsonArray.length(); i++) {
									String vid = jsonArray.getJSONObject(i)
											.getString("vid");
									String imgUrl = ConstantUrl.IMG_BASE
											+ jsonArray.getJSONObject(i)
													.getString("imgUrl");
									String vName = jsonArray.getJSONObject(i)
											.getString("vName");
									VideoZB videoZB = new VideoZB(vid, imgUrl,
											vName);
									dataZB.add(videoZB);
								}
								// The grid is resized to one row of dataZB.size() columns before
								// the adapter is set.
								setGridView(dataZB);
								tvStationAdapter = new TVStationAdapter(
										ActHome.this, dataZB);
								tvStationGridView.setAdapter(tvStationAdapter);

							} else {
								Toast.makeText(
										ActHome.this,
										"请求失败" + js.getJSONObject("json")
												.getString("msg"), Toast.LENGTH_SHORT)
										.show();
							}

						} catch (JSONException e1) {
							e1.printStackTrace();
						}

					}
				});

		// Integer division: a 1080-pixel width gives an item width of 360, and a width of 1000
		// gives 333.
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 3;
	}

	private void initView() {
		tvStationGridView = findViewById(R.id.gridView_home_tv_station);
		tvHotGridView = findViewById(R.id.main_tv_gv_recommend);
		// Tap and scroll listeners go on the recommended grid before any data arrives; taps only
		// become possible once the adapter has items.
		setListener(tvHotGridView);

		rlMainTVBroadcast = findViewById(R.id.rl_main_tv_broadcast);
		rlMainTVHot = findViewById(R.id.rl_main_rm_broadcast);

		// The recommended header opens ActHomeTVRM with no extras.
		rlMainTVHot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActHome.this, ActHomeTVRM.class);
				startActivity(intent);

			}
		});
		rlMainTVBroadcast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActHome.this,
						ActHomeTVStationZB.class);
				// Passes whatever dataZB holds at tap time, which is empty if the station response
				// has not arrived yet.
				intent.putParcelableArrayListExtra("dataZB", dataZB);
				startActivity(intent);

			}
		});
		tvStationGridView.setOnItemClickListener(new TVStationZBClickEvent());

	}

	// Lays the station grid out as a single horizontal row of fixed-width columns
	private void setGridView(List<VideoZB> data) {

		int size = data.size();
		// Worked example: with density 2.0, itemWidth is (int) (100 * 2.0 * 1.17) = 234, and six
		// stations give a grid width of 6 * (234 + 15) = 1494 pixels.
		int length = 100;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		// With no stations, the width is 0.
		int gridviewWidth = size * ((int) (length * density * 1.17) + 15);
		int itemWidth = (int) (length * density * 1.17);
		// The width is fixed in pixels and the height fills the parent; these LinearLayout params
		// take effect when the grid's parent is a LinearLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		tvStationGridView.setLayoutParams(params);
		tvStationGridView.setColumnWidth(itemWidth);
		tvStationGridView.setHorizontalSpacing(15);
		// NO_STRETCH keeps every column at itemWidth, and one column per item keeps all stations
		// on a single row, with the 15-pixel spacing matching the 15 added per item above.
		tvStationGridView.setStretchMode(GridView.NO_STRETCH);
		tvStationGridView.setNumColumns(size);
	}

	private void setListener(GridView HotGridView) {
		// The listener is kept in tvHotListener as well as attached to the grid.
		tvHotListener = new TVHotClickEvent();
		HotGridView.setOnItemClickListener(tvHotListener);
		// Both scroll callbacks are empty, so scrolling triggers no work.
		HotGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
	}

	/**
	 * Checks play permission for a recommended item and opens VideoPlayManger when the server
	 * allows it; vid is a field of the listener, set on each tap.
	 */
	public class TVHotClickEvent implements AdapterView.OnItemClickListener {
		private String vid;

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// vid is read on the main thread at tap time, and the callback uses this value rather
			// than reading the list again.
			vid = dataDB.get(position).getId();

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			String D_id = ActionCommon.readPreference(instance, "D_id", "");
			params.addBodyParameter("D_id", D_id);
			// type is STYLE_DB here.
			params.addBodyParameter("type", type);
			params.addBodyParameter("id", vid);
			http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
					+ ConstantUrl.PLAY_PERMISSION, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							Toast.makeText(ActHome.this, "找不到服务器",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String response = responseInfo.result;
							MULog.d("responseeeeeee", response);
							try {
								JSONObject js = new JSONObject(response);
								String state = js.getJSONObject("json")
										.getString("state");
								// Outcomes by state: "6" offers the purchase screen, "0" prompts
								// login only when msg is exactly the login text and otherwise does
								// nothing, "2" shows a low-funds toast, and any other state is
								// read as permission to play.
								if ("6".equals(state)) {
									AlertDialog.Builder builder1 = new AlertDialog.Builder(
											ActHome.this);
									builder1.setTitle("请购买套餐")
											.setMessage(
													js.getJSONObject("json")
															.getString("msg"))
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton(
													"购买套餐",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent intent1 = new Intent();
															intent1.setClass(
																	ActHome.this,
																	VideoPurchase.class);
															// The purchase button starts VideoPurchase; the
															// negative button has no listener and just closes
															// the dialog.
															startActivity(intent1);

														}
													}).setNegativeButton("暂不购买", null)
											.create();
									builder1.show();

								} else if ("0".equals(state)) {
									if (js.getJSONObject("json")
											.getString("msg").equals("请登录！")) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												ActHome.this);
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
																// After jumping to ActLogin, the home screen calls
																// finish(), so going back from login does not return
																// to this instance.
																GetFocus4Edit
																		.jump2Act(
																				ActHome.this,
																				ActLogin.class);
																finish();

															}
														}).setNegativeButton(
														"暂不登录", null)
												.create();
										builder.show();
									}

								}

								else if ("2".equals(state)) {
									Toast.makeText(ActHome.this, "费用不足",
											Toast.LENGTH_SHORT).show();

								} else {
									// The play branch needs data.url and data.vName; if either is
									// missing, the JSONException is printed and no player opens.
									JSONObject jo = js.getJSONObject("json")
											.getJSONObject("data");
									System.out.println(jo.toString());
									String url = jo.getString("url");
									String vName = jo.getString("vName");
									videoUrl = new VideoUrl(url, vName, vid);
									// VideoPlayManger receives vUrl, vName and vId.
									Intent intent = new Intent(ActHome.this,
											VideoPlayManger.class);
									intent.putExtra("vUrl", videoUrl.getUrl());
									intent.putExtra("vName",videoUrl.getvName());
									// This gives the same id as vid, taken from dataDB by the
									// tapped position.
									intent.putExtra("vId", dataDB.get(position).getId());
									startActivity(intent);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}

	}

	/**
	 * Binds live-station items to item_act_home_tv_station; it keeps the caller's list, so
	 * getCount tracks that list's current size.
	 */
	@SuppressWarnings("unused")
	private class TVStationAdapter extends BaseAdapter {
		private final String TAG = "TVStationAdapter";
		private final Context context;
		private List<VideoZB> data;
		private LayoutInflater inflater;

		public TVStationAdapter(Context context, List<VideoZB> data) {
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

			// Position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled; ViewUtils.inject fills the
			// holder's @ViewInject fields, and the tag carries the holder to later reuse.
			if (null == convertView) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_act_home_tv_station, null);
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.TVStationItemText.setText((data.get(position).getvName()));
			// A BitmapUtils is made on each bind and loads the item's image URL into the row's
			// image view.
			BitmapUtils bu = new BitmapUtils(context);
			bu.display(holder.TVStationItemImg, data.get(position).getImgUrl());
			return convertView;
		}

		class ViewHolder {
			@ViewInject(R.id.TVStationItemImg)
			ImageView TVStationItemImg;
			@ViewInject(R.id.TVStationItemText)
			TextView TVStationItemText;
		}

	}

	/**
	 * Binds recommended items to item_act_home_tv_gv_recommend, finding views by id rather than by
	 * injection.
	 */
	@SuppressWarnings("unused")
	public class TVHotAdapter extends BaseAdapter {
		private final String TAG = "TVHotAdapter";
		private Context context;
		private List<VideoZB> data;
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
			return position;
		}

		/**
		 * NewApi is suppressed for View.setBackground, which needs API level 16.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_act_home_tv_gv_recommend,
						null);
				holder.recommendItemText = convertView
						.findViewById(R.id.recommendItemText);
				holder.ivRecommend = convertView
						.findViewById(R.id.tj_item_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty name shows the placeholder "text".
			if (data.get(position).getvName().equals("")) {
				holder.recommendItemText.setText("text");
			} else {
				holder.recommendItemText.setText(data.get(position).getvName());

			}

			// An empty image URL shows the tv_station drawable as the background, sized to its
			// minimum bounds; otherwise the ImageLoader singleton, which must be initialised
			// before use, loads the URL.
			if (data.get(position).getImgUrl().equals("")) {
				Drawable still_no_pic = parent.getContext().getResources()
						.getDrawable(R.drawable.tv_station);
				still_no_pic.setBounds(0, 0, still_no_pic.getMinimumWidth(),
						still_no_pic.getMinimumHeight());
				holder.ivRecommend.setBackground(still_no_pic);
			} else {
				ImageLoader.getInstance().displayImage(
						data.get(position).getImgUrl(), holder.ivRecommend);
			}
			return convertView;
		}

		class ViewHolder {
			private ImageView ivRecommend;
			private TextView recommendItemText;
		}

	}

	/**
	 * Checks play permission for a live station and opens PlayActivity. Unlike the recommended
	 * grid, a "0" state shows its message in a toast rather than a dialog.
	 */
	private class TVStationZBClickEvent implements
			AdapterView.OnItemClickListener {
		/**
		 * Station ids come from dataZB by position, which matches the station adapter because that
		 * adapter holds dataZB itself.
		 */
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {

			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("D_id", ActionCommon.readPreference(instance, "D_id", ""));
			// typeZB marks this as a live-station check.
			params.addBodyParameter("type", typeZB);
			// vid is final and local, so each callback uses the id of its own tap.
			final String vid = dataZB.get(position).getId();
			params.addBodyParameter("id", vid);
			http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
					+ ConstantUrl.PLAY_PERMISSION, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							Toast.makeText(ActHome.this, "找不到服务器",
									Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							MULog.d("addddddddddd", responseInfo.result);
							String response = responseInfo.result;
							try {
								JSONObject js = new JSONObject(response);
								MULog.d("zb", "" + js);
								String state = js.getJSONObject("json")
										.getString("state");

								// Here "0" shows the server msg through MU_Toast, "2" shows the
								// low-funds toast, and any other state plays.
								if ("0".equals(state)) {
									String msg = js.getJSONObject("json")
											.getString("msg");
									MU_Toast.showDefaultToast(instance, msg);
									MULog.d("提示信息", msg);

								} else if ("2".equals(state)) {
									Toast.makeText(ActHome.this, "费用不足",
											Toast.LENGTH_SHORT).show();

								} else {
									JSONObject jo = js.getJSONObject("json")
											.getJSONObject("data");
									System.out.println(jo.toString());
									MULog.d("json直播", jo.toString());
									String url = jo.getString("url");
									String vName = jo.getString("vName");
									videoUrlZB = new VideoUrl(url, vName, vid);
									// PlayActivity gets the same three extras as the recommended
									// player, plus vType set to the station type.
									Intent intent = new Intent(ActHome.this,
											PlayActivity.class);
									intent.putExtra("vUrl",
											videoUrlZB.getUrl());
									intent.putExtra("vName",
											videoUrlZB.getvName());
									intent.putExtra("vId", videoUrlZB.getId());
									intent.putExtra("vType", typeZB);
									startActivity(intent);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});

		}

	}

	@SuppressWarnings("unused")
	private static Boolean isExit = false;

	// Back must be pressed twice within two seconds to quit
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down of back is handled here; every other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Worked example: exitTime starts at 0, so the first press always shows the toast and
			// records its time t; a second press at t + 1500 is within 2000 ms and quits, while
			// one at t + 2500 shows the toast again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// System.exit(0) ends the whole process after the activity finishes.
				System.exit(0);
			}
			// Returning true consumes the press, so the default back handling does not close the
			// screen on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
