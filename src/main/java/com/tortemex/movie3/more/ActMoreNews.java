/*
 * Lists news entries fetched page by page from the info-list endpoint and opens the detail screen
 * for a tapped entry. LoadData posts categoryID 1 with the current page and page size, appends
 * parsed entries to the shared data list and rebinds the list view; a failed request steps page
 * back. onHeaderRefresh empties the list and reloads page 1, and onFooterRefresh requests the next
 * page only while page is below total, the page count from the last successful response. Both
 * refresh handlers run their work one second after the pull.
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
 * 新闻公告
 */
public class ActMoreNews extends ActBase implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	@ViewInject(R.id.listview)
	private MyListView listview;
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
	 * Page count from the last successful response; at 0, before any response, a pull-up only
	 * reports the end.
	 */
	private int total = 0;
	private String responseString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_news);
		ViewUtils.inject(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		data = new ArrayList<MoreInfo>();
		LoadData();
		// 点击每一条的监听事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActMoreNews.this,
						ActMoreNewsInfo.class);
				// 传递选中的条目
				intent.putExtra("moreInfo", (Parcelable) data.get(position));
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void LoadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Category 1 selects news; ActMoreLivingServer sends 2 to the same endpoint.
		params.addBodyParameter("categoryID", "1");
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");

		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.INFO_LIST,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(ActMoreNews.this, error + ":" + msg,
								Toast.LENGTH_SHORT).show();
						if (page > 1) { // the page asked is asked again on the next pull-up
							page = page - 1;
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseString = responseInfo.result;
						try {
							JSONObject js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							// A state of "0" marks a refused request and its msg is shown; any
							// other state is parsed as a page of entries.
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
									// Content stays empty because the detail screen loads the full
									// text by id.
									String content = "";
									String time = jo.getString("time");
									MoreInfo moreInfo = new MoreInfo(id, title,
											content, time);
									data.add(moreInfo);
								}
								if (data.isEmpty()) {
									Toast.makeText(ActMoreNews.this,
											"空++++++==", Toast.LENGTH_SHORT)
											.show();
								} else {
									// A new adapter over the same data list is built after each
									// successful page, so the list shows every page loaded so far.
									adapter = new NewsAdapter(ActMoreNews.this,
											data);
									listview.setAdapter(adapter);
								}
							} else {
								Toast.makeText(ActMoreNews.this,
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
				data.clear();
				// Notifying the adapter empties the visible list until the reload arrives; adapter
				// is still null if no page has loaded yet.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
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
				// e.g. with total 2, one pull from page 1 loads page 2; the next finds 2 not below
				// 2 and shows the end toast.
				if (page < total) {
					page = page + 1;
					LoadData();
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					Toast.makeText(ActMoreNews.this, "到底了", Toast.LENGTH_SHORT)
							.show();
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);
	}
}
