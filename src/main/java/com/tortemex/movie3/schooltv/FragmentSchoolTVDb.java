/*
 * Shows a paged grid of on-demand videos for one category, loaded by POST requests and extended or
 * reloaded by pull gestures. The category comes from the fragment arguments. Visibility changes
 * and the pull listeners clear or extend the shared dataDB list and page counter, and getData
 * appends parsed items and then binds a fresh adapter to the grid. Tapping an item posts a
 * permission request for that video's id. Depending on the returned state, it shows a purchase or
 * login dialog, shows a toast, or starts the player with the returned url.
 */
package com.tortemex.movie3.schooltv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.BaseAdapterDB;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 下拉刷新上拉加载
 * 
 * 
 */
public class FragmentSchoolTVDb extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Used as the message code that tells the handler to rebind the grid adapter over dataDB.
	 */
	public static final int SET_NEWSLIST = 0;
	int curFragmentPos = 0;
	int ccccid = 0;

	PullToRefreshView mPullToRefreshView;

	String categoryId;
	/**
	 * Grid items in the order they were received, gathered across pages; grid positions index this
	 * list directly in the item click handler.
	 */
	private List<VideoZB> dataDB;
	View tipView;
	private LayoutInflater inflater;
	MUSoftApplication myApp;
	private GridView schoolTVDbGridView;
	private VideoUrl videoUrl;
	/**
	 * Sent as the "type" field of every play permission request.
	 */
	private String type = ConstantMovie.STYLE_DB;
	String imei;
	private int totalPage;
	private LinearLayout llSearch;
	protected EditText etSearch;
	private Button btnSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Without arguments the category is an empty string, and that empty value is still sent as
		// categoryID.
		categoryId = (bundle != null) ? bundle.getString("categoryId") : "";
		MULog.d("cateID...", categoryId);
		curFragmentPos = (bundle != null) ? bundle.getInt("curFragmentPos") : 0;
		dataDB = new ArrayList<VideoZB>();
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Kept so onCreateView can read the IMEI from the application object.
		myApp = (MUSoftApplication) getActivity().getApplication();
		super.onCreate(savedInstanceState);
	}

	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The pager may show a page before creating it; onCreateView then loads it.
		if (isVisibleToUser && dataDB != null) {
			// Visible with an empty list: the load runs on a worker thread after a 2 ms sleep.
			// getData only queues the asynchronous request, so the following SET_NEWSLIST binds
			// the still-empty list; onSuccess rebinds once items arrive.
			if (dataDB == null || dataDB.size() == 0) {

				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(2);
							dataDB.clear();
							getData(categoryId, page);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}

				}).start();
			} else {
				// Visible with items already loaded: the current list is bound first, then cleared
				// and fetched again for the current page, and the response replaces the adapter.
				handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				dataDB.clear();
				getData(categoryId, page);
			}
		} else {
			// Hiding the page resets paging, so the next visible load starts from page 1 rather
			// than the last footer page.
			page = 1;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Posting through this handler lets the worker thread in setUserVisibleHint get the adapter
	 * set on the fragment's main thread instead of touching the grid itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				BaseAdapterDB adapter = new com.tortemex.movie3.model.BaseAdapterDB(
						getActivity(), dataDB);
				schoolTVDbGridView.setAdapter(adapter);
				break;
			}
			super.handleMessage(msg);
		}
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater inflaterQ;
		inflaterQ = LayoutInflater.from(getActivity());
		View view = inflaterQ.inflate(R.layout.schooltv_db_fragment, null);
		
		schoolTVDbGridView = view
				.findViewById(R.id.school_tv_gv_recommend);// 点播
		mPullToRefreshView = view
				.findViewById(R.id.school_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		llSearch = view.findViewById(R.id.ll_include_schooltv_search);
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				GetFocus4Edit.jump2Act(getActivity(), ActSchoolTVDbSearch.class);
			}
		});

		// Must run after schoolTVDbGridView is found, because it registers the listener directly
		// on that view.
		SchoolTVDbGridViewItemOnClickListener();

		imei = myApp.getIMEI();
		// Repeats the visible branch now that the grid exists, because both the handler and
		// onSuccess dereference schoolTVDbGridView.
		if (getUserVisibleHint()) setUserVisibleHint(true);
		return view;
	}

	/**
	 * One-based page index sent as pageIndex. The footer pull raises it, while the header pull and
	 * hiding the page reset it to 1.
	 */
	private Integer page = 1;

	/**
	 * Requests one page of 9 items; for example page 2 sends pageIndex=2 and nums=9. The request
	 * uses the cate argument, although the log line prints the categoryId field.
	 */
	private void getData(String cate, final Integer pagec) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("categoryID", cate);

		params.addBodyParameter("pageIndex", pagec + "");
		params.addBodyParameter("nums", "9");
		MULog.d("cateGoryIdchanshu", categoryId);

		http.send(HttpRequest.HttpMethod.POST,
				ConstantUrl.BASE + ConstantUrl.DB_CATEGORY_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getActivity(), "找不到服务器", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String responseString = responseInfo.result;
						MULog.d("校园TV点播", responseString);
						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							String msg = js.getJSONObject("json").getString(
									"msg");
							// Any state other than "0" is treated as success, and the list is read
							// from json.data.list.
							if (!"0".equals(state)) {
								System.out.println("jsdata"
										+ js.getJSONObject("json").getJSONObject("data"));
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									String id = jo.getString("vid");
									String vName = jo.getString("vName");
									// The relative imgUrl from the response is prefixed with
									// IMG_BASE to form a full address.
									String imgUrl = ConstantUrl.IMG_BASE+jo.getString("imgUrl");

									VideoZB videoZb = new VideoZB(id, imgUrl,vName);

									// Items are appended without checking for duplicates. If an
									// item lacks vid, vName or imgUrl, a JSONException skips the
									// rebind, but the items before it stay in the list.
									dataDB.add(videoZb);

								}

								// A new adapter over the whole list is set on every response, so
								// the grid redraws all pages rather than only the new ones.
								BaseAdapterDB adapter = new com.tortemex.movie3.model.BaseAdapterDB(
										getActivity(), dataDB);
								schoolTVDbGridView.setAdapter(adapter);
							} else {
								MULog.d("wwwww", "获取失败");
								// Only this exact server message counts as the end of the data;
								// any other failure message is shown to the user as sent.
								if (msg.equals("暂无数据！")) {
									// No data on a later page undoes the increment made by the
									// footer pull, so the same page is asked for again next time.
									page = page - 1;
									Toast.makeText(getActivity(), "暂无更多数据!",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											getActivity(),
											js.getJSONObject("json").getString(
													"msg"), Toast.LENGTH_SHORT)
											.show();
									MULog.d("msggggggggggggggggg", js.getJSONObject("json").getString(
											"msg"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void SchoolTVDbGridViewItemOnClickListener() {
		schoolTVDbGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				HttpUtils http = new HttpUtils();
				RequestParams params = new RequestParams();
				// The stored D_id, or an empty string if none is stored, is sent with every
				// permission request.
				String D_id = ActionCommon.readPreference(getActivity(), "D_id",
						"");
				params.addBodyParameter("D_id", D_id);
				params.addBodyParameter("type", type);

				// The clicked position is read again when the response arrives, so dataDB must not
				// be cleared or reordered in between.
				params.addBodyParameter("id", dataDB.get(position).getId());
				http.send(HttpRequest.HttpMethod.POST,
						ConstantUrl.BASE + ConstantUrl.PLAY_PERMISSION,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(getActivity(), "找不到服务器",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String response = responseInfo.result;
								try {
									JSONObject js = new JSONObject(response);
									String state = js.getJSONObject("json")
											.getString("state");
									// Branches on state: "6" offers to buy a plan, "0" shows the
									// server message, "2" reports insufficient funds, and any
									// other state is expected to carry a playable url.
									if ("6".equals(state)) {
										AlertDialog.Builder builder1 = new AlertDialog.Builder(
												getActivity().getParent());
										builder1.setTitle("请购买套餐")
												.setMessage(
														js.getJSONObject("json")
																.getString("msg"))
												.setIcon(R.drawable.ic_launcher)
												.setPositiveButton(
														"购买套餐",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface arg0,
																	int arg1) {
																Intent intent1 = new Intent();
																intent1.setClass(
																		getActivity(),
																		VideoPurchase.class);
																startActivity(intent1);
															}
														})
												.setNegativeButton("暂不购买", null)
												.create();
										builder1.show();
									} else if ("0".equals(state)) {
										String msg = js.getJSONObject("json")
												.getString("msg");
										MULog.d("aaaaaaaaaaaaaaaa", msg);
										MU_Toast.showDefaultToast(getActivity(), msg);
										// The login dialog appears only when the message is
										// exactly this text; other "0" messages are shown only as
										// a toast.
										if (msg.equals("请登录！")) {
											AlertDialog.Builder builder = new AlertDialog.Builder(
													getActivity().getParent());
											builder.setTitle("请登录")
													.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
													.setIcon(R.drawable.ic_launcher)
													.setPositiveButton(
															"跳到登录",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog,
																		int which)// 处理业务逻辑
																{
																	GetFocus4Edit.jump2Act(getActivity(), ActLogin.class);
																	// After starting the login screen, the current
																	// activity is closed.
																	getActivity()
																			.finish();
																}
															})
													.setNegativeButton("暂不登录", null)
													.create();
											builder.show();
										}
									} 
									else if ("2".equals(state)) {
										Toast.makeText(getActivity(),"费用不足",Toast.LENGTH_SHORT).show();
									}
									else {
										// These fields are read from json.data; if url or vName is
										// missing, a JSONException skips playback.
										JSONObject jo = js.getJSONObject("json").getJSONObject("data");
										System.out.println(jo.toString());
										
										String url = jo.getString("url");
										String vName = jo.getString("vName");

										videoUrl = new VideoUrl(url, vName, dataDB.get(position).getId());
										// The player receives the url, the name and the list
										// item's id as the vUrl, vName and vId extras.
										Intent intent = new Intent(getActivity(), VideoPlayManger.class);
										intent.putExtra("vUrl", videoUrl.getUrl());
										intent.putExtra("vName", videoUrl.getvName());
										intent.putExtra("vId", dataDB.get(position).getId());
										getActivity().startActivity(intent);
										
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Runs 1000 ms after the gesture. The page is raised before the request is sent, and
		// onSuccess lowers it again when the server reports no data.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("上拉加载");

				page += 1;
				MULog.d("pageeeeee", page+"");

				getData(categoryId, page);

				// Completion is signalled right after the request is queued, not when the response
				// arrives.
				mPullToRefreshView.onFooterRefreshComplete();

			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.out.println("下拉更新");
				// Clearing first and resetting to page 1 makes the reload replace the list rather
				// than append to it.
				dataDB.clear();
				page = 1;
				getData(categoryId,page);
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);

	}

}
