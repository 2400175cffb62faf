/*
 * Lists purchasable packages for the class passed in by the caller. onCreate reads the "class"
 * extra, and LoadData posts it, turning each returned entry into a map of id, name, period label
 * and price that ActMoretalkAdapter shows. A tap sends that row's id together with the class to
 * ActMoreTalkBuyPay. listData links the load callback to the click listener.
 */
package com.tortemex.movie3.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.TalkBuyDetail;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMoreTalkBuy extends ActBase implements View.OnClickListener{
	@ViewInject(R.id.lv_more_talk_buy)
	private ListView lv_buy;
	@ViewInject(R.id.iv_act_more_talk_buylist_back)
	private ImageView iv_back;
	/**
	 * Id and type hold values for the current entry while the parse loop runs.
	 */
	private String Id,type;
	private Integer total;
	private List<TalkBuyDetail> data;
	private ActMoretalkAdapter adapter;
	TalkBuyDetail talkBuyDetail;
	ArrayList<HashMap<String,String>> listData ;
	HashMap<String,String> hs;
	private String class1;
	int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_talk_buy);
		ViewUtils.inject(this);
		iv_back.setOnClickListener(this);
		//取出传入的分类
		class1 = getIntent().getStringExtra("class");
		MULog.d("class", class1);
		LoadData();
		// The listener reads listData only at tap time, so registering it before the response
		// arrives works; rows exist only once the load has filled the list.
		ItemOnClickListener();
	}
	private void ItemOnClickListener(){
		lv_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActMoreTalkBuy.this, ActMoreTalkBuyPay.class);
				// Row positions follow listData order because the adapter wraps that list; the id
				// is the string form of the entry's int id.
				intent.putExtra("getlistformbuy", listData.get(position).get("id"));
				intent.putExtra("class1", class1);
				startActivity(intent);
				
			}
			});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_act_more_talk_buylist_back://界面返回键
			finish();
			break;

		default:
			break;
		}
	}
	//获取列表的内容
		private void LoadData(){
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("class", class1);
			MULog.d("classssss", class1);
			http.send(HttpRequest.HttpMethod.POST,
					ConstantUrl.BASE + ConstantUrl.ITEM_TALK_BUY, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {
							Toast.makeText(ActMoreTalkBuy.this,
									exception + ":" + msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {	
							String responseString = responseInfo.result;//获取网页的返回值
							MULog.d("套餐选择", responseString + "");
							JSONObject js;
							try {
								js = new JSONObject(responseString);
								String state = js.getJSONObject("json").getString(
										"state");	
								// A fresh list is made on every response, even on the error
								// branch, so rows from an earlier load are never kept.
								listData = new ArrayList<HashMap<String,String>>();
								if (!"0".equals(state)) {
									JSONArray ja = js.getJSONObject("json")
											.getJSONObject("data")
											.getJSONArray("list");
									// Read from data.total alongside the list.
									total = js.getJSONObject("json")
											.getJSONObject("data").getInt("total");
									for (int i = 0; i < ja.length(); i++) {
										// A new map per entry; reusing one map would make every
										// row show the last entry.
										hs = new HashMap<String, String>();
										JSONObject jo = ja.getJSONObject(i);	
										// 把所有的数据都读取完
										Id = String.valueOf(jo.getInt("id"));//对应的id
										String name = jo.getString("name");//种类
										String type1 = jo.getString("type");//周期
										String price = jo.getString("price");//价格
										// "1" and "2" map to the per-minute and monthly labels;
										// because type is a field, any other code keeps the
										// previous entry's label, or null for the first entry.
										if (type1.equals("1")) {
											type = "包分钟";
										} else if (type1.equals("2")) {
											type = "包月";
										}
										hs.put("id", Id);
										hs.put("name", name);
										hs.put("type", type);
										hs.put("price", price);
										listData.add(hs);
									}															
									// The adapter is set once per successful response, over the
									// complete list.
									adapter=new ActMoretalkAdapter(ActMoreTalkBuy.this,listData);
									lv_buy.setAdapter(adapter);
								} else {
									
									// State "0" carries an error text in msg, shown as a toast.
									String msg = js.getJSONObject("json").getString(
											"msg");
									Toast.makeText(ActMoreTalkBuy.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// JSON errors are only logged, and no adapter is set for that
								// response.
								e.printStackTrace();
							}
						}
					});
		}

}
