/*
 * Shows one package's detail screen and turns the user's choices into a payment request. onCreate
 * posts the stored D_id, the package id and the type taken from the intent, then fills the labels
 * from the reply and keeps price, credit values and sendFlag in fields. The credit spinner sets
 * creditFlag, and each count button recomputes the amount due as price × num minus exchange money
 * × creditnum. The deduction applies only while creditFlag is "1", and the result is floored at
 * zero. The pay button confirms in a dialog, then posts num and the exchange count, and offers the
 * login screen when the reply asks for login.
 */
package com.tortemex.movie3.model;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播套餐详情
 */
public class VideoPurchaseDetail extends ActBase implements View.OnClickListener {

	@ViewInject(R.id.iv_act_video_purchase_detail_backup)
	private ImageView iv_detail_back;
	
	@ViewInject(R.id.tv_video_detail_name)
	private TextView tv_detail_name;
	@ViewInject(R.id.tv_video_detail_describe)
	private TextView tv_detail_describe;
	@ViewInject(R.id.tv_video_detail_price)
	private TextView tv_detail_price;
	@ViewInject(R.id.tv_video_detail_payMoney)
	private TextView tv_detail_payMoney;
	@ViewInject(R.id.tv_video_detail_num)
	private TextView tv_detail_num;
	@ViewInject(R.id.iv_video_detail_minus)
	private ImageView iv_detail_minus;
	@ViewInject(R.id.iv_video_detail_plus)
	private ImageView iv_detail_plus;
	@ViewInject(R.id.btn_video_detail_fen)
	private Button btn_detail_fen;//用于显示或隐藏积分相关布局
	@ViewInject(R.id.ll_video_detail_sendFlag)
	private LinearLayout ll_sendFlag;
	@ViewInject(R.id.tv_video_detail_sendCredit)
	private TextView tv_detail_sendCredit;
	@ViewInject(R.id.tv_video_detail_exchangeCredit)
	private TextView tv_detail_exchangeCredit;
	@ViewInject(R.id.tv_video_detail_exchangeMoney)
	private TextView tv_detail_exchangeMoney;
	@ViewInject(R.id.ll_video_detail_exchangeMoney)
	private LinearLayout ll_creditMoney;
	@ViewInject(R.id.ll_video_detail_credit)
	private LinearLayout ll_credit;
	@ViewInject(R.id.sp_video_detail_use_credit)
	private Spinner sp_detail_use_credit;
	private ArrayAdapter<String> adapter_usecredit;
	@ViewInject(R.id.iv_video_detail_creditminus)
	private ImageView iv_detail_creditminus;
	@ViewInject(R.id.iv_video_detail_creditplus)
	private ImageView iv_detail_creditplus;
	@ViewInject(R.id.tv_video_detail_creditnum)
	private TextView tv_detail_creditnum;
	@ViewInject(R.id.btn_video_detail_pay)
	private Button btn_detail_pay;
	@ViewInject(R.id.ll_video_detail_creditMoney)
	private LinearLayout ll_detail_creditMoney;
	/**
	 * In credit mode, "1" shows sendCredit as the credit granted and "0" shows 0 instead; it is
	 * set only by the detail reply.
	 */
	private String sendFlag;//用于记录判断是否赠送积分的标志
	/**
	 * Read by every recompute and by the payment request: "1" subtracts exchanges, "0" ignores
	 * creditnum and sends num2 as "0".
	 */
	private String creditFlag="1";//启用积分的标志，默认为1，表示启动积分
	/**
	 * Amount due after the deduction, never below 0.0; it is written to tv_detail_payMoney after
	 * each change.
	 */
	private Double endprice;//最终价格
	private Double preMoney;//初始价格，未减积分
	/**
	 * Whole-number deduction: exchange money label × creditnum, or 0 while credit is off.
	 */
	private Integer minus;//积分抵扣的金额
	/**
	 * Its parity decides the toggle: an even count shows the credit layouts, and an odd count
	 * hides them.
	 */
	private Integer click_count=0;//记录点击按钮的次数，用于隐藏或显示积分布局
	private String payMoney;
	
	private Integer sendCredit;//付款成功赠送积分
	private Integer exchangeCredit;
	private String exchangePrice;
	private String packageId;
	private String class1;
	private String price;
	private Integer num=1;//套餐数量，初始值是1，点击按钮-1，点击按钮+1
	/**
	 * Kept between 0 and num by the count handlers, so there are never more exchanges than
	 * packages.
	 */
	private Integer creditnum=0;//积分兑换个数
	private MoreExercise moreExercise;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_purchase_detail);
		ViewUtils.inject(this);
		Intent intent=getIntent();
		class1=intent.getStringExtra("class1");
		packageId=intent.getStringExtra("purchaselist");
		MULog.d("id", packageId);
		MULog.d("classssssss", class1);
		HttpUtils http=new HttpUtils();
		RequestParams params=new RequestParams();
		String D_id=ActionCommon.readPreference(instance, "D_id", "");
		params.addBodyParameter("D_id", D_id);
		params.addBodyParameter("id", packageId);
		params.addQueryStringParameter("class", class1);//套餐类型
		// Cached responses for this HttpUtils instance expire after 1000*10 = 10000 ms.
		http.configCurrentHttpCacheExpiry(1000*10);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PACKET_DETAIL, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(VideoPurchaseDetail.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String response=arg0.result;
				MULog.d("aaaaaaaaaaaaaaaaa2", ""+response);
				try {
					JSONObject js=new JSONObject(response);
					String state=js.getJSONObject("json").getString("state");
					// A state of "0" only shows the server message, so price stays null and every
					// money handler keeps returning early.
					if ("0".equals(state)) {
						Toast.makeText(VideoPurchaseDetail.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}else {
						JSONObject ja=js.getJSONObject("json").getJSONObject("data");
						ja.getInt("id");
						String name=ja.getString("name");
						tv_detail_name.setText(name);
						// Stored as text and parsed with Double.valueOf on each recompute; once it
						// is non-null the early-return guards stop firing.
						price=ja.getString("price");
						tv_detail_price.setText(price);
						// The amount due starts at one package's price with no deduction, matching
						// num=1 and creditnum=0.
						tv_detail_payMoney.setText(price);
						String describe=ja.getString("describe");
						tv_detail_describe.setText(describe);
						MULog.d("describeeeeeee", describe);
						sendCredit=ja.getInt("sendCredit");
						tv_detail_sendCredit.setText(String.valueOf(sendCredit));
						exchangeCredit=ja.getInt("exchangeCredit");
						tv_detail_exchangeCredit.setText(String.valueOf(exchangeCredit));
						// Recomputes read this value back from tv_detail_exchangeMoney with
						// Integer.valueOf, so whole-number text is expected.
						exchangePrice=ja.getString("exchangePrice");//便于显示积分兑换金额
						tv_detail_exchangeMoney.setText(exchangePrice);
						sendFlag=ja.getString("sendFlag");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		tv_detail_num.setText(num+"");
		tv_detail_creditnum.setText(creditnum+"");
		// The handler decides by each entry's text, so only an entry equal to "否" turns credit off
		// and every other entry turns it on.
		final String[] usecredit=getResources().getStringArray(R.array.yes_or_no);
		adapter_usecredit=new ArrayAdapter<String>(VideoPurchaseDetail.this, android.R.layout.simple_spinner_item, usecredit);
		adapter_usecredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_detail_use_credit.setAdapter(adapter_usecredit);
		// Index 1 is the default; if the spinner reports it before the detail arrives, only
		// creditFlag is set.
		sp_detail_use_credit.setSelection(1);//默认选择启用积分
		sp_detail_use_credit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (price == null) { // the first selection comes before the detail; its reply shows the price
					creditFlag = "否".equals(usecredit[arg2]) ? "0" : "1";
					return;
				}
				// With credit off, the amount due is price × num with no deduction.
				if ("否".equals(usecredit[arg2])) {
					tv_detail_payMoney.setText(endprice+"");
					creditFlag="0";
					tv_detail_sendCredit.setText(String.valueOf(sendCredit));
					ll_detail_creditMoney.setVisibility(View.GONE);
					preMoney=Double.valueOf(price)*num;
					tv_detail_payMoney.setText(String.valueOf(preMoney));
				}else {
					creditFlag="1";
					if (sendFlag.equals("1")) {
						tv_detail_sendCredit.setText(String.valueOf(sendCredit));
					}else if (sendFlag.equals("0")) {
						tv_detail_sendCredit.setText("0");
					}
					tv_detail_exchangeCredit.setText(String.valueOf(exchangeCredit));
					tv_detail_exchangeMoney.setText(exchangePrice);
					ll_detail_creditMoney.setVisibility(View.VISIBLE);
					ll_creditMoney.setVisibility(View.VISIBLE);
					// Example: price "30", num 2, exchange money 10 and creditnum 1 give 60.0 − 10
					// = 50.0.
					preMoney=Double.valueOf(price)*num;
					minus=Integer.valueOf(tv_detail_exchangeMoney.getText().toString())*creditnum;
					endprice=preMoney-minus;
					// Example: price "5", num 1 and exchange money 10 × 1 give −5.0, which is
					// shown as 0.0.
					if (endprice<0) {
						endprice=0.0;
					}
					tv_detail_payMoney.setText(endprice+"");
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// With no selection credit counts as off and the deduction row is hidden, but the
				// amount label is left as it was.
				creditFlag="0";
				ll_detail_creditMoney.setVisibility(View.GONE);
				tv_detail_exchangeCredit.setText(String.valueOf(exchangeCredit));
				tv_detail_exchangeMoney.setText(exchangePrice+"");//便于显示积分兑换金额
			}
		});
		iv_detail_back.setOnClickListener(this);//回退
		btn_detail_fen.setOnClickListener(this);//显示或隐藏积分布局
		btn_detail_pay.setOnClickListener(this);//付款
		ll_credit.setOnClickListener(this);
		iv_detail_minus.setOnClickListener(this);//购买计数减
		iv_detail_plus.setOnClickListener(this);//购买计数加
		iv_detail_creditminus.setOnClickListener(this);//积分计数减
		iv_detail_creditplus.setOnClickListener(this);//积分计数加
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_act_video_purchase_detail_backup:
			finish();
			break;
		case R.id.iv_video_detail_minus:
			if (price == null) { // the detail has not arrived
				break;
			}
			// The count may reach 0 but not below: from 0, a tap gives −1, shows the toast and
			// resets to 0.
			num=num-1;
			if (num<0) {
				Toast.makeText(this,"购买套餐数目不可再减少", Toast.LENGTH_SHORT).show();
				num=0;
			}
			// Example: num 2 and creditnum 2, then minus gives num 1, so creditnum is cut to 1 and
			// its label updated.
			if (creditnum>num) { // no more exchanges than packages
				creditnum=num;
				tv_detail_creditnum.setText(creditnum+"");
			}
			preMoney=Double.valueOf(price)*num;
			minus="1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString())*creditnum : 0;
			endprice=preMoney-minus;
			if (endprice<0) {
				endprice=0.0;
			}
			tv_detail_payMoney.setText(endprice+"");
			
			tv_detail_num.setText(num+"");
			break;
		case R.id.iv_video_detail_plus:
			if (price == null) { // the detail has not arrived
				break;
			}
			// Nothing caps the package count; each tap adds one package's price to preMoney.
			num=num+1;
			tv_detail_num.setText(num+"");
			preMoney=Double.valueOf(price)*num;
			minus="1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString())*creditnum : 0;
			endprice=preMoney-minus;
			if (endprice<0) {
				endprice=0.0;
			}
			tv_detail_payMoney.setText(endprice+"");
			break;
		case R.id.btn_video_detail_fen:
			// Taps alternate: the first shows the three credit layouts and the second hides them.
			if (click_count%2==0) {
				ll_sendFlag.setVisibility(View.VISIBLE);
				ll_credit.setVisibility(View.VISIBLE);
				ll_creditMoney.setVisibility(View.VISIBLE);
			}else {
				ll_sendFlag.setVisibility(View.GONE);
				ll_credit.setVisibility(View.GONE);
				ll_creditMoney.setVisibility(View.GONE);
			}
			click_count++;
			break;
		case R.id.iv_video_detail_creditminus:
			if (price == null) { // the detail has not arrived
				break;
			}
			// Floored at 0 with a toast, like the package count.
			creditnum=creditnum-1;
			if (creditnum<0) {
				Toast.makeText(this,"积分兑换次数不可再减少", Toast.LENGTH_SHORT).show();
				creditnum=0;
			}
			preMoney=Double.valueOf(price)*num;
			minus="1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString())*creditnum : 0;
			endprice=preMoney-minus;
			if (endprice<0) {
				endprice=0.0;
			}
			tv_detail_creditnum.setText(creditnum+"");
			tv_detail_payMoney.setText(endprice+"");
			break;
		case R.id.iv_video_detail_creditplus:
			if (price == null) { // the detail has not arrived
				break;
			}
			creditnum=creditnum+1;
			// Example: num 2 and creditnum 2, then plus gives 3, which is above num, so it returns
			// to 2 with a toast.
			if (creditnum>num) {
				Toast.makeText(this,"积分兑换次数不可多于购买套餐数目", Toast.LENGTH_SHORT).show();
				creditnum=num;
			}
			preMoney=Double.valueOf(price)*num;
			// When credit is off, creditnum still changes and is shown, but it does not lower the
			// amount.
			minus="1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString())*creditnum : 0;
			endprice=preMoney-minus;
			if (endprice<0) {
				endprice=0.0;
			}
			tv_detail_creditnum.setText(creditnum+"");
			tv_detail_payMoney.setText(endprice+"");
			break;
		case R.id.btn_video_detail_pay:
			// Nothing is sent until the user confirms; cancelling only closes the dialog.
			AlertDialog.Builder builder=new AlertDialog.Builder(VideoPurchaseDetail.this);
			builder.setTitle("确认付款").setMessage("亲，您点击了付款按钮，确认后将从您的余额中扣除相应金额，是否确认付款？")
			.setIcon(R.drawable.ic_launcher).setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					payMoney=tv_detail_payMoney.getText().toString();
					HttpUtils http=new HttpUtils();
					RequestParams params=new RequestParams();
					// D_id is read again at confirm time, so a login made after the page opened is
					// used.
					String D_id=ActionCommon.readPreference(instance, "D_id", "");
					params.addBodyParameter("D_id", D_id);
					params.addBodyParameter("id", packageId);
					MULog.d("IIIIIIIIIdddddddd", packageId);
					params.addBodyParameter("type", class1);//套餐类型
					MULog.d("cccccclasssss", class1);
					// num goes as text, with the value the count buttons left it at.
					params.addBodyParameter("num", num.toString());//购买套餐的数量
					MULog.d("nummmmmmmmmmm", String.valueOf(num));
					// num2 is the number of credit exchanges (none while credit is off) and num is the number of packages.
					params.addBodyParameter("num2", "1".equals(creditFlag) ? creditnum.toString() : "0");//积分兑换次数
					MULog.d("num2222222222", String.valueOf(creditnum));
					http.configCurrentHttpCacheExpiry(1000*10);
					http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE+ConstantUrl.PACKET_PAY, params, new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(VideoPurchaseDetail.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String result=arg0.result;
							MULog.d("resulttttttttt", result);
							try {
								JSONObject js=new JSONObject(result);
								// "state" and "msg" are both read before the branch, so a reply
								// without msg ends in the JSONException catch.
								String state=js.getJSONObject("json").getString("state");
								MULog.d("stateeeee", state);
								String msg=js.getJSONObject("json").getString("msg");
								if ("0".equals(state)) {
									Toast.makeText(VideoPurchaseDetail.this, "付款失败"+msg, Toast.LENGTH_SHORT).show();
									// The login prompt appears only when msg equals this exact
									// text; any other failure shows just the toast.
									if (msg.equals("请登录！")) {
										AlertDialog.Builder builder=new AlertDialog.Builder(VideoPurchaseDetail.this);
										builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？").setIcon(R.drawable.ic_launcher).
										setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												GetFocus4Edit.jump2Act(VideoPurchaseDetail.this, ActLogin.class);
											}
										}).setNegativeButton("暂不登录", null).create();
										builder.show();
									}
								}else {
									// On success only a toast is shown; the counts and amount stay
									// as they were.
									Toast.makeText(VideoPurchaseDetail.this, "付款成功", Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
				}
			}).setNegativeButton("取消", null).create();
			builder.show();
			
			break;

		default:
			break;
		}
	}
}
