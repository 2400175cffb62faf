/*
 * Shows a paged list of category 3 items fetched by POST, with pull-down to reload from the first
 * page and pull-up to fetch the next one. LoadData sends the current page and page size, appends
 * the parsed MoreInfo items to the shared data list and rebinds a NewsAdapter over it. The page
 * and total fields carry progress between the two refresh handlers. Tapping an item opens
 * ActMoreNewsInfo with that item and closes this screen.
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

public class ActMoreSearch extends ActBase implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	@ViewInject(R.id.listview)
	private MyListView mListView;
	@ViewInject(R.id.lv_ne)
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Rebuilt after each successful load that has items; it stays null until then, which is why
	 * onHeaderRefresh checks it.
	 */
	private NewsAdapter adapter;
	/**
	 * 1-based page index sent as pageIndex; onHeaderRefresh resets it to 1 and only
	 * onFooterRefresh advances it.
	 */
	private int page = 1;
	private int num = 10;
	private String responseString;
	/**
	 * Accumulates items across pages; list positions index straight into it on click.
	 */
	private List<MoreInfo> data;
	/**
	 * Page count from the last response's totalPage; it is 0 until a load succeeds, so a pull-up
	 * before then takes the end branch.
	 */
	private int total = 0;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_search);
		ViewUtils.inject(this);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated((new Date()).toLocaleString());
		
		data = new ArrayList<MoreInfo>();

		// Fetches page 1; the click listener below reads data only when a row is tapped, after
		// rows exist.
		LoadData();

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(ActMoreSearch.this,
						ActMoreNewsInfo.class);
				// The position maps directly into data because the adapter is built over the same
				// list; the cast throws ClassCastException unless MoreInfo is Parcelable.
				intent.putExtra("moreInfo", (Parcelable) data.get(position));
				startActivity(intent);
				finish();
			}
		});

	}

	private void LoadData() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Category is fixed at 3; page and size go as strings built from the int fields.
		params.addBodyParameter("categoryID", "3");
		params.addBodyParameter("pageIndex", page + "");
		params.addBodyParameter("nums", num + "");

		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE
				+ ConstantUrl.INFO_LIST, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ActMoreSearch.this,
								exception + ":" + msg, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						responseString = responseInfo.result;
						JSONObject js;
						try {
							js = new JSONObject(responseString);
							String state = js.getJSONObject("json").getString(
									"state");
							// Any state other than "0" is handled as success; for "0" the server's
							// msg text is shown as a toast instead.
							if (!"0".equals(state)) {
								// Stored so onFooterRefresh can compare it with page; for example,
								// totalPage "3" lets pages 2 and 3 be fetched.
								total = Integer.valueOf(js.getJSONObject("json")
										.getJSONObject("data")
										.getString("totalPage"));
								JSONArray ja = js.getJSONObject("json")
										.getJSONObject("data")
										.getJSONArray("list");
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									Integer id = jo.getInt("id");
									String title = jo.getString("title");
									// Only id, title and time are read from each entry; content is
									// always empty here.
									String content = "";
									String time = jo.getString("time");

									MoreInfo moreInfo =  new MoreInfo(id, title, content, time);
									data.add(moreInfo);
								}
								// data is cumulative, so it is empty here only if no page loaded
								// so far has returned items.
								if (data.isEmpty()) {
									Toast.makeText(ActMoreSearch.this, "空++++++==",
											Toast.LENGTH_SHORT).show();
								} else {
									// A new adapter over the whole accumulated list is set each
									// time, so the view shows every page loaded so far.
									adapter = new NewsAdapter(ActMoreSearch.this,
											data);
									mListView.setAdapter(adapter);
								}

							} else {
								String msg = js.getJSONObject("json").getString(
										"msg");
								Toast.makeText(ActMoreSearch.this, msg,
										Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							// A malformed response is only logged; the list keeps what it already
							// showed.
							e.printStackTrace();
						}

					}

				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page check runs 1000 ms later on the UI thread through the view's message queue.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				MULog.d("上拉加载", (page +total) + "上啦");
				
				// With page 2 and total 3, page becomes 3 and is fetched; at page 3 the
				// end-of-list toast shows instead.
				if (page < total) {
					page++;
					LoadData();
					// The footer is completed at once, while the asynchronous request is still in
					// flight.
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					Toast.makeText(ActMoreSearch.this, "到底了", Toast.LENGTH_SHORT).show();
					mPullToRefreshView.onFooterRefreshComplete();
				}

			}
		}, 1000);

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		System.out.println("下拉更新");

		// Clearing and notifying the old adapter first empties the view, so the reload does not
		// append to stale items.
		data.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		page = 1;
		LoadData();
		// Completed right away; the rows arrive later when the asynchronous response is handled.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

}
