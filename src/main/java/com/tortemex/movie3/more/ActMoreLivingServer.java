/*
 * Lists living-service entries fetched page by page from the info-list endpoint and opens the
 * detail screen for a tapped entry. LoadData posts categoryID 2 with the current page and page
 * size, appends the parsed entries to the shared data list and rebinds the list view.
 * onHeaderRefresh restarts from page 1, while onFooterRefresh advances the page only while it is
 * below total, the page count from the last successful response. The refresh handlers and the
 * response callback share page, total and data.
 */
package com.tortemex.movie3.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.MoreInfo;
import com.tortemex.movie3.model.NewsAdapter;
import com.tortemex.movie3.util.MyListView;
import com.tortemex.movie3.util.PullToRefreshView;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生活服务
 */
public class ActMoreLivingServer extends ActBase implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.listview)
	private MyListView mListView;
	private List<MoreInfo> data;
	private NewsAdapter adapter;
	@ViewInject(R.id.lv_ne)
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 1-based page index sent as pageIndex; it starts at 1 and a pull-down resets it to 1.
	 */
	private int page = 1;
	/**
	 * Entries requested per page, sent as nums.
	 */
	private int num = 10;
	/**
	 * Page count from the last successful response; while it is still 0, a pull-up finds page 1
	 * not below 0 and only reports the end.
	 */
	private int total = 0;
	private String responseString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_living_server);
		ViewUtils.inject(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		data = new ArrayList<MoreInfo>();
		LoadData();
		// 点击每一条的监听事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActMoreLivingServer.this,
						ActMoreNewsInfo.class);
				// 传递选中的条目
				intent.putExtra("moreInfo", (Parcelable) data.get(position));
				startActivity(intent);
				finish();
			}
		});
	}

	private void LoadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Category 2 selects this list's entries; ActMoreNews sends 1 to the same endpoint.
		params.addBodyParameter("categoryID", "2");
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.INFO_LIST,
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActMoreLivingServer.this,
								error + ":" + msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseString = responseInfo.result;
						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							// A state of "0" marks a refused request, whose msg is shown instead;
							// any other state is handled as success.
							if (!"0".equals(state)) {
								total = Integer.valueOf(js
										.getJSONObject("json")
										.getJSONObject("data")
										.getString("totalPage"));
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									Integer id = jo.getInt("id");
									String title = jo.getString("title");
									// Only id, title and time are kept; content stays empty
									// because the detail screen loads the full text by id.
									String content = "";
									String time = jo.getString("time");
									MoreInfo moreInfo = new MoreInfo(id, title,
											content, time);
									data.add(moreInfo);
								}
								if (data.isEmpty()) {
									Toast.makeText(ActMoreLivingServer.this,
											"空++++++==", Toast.LENGTH_SHORT)
											.show();
								} else {
									// A new adapter over the same data list is built after each
									// successful page, so the list shows every page loaded so far.
									adapter = new NewsAdapter(
											ActMoreLivingServer.this, data);
									mListView.setAdapter(adapter);
								}
							} else {
								Toast.makeText(ActMoreLivingServer.this,
										js.getJSONObject("json").getString(
												"msg"), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.out.println("下拉更新");
				// Clearing the list and resetting page before LoadData makes the reload replace
				// the entries instead of appending to them.
				data.clear();
				page = 1;
				LoadData();
				// Completion is signalled right after the request is sent, not when its response
				// arrives.
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				MULog.d("上拉加载", (page + total) + "上啦");
				// e.g. with total 3, pulls from page 1 load pages 2 and 3; at page 3 the check
				// fails and only the end toast shows.
				if (page < total) {
					page = page + 1;
					LoadData();
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					Toast.makeText(ActMoreLivingServer.this, "到底了",
							Toast.LENGTH_SHORT).show();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);
	}

}
