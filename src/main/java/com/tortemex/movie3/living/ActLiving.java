/*
 * Shows a paged list of LivingInfo entries fetched over HTTP POST, filtered by a category spinner
 * and ordered by a sort spinner. onCreate first requests the categories and fills the category
 * spinner and a name-to-ID map. Choosing a category, choosing a sort, pulling to refresh and
 * pulling to load more each post the list request with category ID, page, page size and order,
 * then parse the "json" envelope into the shared data list behind the adapter. A "state" of "0"
 * means the server declined, and its "msg" is toasted. Tapping a row opens ActLivingInfo with that
 * entry and posts a read-count report, and the sort position is kept in the "text" preferences
 * under "position".
 */
package com.tortemex.movie3.living;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.LivingInfo;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_XListView;
import com.tortemex.sdk.widget.MU_XListView.IXListViewListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request callback below reads and writes the same instance fields (data, adapter, page,
 * total, order), so a response that arrives late changes the shared list built by whichever
 * request ran before it.
 */
public class ActLiving extends ActBase {

	/**
	 * onItemClick subtracts 1 from the clicked row position to index data, so rows here count one
	 * place ahead of data's index 0.
	 */
	@ViewInject(R.id.lv_living_list)
	private MU_XListView lvLivingList;

	@ViewInject(R.id.sp_living_food)
	private Spinner sp_living_food;
	@ViewInject(R.id.sp_living_sort)
	private Spinner sp_living_sort;

	/**
	 * Each adapter is built on this list object itself, so clear() and add() calls reach the
	 * screen only after notifyDataSetChanged; assigning a new list detaches it from the adapter
	 * already set.
	 */
	private List<LivingInfo> data;
	private LivingAdapter adapter;
	private String responseString;
	/**
	 * Raw body of the latest list or read-count response; both kinds of callback overwrite it, so
	 * it holds whichever reply came back last.
	 */
	private String responseLiving;
	/**
	 * This is the 1-based page index sent as "pageIndex". Each spinner choice and onRefresh reset it to 1.
	 */
	private int page = 1;
	/**
	 * Page size, sent as "nums" with every list request.
	 */
	private int num = 10;
	/**
	 * Holds "totalPage" from the last successful list response and stays 0 until one arrives.
	 * onLoadMore fetches only while page < total, e.g. with total 3 it loads pages 2 and 3, then
	 * shows the end toast.
	 */
	private int total = 0;
	/**
	 * Sort code sent as "order": the sort spinner position plus 1, so the first sort choice gives
	 * 1 and 0 is sent only before any sort value is set.
	 */
	private int order = 0;
	/**
	 * This is the category spinner's last selected position.
	 */
	private int orderNum = 0;
	private String count;
	/**
	 * Maps each category display name to its server categoryID. Two categories with the same name
	 * would share one entry, the later ID winning, while the spinner still lists both.
	 */
	private HashMap<String, String> categoryID;
	/**
	 * Category names in server order, so a spinner position indexes this list directly.
	 */
	private List<String> livingCateory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_living);
		ViewUtils.inject(this);

		// Enables both the pull-down refresh and the pull-up load-more gestures that call the
		// IXListViewListener set below.
		lvLivingList.setPullLoadEnable(true);
		lvLivingList.setPullRefreshEnable(true);
		categoryID = new HashMap<String, String>();
		livingCateory = new ArrayList<String>();
		data = new ArrayList<LivingInfo>();
		data.clear();

		// 加载分类数据
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();

		// Posts with no body parameters; a good reply fills the category spinner, and setting its
		// adapter gives the spinner a first selection that Android reports through onItemSelected,
		// which loads page 1.
		http.send(HttpMethod.POST, ConstantUrl.LIVING_CATEGORYLIST, params,

		new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure the category spinner stays empty and no list request follows from it.
				Toast.makeText(ActLiving.this, "无法连接服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				responseString = arg0.result;
				try {
					JSONObject js = new JSONObject(responseString);
					String state = js.getJSONObject("json").getString("state");
					String msg = js.getJSONObject("json").getString("msg");
					MULog.d("会生活json", responseString);
					if ("0".equals(state)) {
						Toast.makeText(ActLiving.this, msg, Toast.LENGTH_SHORT).show();
					} else {
						JSONArray ja = js.getJSONObject("json")
								.getJSONObject("data").getJSONArray("list");
						// Each entry adds its name to the spinner list and its ID to the map,
						// keeping the two in step by name.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo = ja.getJSONObject(i);

							livingCateory.add(jo.getString("name"));
							categoryID.put(jo.getString("name"),
									jo.getString("categoryID"));

						}
						ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(
								ActLiving.this,
								android.R.layout.simple_spinner_item,
								livingCateory);
						adapterCategory
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						sp_living_food.setAdapter(adapterCategory);

					}

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		});

		// 加载spinner分类的数据
		sp_living_food
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// A fresh list replaces data instead of clearing it, so the previous
						// entries stay on screen through the old adapter until this response
						// builds a new adapter.
						data = new ArrayList<LivingInfo>();
						data.clear();
						orderNum = position;
						page = 1;
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("order", order + "");

						// Looks up the server ID by the name at the chosen position, e.g. position
						// 2 uses livingCateory.get(2) as the map key.
						params.addBodyParameter("categoryID",
								categoryID.get(livingCateory.get(position)));
						params.addBodyParameter("pageIndex", page + "");
						params.addBodyParameter("nums", num + "");
						http.send(HttpMethod.POST, ConstantUrl.BASE
								+ ConstantUrl.LIVING_LIST, params,

						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(ActLiving.this,
										arg0.getExceptionCode() + ":" + arg1,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								responseLiving = arg0.result;
								MULog.d("分类列表的数据", responseLiving);
								try {
									JSONObject js = new JSONObject(
											responseLiving);
									String state = js.getJSONObject("json")
											.getString("state");
									String msg = js.getJSONObject("json")
											.getString("msg");

									// On a declined reply, a new adapter is attached to the
									// still-empty list, so the view is emptied after the toast.
									if ("0".equals(state)) {
										MULog.d("提示信息", msg);

										if (msg.equals("暂无数据！") && adapter != null) {
											adapter.notifyDataSetChanged();
										}

										Toast.makeText(
												ActLiving.this,
												js.getJSONObject("json")
														.getString("msg"), Toast.LENGTH_SHORT)
												.show();

										adapter = new LivingAdapter(
												ActLiving.this, data);

										lvLivingList.setAdapter(adapter);

										adapter.notifyDataSetChanged();
									} else {
										// totalPage limits later load-more requests for this
										// category.
										total = Integer.valueOf(js.getJSONObject("json").getJSONObject("data").getString("totalPage"));

										// The server's "total" caps how many list items are read:
										// with total 2 and 10 items only the first 2 are added,
										// and with total 0 none are.
										int tot = Integer.valueOf(js.getJSONObject("json")
												.getJSONObject("data").getString("total"));
										JSONArray ja = js.getJSONObject("json")
												.getJSONObject("data")
												.getJSONArray("list");

										// Clearing here drops any entries another request appended
										// to this list while this one was in flight.
										data.clear();
										for (int i = 0; i < tot && i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											String contentID = jo
													.getString("contentID");
											MULog.d("contentIDDDDDDDDD",
													contentID);
											// Image paths come relative and are prefixed with
											// IMG_BASE.
											String imgUrl = ConstantUrl.IMG_BASE
													+ jo.getString("imgUrl");
											String shopName = jo
													.getString("shopName");
											String titleName = jo
													.getString("titleName");
											String content = jo
													.getString("content");
											String trueMoney = jo
													.getString("trueMoney");
											String marketMoney = jo
													.getString("marketMoney");
											String browseCount = jo
													.getString("browseCount");
											String endDate = jo
													.getString("endDate");
											String address = jo
													.getString("address");
											String phoneNum = jo
													.getString("phoneNum");
											String categoryName = jo
													.getString("categoryName");
											// Constructor arguments follow this fixed field order;
											// the other three list parsers use the same order.
											LivingInfo livingInfo = new LivingInfo(
													contentID, imgUrl,
													shopName, titleName,
													content, trueMoney,
													marketMoney, browseCount,
													endDate, address, phoneNum,
													categoryName);
											data.add(livingInfo);
										}
										MULog.d("data.数组",
												data.size() + "");
										adapter = new LivingAdapter(
												ActLiving.this, data);
										lvLivingList.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		// Opens the detail screen for the tapped entry, then reports a read for that entry's
		// contentID.
		lvLivingList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ActLiving.this,
						ActLivingInfo.class);
				MULog.d("咋就不对呢", data.get(position-1).toString());
				// The cast needs LivingInfo to implement Parcelable, otherwise it throws
				// ClassCastException at tap time.
				intent.putExtra("livingInfo", (Parcelable) data.get(position-1));
				startActivity(intent);
				
				// 上报阅读数
				HttpUtils readHttp = new HttpUtils();
				RequestParams readParams = new RequestParams();
				readParams.addBodyParameter("contentID", data.get(position-1).getContentID());
				MULog.d("contentDDDDDDDDDDDDDD2", data.get(position-1).getContentID());
				
				// Only a declined read report is shown to the user; a successful one changes
				// nothing on screen.
				readHttp.send(HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.ADD_READNUM,
						readParams,

				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ActLiving.this,
								arg0.getExceptionCode() + ":" + arg1, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						responseLiving = arg0.result;
						try {
							JSONObject js = new JSONObject(responseLiving);
							String state = js.getJSONObject("json").getString("state");

							if ("0".equals(state)) {
								Toast.makeText(ActLiving.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
												
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
				
			}
		});

		lvLivingList.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Rebuilds order from the stored sort position with the same plus-1 mapping the
				// sort listener uses, e.g. stored 1 gives order 2.
				SharedPreferences sp = getSharedPreferences("text",
						Context.MODE_PRIVATE);
				int p = sp.getInt("position", 0);
				order = p + 1;

				page = 1;
				// This clears the list in place instead of replacing it. The existing adapter was
				// built on this same list, so it is told now and again after the response shows
				// the fresh page.
				data.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				HttpUtils http = new HttpUtils();

				RequestParams params = new RequestParams();
				// The selected spinner item is the category name string, so it works as the map
				// key; before categories load there is no selection and the lookup returns null.
				params.addBodyParameter("categoryID", categoryID.get(sp_living_food.getSelectedItem()));
				params.addBodyParameter("pageIndex", page + "");
				params.addBodyParameter("nums", num + "");
				params.addBodyParameter("order", order + "");
				http.send(HttpMethod.POST, ConstantUrl.BASE
						+ ConstantUrl.LIVING_LIST,
						params, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(ActLiving.this,
										arg0.getExceptionCode() + ":" + arg1,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								responseLiving = arg0.result;
								MULog.d("会生活生活", responseLiving);
								try {
									JSONObject js = new JSONObject(
											responseLiving);
									MULog.d("responseLivinggggggggg",
											responseLiving);
									String state = js.getJSONObject("json")
											.getString("state");

									// A declined refresh leaves the list cleared and only shows
									// the message.
									if ("0".equals(state)) {
										Toast.makeText(
												ActLiving.this,
												js.getJSONObject("json")
														.getString("msg"), Toast.LENGTH_SHORT)
												.show();

									} else {
										total = Integer.valueOf(js
												.getJSONObject("json")
												.getJSONObject("data").getString("totalPage")
												);
										JSONArray ja = js
												.getJSONObject("json")
												.getJSONObject("data")
												.getJSONArray("list");
										// Appends every returned item, with no "total" cap as used
										// by the category listener.
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											String contentID = jo
													.getString("contentID");
											String imgUrl = ConstantUrl.IMG_BASE
													+ jo.getString("imgUrl");
											String shopName = jo
													.getString("shopName");
											String titleName = jo
													.getString("titleName");
											String content = jo
													.getString("content");
											MULog.d("contentIDDDDDDDD", content);
											String trueMoney = jo
													.getString("trueMoney");
											String marketMoney = jo
													.getString("marketMoney");
											String browseCount = jo
													.getString("browseCount");
											String endDate = jo
													.getString("endDate");
											String address = jo
													.getString("address");
											String phoneNum = jo
													.getString("phoneNum");
											String categoryName = jo
													.getString("categoryName");
											LivingInfo livingInfo = new LivingInfo(
													contentID, imgUrl,
													shopName, titleName,
													content, trueMoney,
													marketMoney, browseCount,
													endDate, address, phoneNum,
													categoryName);
											data.add(livingInfo);
										}
										// Before any category or sort response has set an
										// adapter, one is set here on the same list.
										if (adapter == null) {
											adapter = new LivingAdapter(ActLiving.this, data);
											lvLivingList.setAdapter(adapter);
										}
										adapter.notifyDataSetChanged();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
				// Runs right after the request is queued, since send returns before the response,
				// so the refresh indicator closes before data arrives.
				lvLivingList.stopRefresh();
			}

			@Override
			public void onLoadMore() {
				if (page < total) {
					// page advances before the request is sent, so the request asks for the next
					// page number.
					page++;
					HttpUtils http = new HttpUtils();

					RequestParams params = new RequestParams();
					params.addBodyParameter("categoryID", categoryID
							.get(sp_living_food.getSelectedItem()));
					params.addBodyParameter("pageIndex", page + "");
					params.addBodyParameter("nums", num + "");
					params.addBodyParameter("order", order + "");
					http.send(HttpMethod.POST, ConstantUrl.BASE
							+ ConstantUrl.LIVING_LIST, params,

					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(ActLiving.this,
									arg0.getExceptionCode() + ":" + arg1, Toast.LENGTH_SHORT)
									.show();
							// Both outcomes close the load-more indicator, so it never stays
							// spinning after a reply.
							lvLivingList.stopLoadMore();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							responseLiving = arg0.result;
							MULog.d("哈哈哈", responseLiving);
							try {
								JSONObject js = new JSONObject(responseLiving);
								String state = js.getJSONObject("json")
										.getString("state");

								if ("0".equals(state)) {
									Toast.makeText(
											ActLiving.this,
											js.getJSONObject("json").getString(
													"msg"), Toast.LENGTH_SHORT).show();

								} else {
									// totalPage is refreshed from each page, so a changed page
									// count on the server moves the stop point.
									total = Integer.valueOf(js
											.getJSONObject("json")
											.getJSONObject("data")
											.getString("totalPage"));

									JSONArray ja = js.getJSONObject("json")
											.getJSONObject("data")
											.getJSONArray("list");

									for (int i = 0; i < ja.length(); i++) {
										JSONObject jo = ja.getJSONObject(i);
										String contentID = jo
												.getString("contentID");
										String imgUrl = ConstantUrl.IMG_BASE
												+ jo.getString("imgUrl");
										String shopName = jo
												.getString("shopName");
										String titleName = jo
												.getString("titleName");
										String content = jo
												.getString("content");
										String trueMoney = jo
												.getString("trueMoney");
										String marketMoney = jo
												.getString("marketMoney");
										String browseCount = jo
												.getString("browseCount");
										String endDate = jo
												.getString("endDate");
										String address = jo
												.getString("address");
										String phoneNum = jo
												.getString("phoneNum");
										String categoryName = jo
												.getString("categoryName");
										LivingInfo livingInfo = new LivingInfo(
												contentID, imgUrl, shopName,
												titleName, content, trueMoney,
												marketMoney, browseCount,
												endDate, address, phoneNum,
												categoryName);
										data.add(livingInfo);
									}
									// adapter is set here, because total only exceeds 1 after a
									// category, sort or refresh success, and each of those leaves
									// an adapter set.
									adapter.notifyDataSetChanged();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
							lvLivingList.stopLoadMore();
						}

					});
				} else {
					// Reached when page >= total, including before any list has loaded, when total
					// is still 0.
					Toast.makeText(ActLiving.this, "到底了", Toast.LENGTH_SHORT).show();
					lvLivingList.stopLoadMore();
				}

			}

		});
	}

	@Override
	protected void onResume() {
		final SharedPreferences sp = getSharedPreferences("text",
				Context.MODE_PRIVATE);
		super.onResume();
		ArrayAdapter<String> adapterSort = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.orderbyprice));
		adapterSort
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_living_sort.setAdapter(adapterSort);
		int p = sp.getInt("position", 0);
		sp_living_sort.setSelection(p);
		sp_living_sort
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Maps spinner position to the server sort code, e.g. position 2 sends
						// order 3.
						order = position + 1;

						SharedPreferences sp = getSharedPreferences("text",
								Context.MODE_PRIVATE);

						// Stores the position so onResume and onRefresh can read it back; commit
						// writes synchronously.
						sp.edit().putInt("position", position).commit();

						MULog.d("order++++++", order + "");
						// Clears in place so the attached adapter empties at once while the
						// request runs.
						data.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						page = 1;

						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						params.addBodyParameter("order", order + "");
						params.addBodyParameter("categoryID", categoryID.get(sp_living_food.getSelectedItem()));
						params.addBodyParameter("pageIndex", page + "");
						params.addBodyParameter("nums", num + "");
						http.send(HttpMethod.POST, ConstantUrl.BASE
								+ ConstantUrl.LIVING_LIST, params,

						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								Toast.makeText(ActLiving.this,
										arg0.getExceptionCode() + ":" + arg1,
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								responseLiving = arg0.result;
								try {
									JSONObject js = new JSONObject(
											responseLiving);
									String state = js.getJSONObject("json")
											.getString("state");

									if ("0".equals(state)) {
										Toast.makeText(
												ActLiving.this,
												js.getJSONObject("json")
														.getString("msg"), Toast.LENGTH_SHORT)
												.show();
									} else {
										total = Integer.valueOf(js
												.getJSONObject("json")
												.getJSONObject("data")
												.getString("totalPage"));
										JSONArray ja = js
												.getJSONObject("json")
												.getJSONObject("data")
												.getJSONArray("list");
										// Clears again, since a refresh or load-more reply may
										// have appended to the list after the first clear.
										data.clear();
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											String contentID = jo
													.getString("contentID");
											String imgUrl = ConstantUrl.IMG_BASE
													+ jo.getString("imgUrl");
											String shopName = jo
													.getString("shopName");
											String titleName = jo
													.getString("titleName");
											String content = jo
													.getString("content");
											String trueMoney = jo
													.getString("trueMoney");
											String marketMoney = jo
													.getString("marketMoney");
											String browseCount = jo
													.getString("browseCount");
											String endDate = jo
													.getString("endDate");
											String address = jo
													.getString("address");
											String phoneNum = jo
													.getString("phoneNum");
											String categoryName = jo
													.getString("categoryName");
											LivingInfo livingInfo = new LivingInfo(
													contentID, imgUrl,
													shopName, titleName,
													content, trueMoney,
													marketMoney, browseCount,
													endDate, address, phoneNum,
													categoryName);
											data.add(livingInfo);
										}
										// A new adapter is attached on the same list, replacing
										// any adapter set by a category response.
										adapter = new LivingAdapter(
												ActLiving.this, data);
										lvLivingList.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

	}
	
	/**
	 * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
	 * always prompt.
	 */
	private long exitTime = 0;
	 @Override 
     public boolean onKeyDown(int keyCode, KeyEvent event) 
     {
		 if (keyCode == KeyEvent.KEYCODE_BACK 
                && event.getAction() == KeyEvent.ACTION_DOWN) { 
            // Exits only on a second press within 2000 ms, e.g. presses at t and t+1500 exit,
            // while t and t+2500 prompt twice and reset the timer.
            if ((System.currentTimeMillis() - exitTime) > 2000) { 
               Toast.makeText(getApplicationContext(), "再按一次退出程序",  
                      Toast.LENGTH_SHORT).show(); 
               exitTime = System.currentTimeMillis(); 
            } else { 
               finish(); 
               // Ends the whole process after finishing the activity, not just this screen.
               System.exit(0); 
            } 
            // Consuming the back press stops the default handling from closing the screen on the
            // first press.
            return true; 
         } 
         // Every key other than a back key press goes to the default handling.
         return super.onKeyDown(keyCode, event); 
         
     } 

}
