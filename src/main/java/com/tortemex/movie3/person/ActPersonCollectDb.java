/*
 * Loads the first page of the user's on-demand video favourites from the server and shows them in
 * a list. onCreate injects the views and reads the stored D_id preference. It posts that ID with
 * the type, page index 1 and page size 10. The success callback parses the JSON reply into
 * VideoCollect items and builds the list adapter from them. Connection failures and server
 * refusals both appear as a short Toast.
 */
package com.tortemex.movie3.person;

import android.os.Bundle;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantMovie;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.VideoCollect;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影视点播收藏的Activity
 * 
 */
public class ActPersonCollectDb extends ActBase{
	@ViewInject(R.id.lv_collect_db)
	private MU_XListView lv_collect;
	/**
	 * Sent as the "type" body parameter, so the reply is limited to this category of favourites.
	 */
	private String type=ConstantMovie.STYLE_DB;
	/**
	 * Filled only by the success callback; the adapter built there wraps this same list.
	 */
	private List<VideoCollect> data;
	private CollectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_collect_db);
		ViewUtils.inject(this);
		data=new ArrayList<VideoCollect>();
		// adapter is still null here, so the list shows no rows until the success callback
		// installs a real adapter.
		lv_collect.setAdapter(adapter);
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		String D_id = ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("type", type);
		// Only the first page of at most 10 items is requested; no later page is fetched in this
		// class.
		params.addBodyParameter("pageIndex", "1");
		params.addBodyParameter("nums", "10");
		MULog.d("path", D_id);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.MY_COLLECTION, params, new RequestCallBack<String>() {

			@Override
			//连接失败
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(ActPersonCollectDb.this, arg0+":"+arg1, Toast.LENGTH_SHORT).show();
			}

			@Override
			//连接成功
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String response = responseInfo.result;
				MULog.d("getData",response);
				try {
					JSONObject js=new JSONObject(response);
					String state = js.getJSONObject("json").getString("state");
					// Any state other than "0" is handled as success and goes on to read
					// json.data.list; "0" shows the server's msg instead.
					if(!"0".equals(state)){
						JSONObject json_data = js.getJSONObject("json").getJSONObject("data");
						JSONArray ja = json_data.getJSONArray("list");
						for(int i=0;i<ja.length();i++){
							JSONObject jo = (JSONObject) ja.get(i);
							// vid arrives as a JSON integer and is turned into text, e.g. 42
							// becomes "42".
							String vid=jo.getInt("vid")+"";
							String vName = jo.getString("vName");
							String imgUrl = jo.getString("imgUrl");
							VideoCollect videoCollect=new VideoCollect(vid, vid, imgUrl, vName, false, false);
							data.add(videoCollect);
						}
						// A fresh adapter is created over the filled list on each successful
						// reply, replacing the one set in onCreate.
						lv_collect.setAdapter(adapter=new CollectAdapter(ActPersonCollectDb.this, data));
						
					}else{
						Toast.makeText(ActPersonCollectDb.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A reply missing an expected key or holding a wrong type is only printed
					// here, and the user gets no message.
					e.printStackTrace();
				}
						
				
			}
			
		});
		
		
		
	}
}
