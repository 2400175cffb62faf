/*
 * A search screen with two steps. Each edit of the auto-complete box posts the text to a
 * blur-search endpoint and lists the suggested titles. Picking a suggestion or pressing the search
 * button posts a full search and lists the matching videos. Tapping a video asks the server for
 * play permission, and the state code in the reply opens a purchase prompt, a login prompt, a
 * toast or the player. Two ListViews share the screen, and each step toggles their visibility so
 * only one list shows. The fields text, resultData and searchVideoData carry the query and the
 * latest results between the network callbacks and the click handlers.
 */
package com.tortemex.movie3.schooltv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.SearchVideo;
import com.tortemex.movie3.model.VideoPurchase;
import com.tortemex.movie3.model.VideoUrl;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActSchoolTVDbSearch extends ActBase {

	/**
	 * Shows the suggested titles from the blur search. A row position here is an index into
	 * resultData.
	 */
	@ViewInject(R.id.lv_search_list)
	private ListView lvSearch;
	/**
	 * 对点击按钮显示的数据控件（本节目栏目：搜索列表）
	 * 
	 */
	@ViewInject(R.id.lv_search2_list)
	private ListView lvBtnSearch;
	@ViewInject(R.id.btn_search)
	private Button btnSearch;

	@ViewInject(R.id.actv_search)
	private AutoCompleteTextView etSearch;
	/**
	 * Adapter for lvBtnSearch, built again after each successful full search.
	 */
	SearchList adapterListAdapter;

	/**
	 * The current query. The text watcher, a suggestion click and btnLoadData all set it, and
	 * mohuLoadData sends it as searchText.
	 */
	private String text;

	String[] select;

	/**
	 * The last play target built from a permission reply. Only its url and name are passed on to
	 * the player.
	 */
	private VideoUrl videoUrl;

	/**
	 * One map per suggestion, keyed by "title", given to ActSearchAdapter. It is replaced on each
	 * successful blur search.
	 */
	ArrayList<HashMap<String, String>> listData;
	/**
	 * Holds the same titles as listData in the same order, so a click position on lvSearch maps
	 * straight to a title.
	 */
	ArrayList<String> resultData;
	ArrayAdapter<String> arrayAdapter;

	/** 对点击按钮显示的数据插入类 */
	ArrayList<SearchVideo> searchVideoData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_schooltv_db_search);

		// Fills the @ViewInject fields and binds the @OnClick handler, so it must run after
		// setContentView and before any of those fields is used.
		ViewUtils.inject(this);

		// 这个志在让联想出现的字符串数超过一定值后再出现~
		etSearch.setThreshold(1);

		// 这里是监听　在模糊搜索显示时的输入框
		etSearch.addTextChangedListener(new TextWatcher() {

			// Fires on every edit, including the setText from a suggestion click. Each edit
			// therefore sends one blur-search request, and because each reply replaces the
			// suggestion list, the reply that arrives last decides what is shown.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 赋值的文字内容
				text = s.toString().trim();

				mohuLoadData();

				// Typing switches the screen from the result list back to the suggestion list.
				lvSearch.setVisibility(View.VISIBLE);
				lvBtnSearch.setVisibility(View.GONE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// listview对在搜索内容时的模糊搜索状态
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				// resultData was filled in the same order as the adapter's rows, so position i
				// gives the title that was tapped.
				text = resultData.get(i);
				// setText calls the text watcher at once, which starts a blur search and shows
				// lvSearch. The two visibility lines after it then switch the screen back to the
				// result list.
				etSearch.setText(text);

				lvSearch.setVisibility(View.GONE);
				lvBtnSearch.setVisibility(View.VISIBLE);

				// btnLoadData reads the query again from etSearch, which now holds the chosen
				// title.
				btnLoadData();
			}
		});

		lvBtnSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// 点击时的跳转装置
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();

				String D_id = ActionCommon.readPreference(instance,
						"D_id", "");

				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", ConstantMovie.STYLE_DB);
				// The id is kept, since a new search may replace the list before the reply.
				final String vid = searchVideoData.get(position).getVid();
				params.addBodyParameter("id", vid);

				// In the reply, json.state picks the outcome, json.msg carries a message, and
				// json.data holds url and vName when the video can be played.
				http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
						+ ConstantUrl.PLAY_PERMISSION, params,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException error, String msg) {
								// A transport failure only shows a toast. Nothing is retried.
								Toast.makeText(ActSchoolTVDbSearch.this,
										"找不到服务器", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;
								MULog.d("responseeeeeeeeeeee", response);
								try {
									final JSONObject js = new JSONObject(
											response);
									String state = js.getJSONObject("json")
											.getString("state");

									// State "6" opens a dialog that offers to go to VideoPurchase.
									// The negative button only dismisses it.
									if ("6".equals(state)) {
										// 提示用户，弹出框提示购买套餐
										AlertDialog.Builder builder1 = new AlertDialog.Builder(
												ActSchoolTVDbSearch.this);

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
																// 跳转到购买套餐
																Intent intent = new Intent();
																intent.setClass(
																		ActSchoolTVDbSearch.this,
																		VideoPurchase.class);
																startActivity(intent);
															}
														})
												.setNegativeButton(
														"暂不购买",
														null).create();
										builder1.show();
									}

									// State "0" shows the server message as a toast. Only when
									// that message is exactly the literal "请登录！" does it also
									// offer a jump to ActLogin.
									if ("0".equals(state)) {
										// 弹出消息提示
										String msg = js.getJSONObject("json")
												.getString("msg");
										MULog.d("aaaaaaaaaaaaaaaa", msg);
										MU_Toast.showDefaultToast(instance,
												msg);
										if (msg.equals("请登录！")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													ActSchoolTVDbSearch.this);

											builder.setTitle("请登录")
													.setMessage(
															"亲，你还没有登录，无法查看该信息，是否登录？")
													.setIcon(
															R.drawable.ic_launcher)
													.setPositiveButton(
															"跳到登录",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	GetFocus4Edit
																			.jump2Act(
																					ActSchoolTVDbSearch.this,
																					ActLogin.class);
																}
															})
													.setNegativeButton("暂不登录",
															null).create();
											builder.show();
										}
									} else if ("2".equals(state)) {
										Toast.makeText(
												ActSchoolTVDbSearch.this,
												"费用不足", Toast.LENGTH_SHORT)
												.show();
									} else {
										// Every other state goes down this branch. It reads url
										// and vName from json.data and hands them to
										// VideoPlayManger, together with vid, under the extras
										// vUrl, vName and vId.
										JSONObject jo = js.getJSONObject(
												"json").getJSONObject("data");
										System.out.println(jo.toString());
										String url = jo.getString("url");
										String vName = jo.getString("vName");
										videoUrl = new VideoUrl(url, vName, vid);

										Intent intent = new Intent(
												ActSchoolTVDbSearch.this,
												VideoPlayManger.class);
										intent.putExtra("vUrl",
												videoUrl.getUrl());
										intent.putExtra("vName",
												videoUrl.getvName());
										intent.putExtra("vId", vid);
										startActivity(intent);
									}

								} catch (JSONException e) {
									// A missing key or a malformed body only prints a stack trace,
									// so the tap has no visible effect.
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	/**
	 * One handler serves both ids. ViewUtils.inject binds it through the annotation.
	 */
	@OnClick({ R.id.iv_search_back, R.id.btn_search })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_back:
			finish();
			break;

		case R.id.btn_search:
			// The search is sent first. The result list is made visible right away, before the
			// reply arrives.
			btnLoadData();

			lvSearch.setVisibility(View.GONE);
			lvBtnSearch.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * 对点击搜索按钮时的数据加载
	 */
	private void btnLoadData() {

		// Reads the query from the box instead of relying on text, so the same path serves both
		// the button and a suggestion click.
		text = etSearch.getText().toString().trim();
		String PATH = ConstantUrl.BASE + ConstantUrl.SEARCH;
		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("searchText", text);
		// Asks only for the first page, with up to 30 items. This method never requests a later
		// page.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("nums", "30");
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, PATH, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						MULog.d("search", "搜索请求服务器失败，请重试");
						MU_Toast.showDefaultToast(ActSchoolTVDbSearch.this.instance,
								"搜索请求服务器失败，请重试~");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("Search", "搜索请求服务器成功");
						String result = responseInfo.result;
						try {
							JSONObject jsobj1 = new JSONObject(result);
							MULog.d("jsobj1Search", jsobj1 + "");
							JSONObject jsobj2 = jsobj1.getJSONObject("json");
							String state = jsobj2.getString("state");
							String msg = jsobj2.getString("msg");
							// Any state other than "0" is parsed as a result, from json.data.list.
							// State "0" is the path that shows msg.
							if (!state.equals("0")) {
								// A new list replaces the old one, and the new adapter is given
								// that same list. The click handler on lvBtnSearch therefore
								// indexes the list behind the adapter currently shown.
								searchVideoData = new ArrayList<SearchVideo>();
								JSONObject data = jsobj2.getJSONObject("data");
								// getString throws if total is missing, and that aborts the whole
								// parse.
								data.getString("total");
								JSONArray list = data.getJSONArray("list");
								for (int i = 0; i < list.length(); i++) {
									JSONObject jsList = list.getJSONObject(i);

									// Each imgUrl from the reply gets ConstantUrl.IMG_BASE put in
									// front of it before it is stored.
									String imgUrl = ConstantUrl.IMG_BASE
											+ jsList.getString("imgUrl");
									String vName = jsList.getString("vName");
									String vid = jsList.getString("vid");
									String curSet = jsList.getString("curSet");

									SearchVideo searchVideo = new SearchVideo(
											vid, vName, curSet, imgUrl);
									searchVideoData.add(searchVideo);
								}
								// 加载数据

								adapterListAdapter = new SearchList(
										ActSchoolTVDbSearch.this,
										searchVideoData);
								lvBtnSearch.setAdapter(adapterListAdapter);

							} else {
								// The reply comes after onClick has already shown the list, so
								// this hide stays in effect until a later search makes the list
								// visible again. The old adapter stays attached.
								if (msg.equals("暂无数据！")) {
									lvBtnSearch.setVisibility(View.GONE);
								}
								MU_Toast.showDefaultToast(instance, msg);
								// Uses the same exact-text check on the message as the
								// play-permission handler before offering the login page.
								if (msg.equals("请登录！")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											ActSchoolTVDbSearch.this);
									builder.setIcon(R.drawable.ic_launcher)
											.setTitle("请登录")
											.setMessage("亲，您还没有登录，无法完成搜索，是否跳转登陆页面？")
											.setPositiveButton(
													"跳转登录",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															GetFocus4Edit
																	.jump2Act(
																			ActSchoolTVDbSearch.this,
																			ActLogin.class);
														}
													})
											.setNegativeButton("暂不登录", null)
											.create();
									builder.show();
								}

							}
						} catch (JSONException e) {
							// Parse failures only print, and the list shown before is left
							// unchanged.
							e.printStackTrace();
						}

					}

				});

	}

	/**
	 * 对模糊搜索时的数据加载
	 */
	private void mohuLoadData() {

		// Sends only D_id and the current text, with no paging fields.
		String PATH = ConstantUrl.BASE + ConstantUrl.BLUR_SEARCH;

		RequestParams params = new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("searchText", text);
		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, PATH, params,
				new RequestCallBack<String>() {
					public void onFailure(HttpException error, String msg) {
						MULog.d("search", "搜索请求服务器失败，请重试");
						MU_Toast.showDefaultToast(ActSchoolTVDbSearch.this.instance,
								"搜索请求服务器失败，请重试~");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						MULog.d("Search", "搜索请求服务器成功");
						String result = responseInfo.result;
						try {
							JSONObject jsobj1 = new JSONObject(result);
							MULog.d("jsobj1Search", jsobj1 + "");
							JSONObject jsobj2 = jsobj1.getJSONObject("json");
							String state = jsobj2.getString("state");
							String msg = jsobj2.getString("msg");
							// Here data is a JSON array of objects that each have a title key. The
							// full search instead returns data as an object holding list.
							if (!state.equals("0")) {
								JSONArray data = jsobj2.getJSONArray("data");
								MULog.d("title", data + "");
								// Both lists are rebuilt together, so index i in resultData always
								// matches row i of the new adapter.
								listData = new ArrayList<HashMap<String, String>>();
								resultData = new ArrayList<String>();
								for (int i = 0; i < data.length(); i++) {
									HashMap<String, String> hs = new HashMap<String, String>();
									String title = data.getJSONObject(i)
											.getString("title");
									hs.put("title", title);
									listData.add(hs);

									MULog.d("title", title);
									resultData.add(title);
								}
								ActSearchAdapter adapter = new ActSearchAdapter(
										ActSchoolTVDbSearch.this, listData);
								lvSearch.setAdapter(adapter);

							} else {

								// On state "0" the previous suggestions stay in lvSearch, and
								// resultData still matches them, so clicks keep working.
								MU_Toast.showDefaultToast(instance, msg);
								if (msg.equals("请登录！")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											ActSchoolTVDbSearch.this);
									builder.setIcon(R.drawable.ic_launcher)
											.setTitle("请登录")
											.setMessage("亲，您还没有登录，无法完成搜索，是否跳转登陆页面？")
											.setPositiveButton(
													"跳转登录",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															GetFocus4Edit
																	.jump2Act(
																			ActSchoolTVDbSearch.this,
																			ActLogin.class);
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

	/**
	 * Adapter for the full search results. Each row shows the cover image, the video name and
	 * curSet, and rows are recycled through ViewHolder.
	 */
	class SearchList extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private ArrayList<SearchVideo> data;

		public SearchList(Context context, ArrayList<SearchVideo> data) {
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
			// The row position is used as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// The layout is inflated and its three views looked up only for a new row. A recycled
			// row gets its holder back from the tag and keeps its old contents until the code
			// below overwrites them.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_act_search_result_list, null);
				holder.iv_imgUrl = convertView
						.findViewById(R.id.photoSearch);
				holder.tv_vName = convertView
						.findViewById(R.id.vNametitle);
				holder.tv_titleName = convertView
						.findViewById(R.id.tv_curset);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// An empty image URL sets a fixed drawable as the background instead of loading an
			// image.
			if (!data.get(position).getImgUrl().equals("")) {
				ImageLoader.getInstance().displayImage(
						data.get(position).getImgUrl(), holder.iv_imgUrl,
						GetFocus4Edit.getRoundBitmapOptions());
			} else {
				holder.iv_imgUrl
						.setBackgroundResource(R.drawable.appmain_subject_1);
			}

			// Empty fields are set to "" on purpose, so a recycled row does not show text left
			// over from another item.
			if (!data.get(position).getvName().equals("")) {
				holder.tv_vName.setText(data.get(position).getvName());
				MULog.d("tvAccount", data.get(position).getvName());
			} else {
				holder.tv_vName.setText("");
			}
			if (!data.get(position).getCurSet().equals("")) {
				holder.tv_titleName.setText(data.get(position).getCurSet());
				MULog.d("tvAccount", data.get(position).getCurSet());
			} else {
				holder.tv_titleName.setText("");
			}
			return convertView;
		}

		/**
		 * Caches the three child views of a row so getView does not look them up again on reuse.
		 */
		class ViewHolder {
			private ImageView iv_imgUrl;
			private TextView tv_vName;
			private TextView tv_titleName;
		}
	}
}
