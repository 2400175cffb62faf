/*
 * Loads exercise offers from a POST endpoint, parses the JSON reply into MoreExercise objects in
 * one shared list, and shows them in a pull-to-refresh list. The first load in onCreate and each
 * pull-refresh append to the same data list. Refresh clears the list first, then either creates
 * the adapter or notifies the existing one. Tapping a row passes the matching MoreExercise to the
 * payment activity as a serializable extra. Load-more is disabled, and its callback only stops the
 * footer.
 */
package com.tortemex.movie3.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.MoreExercise;
import com.tortemex.sdk.widget.MU_XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMoreExercise extends ActBase implements View.OnClickListener{

	@ViewInject(R.id.lv_act_more_exercise)
	private MU_XListView lv_exercise;
	/**
	 * Created only after a successful parse, so it stays null when the first request fails,
	 * returns state "0", or throws while parsing.
	 */
	private MyBaseAdapter adapter;
	/**
	 * Shared with the adapter. Every load appends here, and the row-click handler indexes into it.
	 */
	private List<MoreExercise> data;
	
	@ViewInject(R.id.iv_act_more_exercise_back)
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_exercise);
		ViewUtils.inject(this);
		
		// Only pull-to-refresh is enabled; onLoadMore below stops the footer without fetching
		// anything.
		lv_exercise.setPullLoadEnable(false);
		lv_exercise.setPullRefreshEnable(true);
		
		data = new ArrayList<MoreExercise>();
		
		iv_back.setOnClickListener(this);
		
		HttpUtils http = new HttpUtils();
         http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.EXERCISE_LIST,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ActMoreExercise.this, arg0.getExceptionCode()+":"+arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				JSONObject js;
				try {
					js = new JSONObject(result);
					// The reply wraps everything in a "json" object. A "state" of "0" means
					// failure, with the reason in "msg". Any other state is treated as success,
					// with the entries in data.list.
					String state = js.getJSONObject("json").getString("state");
					if("0".equals(state))//失败：0
					{
						String msg = js.getJSONObject("json").getString("msg");
						Toast.makeText(ActMoreExercise.this, msg, Toast.LENGTH_SHORT).show();
					}else{
						System.out.println(js.getJSONObject("json").getJSONObject("data").toString());
						JSONArray ja = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
                        for (int i = 0; i < ja.length(); i++) {
                        	JSONObject jo = ja.getJSONObject(i);
                        	int id = jo.getInt("activeId");
                        	String name = jo.getString("activeName");
                        	String mainItemName = jo.getString("mainItemName");
                        	int mainItemNum = jo.getInt("mainItemNum");
                        	// A missing or non-array "sendlist" throws JSONException, which ends
                        	// parsing in the catch block below. Entries added before that point
                        	// stay in data.
                        	JSONArray jas = jo.getJSONArray("sendlist");
                        	String sendItemName = ""; 
                        	String sendItemNum = "";
                        	if (jas != null) {
                        	// Each pass overwrites both strings, so only the last gift entry is
                        	// kept. For a list [A x1, B x2] the row gets name B and count 2; an
                        	// empty list leaves both strings empty.
                        	for (int j = 0; j < jas.length(); j++) {
                    	        JSONObject jos = (JSONObject) jas.get(j);
                    	        sendItemName = jos.getString("sendItemName");
                    	        sendItemNum = jos.getString("sendItemNum");
                    	        }
                        	}
                        	int sendFlag = jo.getInt("sendFlag");
                        	int sendCredit = jo.getInt("sendCredit");
                        	int exchangeCredit = jo.getInt("exchangeCredit");
                        	int exchangePrice = jo.getInt("exchangePrice");
                        	String money = jo.getString("money");
                        	String decorate = jo.getString("decorate");
                        	String endTime = jo.getString("endTime");
                        	MoreExercise moreExercise = new MoreExercise(id, name, mainItemName, mainItemNum, sendItemName, sendItemNum, sendFlag, sendCredit, exchangeCredit, exchangePrice, money, decorate, endTime);
                        	data.add(moreExercise);
						}
                        // The adapter wraps this same list object, so later clears and additions
                        // appear after notifyDataSetChanged.
                        adapter = new MyBaseAdapter(ActMoreExercise.this, data);
        				lv_exercise.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


				
			}
        	 
         });
         
         lv_exercise.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent (ActMoreExercise.this,ActMoreExercisePay.class);
				//为了给payExercise传递MoreExercise
				intent.putExtra("moreExercise", (Serializable) data.get(arg2-1));
				startActivity(intent);
			}
        	 
         });
         
         lv_exercise.setXListViewListener(new MU_XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Clearing and notifying before the request empties the visible list right away,
				// so old rows are not mixed with the entries this refresh appends.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpUtils http = new HttpUtils();
		         http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.EXERCISE_LIST,new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ActMoreExercise.this, arg0.getExceptionCode()+":"+arg1, Toast.LENGTH_SHORT).show();
							// stopRefresh is called here and after the try/catch on success, so
							// the refresh header ends in every outcome, including a JSON error.
							lv_exercise.stopRefresh();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result = arg0.result;
							try {
								JSONObject js = new JSONObject(result);
								String state = js.getJSONObject("json").getString("state");
								if("0".equals(state))//失败：0
								{
									String msg = js.getJSONObject("json").getString("msg");
									Toast.makeText(ActMoreExercise.this, msg, Toast.LENGTH_SHORT).show();
								}else{
									System.out.println(js.getJSONObject("json").getJSONObject("data").toString());
									JSONArray ja = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
			                        for (int i = 0; i < ja.length(); i++) {
			                        	JSONObject jo = ja.getJSONObject(i);
			                        	int id = jo.getInt("activeId");
			                        	String name = jo.getString("activeName");
			                        	String mainItemName = jo.getString("mainItemName");
			                        	int mainItemNum = jo.getInt("mainItemNum");
			                        	JSONArray jas = jo.getJSONArray("sendlist");
			                        	String sendItemName = "";
			                        	String sendItemNum = "";
			                        	if (jas != null) {
			                        	for (int j = 0; j < jas.length(); j++) {
			                    	        JSONObject jos = (JSONObject) jas.get(j);
			                    	        sendItemName = jos.getString("sendItemName");
			                    	        sendItemNum = jos.getString("sendItemNum");
			                    	        }
			                        	}
			                        	int sendFlag = jo.getInt("sendFlag");
			                        	int sendCredit = jo.getInt("sendCredit");
			                        	int exchangeCredit = jo.getInt("exchangeCredit");
			                        	int exchangePrice = jo.getInt("exchangePrice");
			                        	String money = jo.getString("money");
			                        	String decorate = jo.getString("decorate");
			                        	String endTime = jo.getString("endTime");
			                        	MoreExercise moreExercise = new MoreExercise(id, name, mainItemName, mainItemNum, sendItemName, sendItemNum, sendFlag, sendCredit, exchangeCredit, exchangePrice, money, decorate, endTime);
			                        	data.add(moreExercise);
									}
			                        // the first load may have failed and left no adapter
			                        if (adapter == null) {
			                        	adapter = new MyBaseAdapter(ActMoreExercise.this, data);
			                        	lv_exercise.setAdapter(adapter);
			                        } else {
			                        	// The existing adapter holds the same list object, so a
			                        	// notify is enough to show the refilled data.
			                        	adapter.notifyDataSetChanged();
			                        }
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							lv_exercise.stopRefresh();
							
						}
		        	 
		         });
				
			}

			@Override
			public void onLoadMore() {

				// There is no paging, so this only resets the footer state.
				lv_exercise.stopLoadMore();
			}
         });
	}
	
	@Override
	public void onClick(View v) {
		// Only the back arrow is registered with this listener.
		switch (v.getId()) {
		case R.id.iv_act_more_exercise_back:
			finish();
			break;
		default:
			break;
		}
	}
}
