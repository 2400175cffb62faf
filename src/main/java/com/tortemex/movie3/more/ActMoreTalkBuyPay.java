/*
 * Shows a purchase screen for one package and sends its payment. onCreate posts the intent's class
 * and id to the detail endpoint and fills the name, price, type, credit and description views from
 * the reply. A yes/no spinner and the count and credit-count buttons then recompute the total as
 * price × num, minus the per-exchange amount × creditnum when credit use is on, and never let it
 * go below zero. The pay button asks for confirmation, then posts the stored D_id, package id, num
 * and num2, and offers a login dialog when the reply's message is "请登录！". price stays null until a
 * successful detail reply, and the four count handlers do nothing until then.
 */
package com.tortemex.movie3.more;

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
import com.tortemex.movie3.model.MoreExercise;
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

public class ActMoreTalkBuyPay extends ActBase implements View.OnClickListener{


	/**
	 * Parity of this counter drives the btn_detail_fen toggle: an even count shows the credit
	 * rows, an odd count hides them.
	 */
	private Integer clickCount = 0;

	/**
	 * Package count. It starts at 1, the minus button can take it down to 0, and it is sent as
	 * "num" when paying.
	 */
	private Integer num = 1;
	private Integer creditnum = 0; //积分兑换次数
	private ArrayAdapter<String> adapter_usecredit;
	/**
	 * Discount in whole units: the per-exchange amount × creditnum, or 0 when creditFlag is not
	 * "1".
	 */
	private Integer minus;
	/**
	 * preMoney − minus, clamped to 0.0, and written to the pay-amount view.
	 */
	private Double endprice;
	/**
	 * Every total calculation and the "num2" pay parameter compare this against "1".
	 */
	private String creditFlag = "1"; //是否使用积分兑换
	/**
	 * price × num, before any credit discount.
	 */
	private Double preMoney;

	private String name;
	/**
	 * Null until the detail reply reaches the price field, and the count handlers use that null as
	 * their "not loaded" guard. An empty reply value becomes "0.0".
	 */
	private String price;
	/**
	 * A blank value becomes "0". In the spinner's yes branch, "1" shows sendCredit, "0" shows 0,
	 * and any other value leaves the text as it was.
	 */
	private String sendFlag; //是否赠送积分
	private Integer sendCredit; //可赠送积分
	private Integer exchangeCredit; //兑换积分
	private String exchangePrice; //积分兑换金额
	private String payMoney;//支付金额
	private MoreExercise moreExercise;
	/**
	 * Both come from intent extras and are posted to the detail request; packageId is also posted
	 * as "id" on payment.
	 */
	private String class1;
	private String packageId;

	@ViewInject(R.id.iv_act_video_purchase_detail_backup)
	private ImageView iv_detail_back;

	@ViewInject(R.id.tv_video_detail_name)
	private TextView tv_detail_name;

	@ViewInject(R.id.tv_video_detail_price)
	private TextView tv_detail_price;

	@ViewInject(R.id.tv_video_detail_type)
	private TextView tv_detail_type;

	@ViewInject(R.id.ll_video_detail_type)
	private LinearLayout ll_type;


	@ViewInject(R.id.iv_video_detail_plus)
	private ImageView iv_detail_plus;

	@ViewInject(R.id.iv_video_detail_minus)
	private ImageView iv_detail_minus;

	@ViewInject(R.id.tv_video_detail_num)
	private TextView tv_detail_num;


	@ViewInject(R.id.btn_video_detail_fen)
	private Button btn_detail_fen;

	@ViewInject(R.id.ll_video_detail_sendFlag)
	private LinearLayout ll_sendFlag;

	@ViewInject(R.id.tv_video_detail_sendCredit)
	private TextView tv_detail_sendCredit;

	@ViewInject(R.id.sp_video_detail_use_credit)
	private Spinner sp_detail_use_credit;

	@ViewInject(R.id.ll_video_detail_credit)
	private LinearLayout ll_credit;

	@ViewInject(R.id.tv_video_detail_exchangeCredit)
	private TextView tv_detail_exchangeCredit;

	@ViewInject(R.id.tv_video_detail_exchangeMoney)
	private TextView tv_detail_exchangeMoney;

	@ViewInject(R.id.iv_video_detail_creditminus)
	private ImageView iv_detail_creditminus;

	@ViewInject(R.id.iv_video_detail_creditplus)
	private ImageView iv_detail_creditplus;

	@ViewInject(R.id.tv_video_detail_creditnum)
	private TextView tv_detail_creditnum;

	@ViewInject(R.id.ll_video_detail_exchangeMoney)
	private LinearLayout ll_creditMoney;

	@ViewInject(R.id.ll_video_detail_creditMoney)
	private LinearLayout ll_detail_creditMoney;

	@ViewInject(R.id.btn_video_detail_pay)
	private Button btn_detail_pay;

	@ViewInject(R.id.tv_video_detail_payMoney)
	private TextView tv_detail_payMoney;

	@ViewInject(R.id.tv_video_detail_describe)
	private TextView tv_detail_describe;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_purchase_detail);
		ViewUtils.inject(this);

		ll_type.setVisibility(View.VISIBLE);

		Intent intent=this.getIntent();

		class1 = intent.getStringExtra("class1");
		// The package id arrives under the extra key "getlistformbuy".
		packageId =intent.getStringExtra("getlistformbuy");

		MULog.d("id",packageId);
		MULog.d("classssssss",class1);
		// The request is asynchronous, so the code from the spinner setup onward runs before the
		// reply arrives.
		HttpUtils http = new HttpUtils();
		RequestParams param = new RequestParams();
		param.addBodyParameter("class", class1);
		param.addBodyParameter("id", packageId);


		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.TALK_BUY_DETAIL,
				param, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						MULog.d("onfailure","套餐详情请求失败");
						Toast.makeText(ActMoreTalkBuyPay.this, exception.getExceptionCode()+":"+message, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String responseString = response.result;
						MULog.d("aaaaaaaaaaaaaaa3", responseString);
						JSONObject js;

						try {
							js = new JSONObject(responseString);

							// The reply is expected to wrap "state" and "msg" in a "json" object.
							// A state of "0" only shows msg, and any other state reads the "data"
							// object.
							String state =js.getJSONObject("json").getString("state");
							String msg =js.getJSONObject("json").getString("msg");
							MULog.d("后台停止的业务",msg);
							MULog.d("state", state);
							int id;
							// On state "0", price stays null, so the count and credit buttons stay
							// inactive for the life of the screen.
							if("0".equals(state)){

								Toast.makeText(ActMoreTalkBuyPay.this, js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
							}

							else{
								JSONObject jo =js.getJSONObject("json").getJSONObject("data");
								MULog.d("aaaaaaaaddddd",""+jo);

								id = jo.getInt("id");

								MULog.d("idddddddddd", id+"");



								name = jo.getString("name");
								MULog.d("nameeeeeeeeeeee",name);
								// Empty name, type and describe values are shown as two spaces.
								if(name.equals("")){
									tv_detail_name.setText("  ");
								}else{
								tv_detail_name.setText(name);
								}
								price = jo.getString("price");
								// An empty price is replaced with "0.0" so that the later
								// Double.valueOf calls get a parseable number.
								if(price.equals("")){
									price = "0.0";
									preMoney = Double.valueOf(price);
									tv_detail_price.setText(price);
									tv_detail_payMoney.setText(preMoney + "");
								}else{
									tv_detail_price.setText(price);
									tv_detail_payMoney.setText(price);
								}

								String type = jo.getString("type");
								// Type "1" shows 限分钟数, and any other non-empty value shows 包月.
								if(type.equals("")){
									tv_detail_type.setText("  ");
								}else if(type.equals("1")){
									tv_detail_type.setText("限分钟数");
								}else{
									tv_detail_type.setText("包月");
								}

								sendFlag=jo.getString("sendFlag");
								// getInt throws a JSONException when the field is missing or not
								// numeric. The catch below then stops filling, leaving every later
								// field at its previous value while price may already be set.
								sendCredit = jo.getInt("sendCredit");
								if(sendFlag.equals("")){
									sendFlag = "0";
								}
								exchangeCredit =jo.getInt("exchangeCredit");
								// Kept as a string. The spinner's yes branch shows it in
								// tv_detail_exchangeMoney, and the totals parse it back from that
								// view.
								exchangePrice = jo.getString("exchangePrice");

								String describe = jo.getString("describe");
								if(describe.equals("")){
									tv_detail_describe.setText("  ");
								}else{
								tv_detail_describe.setText(describe);
								}


							}

						} catch (JSONException e) {
							// Parse failures are only printed; no message is shown to the user.
							e.printStackTrace();
						}


					}


				});


		// The initial counts of 1 and 0 are shown before any reply.
		tv_detail_num.setText(num + "");
		tv_detail_creditnum.setText(creditnum + "");
		/**
		 * 是否使用积分兑换spinner adapter
		 */
		final String[] usecredit = getResources().getStringArray(R.array.yes_or_no);
		adapter_usecredit = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, usecredit);
		adapter_usecredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp_detail_use_credit.setAdapter(adapter_usecredit);
		// The listener is attached after this call. Any selection callback that arrives while
		// price is still null only records creditFlag.
		sp_detail_use_credit.setSelection(1);
		sp_detail_use_credit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				if (price == null) { // the first selection comes before the detail; its reply shows the price
					creditFlag = "否".equals(usecredit[position]) ? "0" : "1";
					return;
				}
				// "否" branch: the credit-money row is hidden and the total is price × num with no
				// discount.
				if("否".equals(usecredit[position])){

					tv_detail_payMoney.setText(endprice + "");
					creditFlag = "0";
					tv_detail_sendCredit.setText(sendCredit + "");
					ll_detail_creditMoney.setVisibility(View.GONE);
					preMoney = Double.valueOf(price) * num;
					tv_detail_payMoney.setText(preMoney + "");
				}else{

					// Yes branch: shows the credit amounts and subtracts the discount.
					creditFlag = "1";
					if(sendFlag.equals("1")){
						tv_detail_sendCredit.setText(sendCredit + "");
					}else if(sendFlag.equals("0")){
						tv_detail_sendCredit.setText("0");
					}

					tv_detail_exchangeCredit.setText(exchangeCredit + "");
					tv_detail_exchangeMoney.setText(exchangePrice);
					ll_detail_creditMoney.setVisibility(View.VISIBLE);
					ll_creditMoney.setVisibility(View.VISIBLE);
					// Example: price "30", num 2, exchange text "5", creditnum 1 gives 60.0 − 5 =
					// 55.0.
					preMoney = Double.valueOf(price) * num;
					// The discount is the per-exchange amount parsed from the displayed text times
					// creditnum, so that text must hold an integer string.
					minus = "1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString()) * creditnum : 0;
					endprice = preMoney - minus;
					// The total never goes below zero.
					if(endprice < 0){
						endprice = 0.0;
					}
					tv_detail_payMoney.setText(endprice + "");
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// With no selection, credit use is off, but the pay amount shown is not recomputed
				// here.
				creditFlag = "0";
				ll_detail_creditMoney.setVisibility(View.GONE);
				tv_detail_exchangeCredit.setText(exchangeCredit + "");
				tv_detail_exchangeMoney.setText(exchangePrice + "");
			}
		});

		iv_detail_back.setOnClickListener(this);
		btn_detail_fen.setOnClickListener(this);
		btn_detail_pay.setOnClickListener(this);
		ll_credit.setOnClickListener(this);
		iv_detail_minus.setOnClickListener(this);
		iv_detail_plus.setOnClickListener(this);
		iv_detail_creditminus.setOnClickListener(this);
		iv_detail_creditplus.setOnClickListener(this);




	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_act_video_purchase_detail_backup:
				this.finish();
				break;
			case R.id.iv_video_detail_minus:
				if (price == null) { // the detail has not arrived
					break;
				}
				num = num - 1;
				// Clamps num at 0. For example, 0 − 1 shows the toast and resets num to 0.
				if(num < 0){
					Toast.makeText(this, "购买套餐数目不可再减少", Toast.LENGTH_SHORT).show();
					num = 0;
				}
				// Keeps creditnum ≤ num, so lowering num to 1 with creditnum 2 drops creditnum to
				// 1.
				if(creditnum > num){ // no more exchanges than packages
					creditnum = num;
					tv_detail_creditnum.setText(creditnum + "");
				}
				preMoney = Double.valueOf(price) * num;

				// Example: price "30", num 2, exchange text "5", creditnum 1 gives preMoney 60.0,
				// minus 5, endprice 55.0. With creditnum 20, the result is 60.0 − 100, clamped to
				// 0.0.
				minus = "1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString()) * creditnum : 0;
				endprice = preMoney - minus;
				if(endprice < 0){
					endprice = 0.0;
				}
				tv_detail_payMoney.setText(endprice + "");
				tv_detail_num.setText(num + "");
				break;
			case R.id.iv_video_detail_plus:
				if (price == null) { // the detail has not arrived
					break;
				}
				// Raising num never changes creditnum, so the discount stays the same and the
				// total rises by one price.
				num = num + 1;
				tv_detail_num.setText(num + "");
				preMoney = Double.valueOf(price) * num;

				minus = "1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString()) * creditnum : 0;
				endprice = preMoney - minus;
				if(endprice < 0){
					endprice = 0.0;
				}
				tv_detail_payMoney.setText(endprice + "");

				break;
			case R.id.btn_video_detail_fen:
				// Even clicks show the three credit rows and odd clicks hide them; nothing is
				// recomputed.
				if(clickCount % 2 == 0){
					ll_sendFlag.setVisibility(View.VISIBLE);
					ll_credit.setVisibility(View.VISIBLE);
					ll_creditMoney.setVisibility(View.VISIBLE);
				}else{
					ll_sendFlag.setVisibility(View.GONE);
					ll_credit.setVisibility(View.GONE);
					ll_creditMoney.setVisibility(View.GONE);

				}
				clickCount = clickCount + 1;
				break;
			case R.id.iv_video_detail_creditminus:
				if (price == null) { // the detail has not arrived
					break;
				}
				// creditnum cannot go below 0; a decrement from 0 shows the toast and leaves 0.
				creditnum = creditnum - 1;
				if(creditnum < 0){
					Toast.makeText(this, "积分兑换次数不可再减少", Toast.LENGTH_SHORT).show();
					creditnum = 0;
				}
				preMoney = Double.valueOf(price) * num;

				minus = "1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString()) * creditnum : 0;
				endprice = preMoney - minus;
				if(endprice < 0){
					endprice = 0.0;
				}
				tv_detail_creditnum.setText(creditnum + "");
				tv_detail_payMoney.setText(endprice + "");
				break;
			case R.id.iv_video_detail_creditplus:
				if (price == null) { // the detail has not arrived
					break;
				}
				creditnum = creditnum + 1;
				// creditnum cannot exceed num. For example, with num 2, a step from 2 to 3 shows
				// the toast and resets creditnum to 2.
				if(creditnum > num){
					Toast.makeText(this, "积分兑换次数不可多于购买套餐数目", Toast.LENGTH_SHORT).show();
					creditnum = num;
				}
				preMoney = Double.valueOf(price) * num;

				minus = "1".equals(creditFlag) ? Integer.valueOf(tv_detail_exchangeMoney.getText().toString()) * creditnum : 0;
				endprice = preMoney - minus;
				if(endprice < 0){
					endprice = 0.0;
				}
				tv_detail_creditnum.setText(creditnum + "");
				tv_detail_payMoney.setText(endprice + "");
				break;

			case R.id.btn_video_detail_pay:
				// No request is made until the positive button is pressed; "取消" only dismisses the
				// dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("确认付款")
						.setMessage("亲，您点击了付款按钮，确认后将从您的余额中扣除相应金额，是否确认付款？")
						.setIcon(R.drawable.ic_launcher)
						.setPositiveButton("确认", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								payMoney = tv_detail_payMoney.getText().toString();

								HttpUtils http = new HttpUtils();
								RequestParams params = new RequestParams();

								// The D_id preference defaults to "" when it has never been
								// stored.
								String D_id =ActionCommon.readPreference(instance, "D_id", "");
								params.addBodyParameter("D_id", D_id);
								params.addBodyParameter("id", packageId);
								MULog.d("IIIIIIIIIdddddddd",packageId);
								// The type parameter is always "4" here.
								params.addBodyParameter("type", "4");
								MULog.d("cccccclasssss",class1);
								// The pay request may be sent before the detail reply; num then
								// holds its initial value of 1.
								params.addBodyParameter("num", num.toString());
								MULog.d("nummmmmmmmmmm",num+"");
								// When credit use is off, "0" is sent regardless of creditnum.
								params.addBodyParameter("num2", "1".equals(creditFlag) ? creditnum.toString() : "0");
								MULog.d("num2222222222",creditnum+"");

								// The cache expiry is set to 10,000 ms for this HttpUtils
								// instance.
								http.configCurrentHttpCacheExpiry(1000 * 10);

								http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.PACKET_PAY,
										params, new RequestCallBack<String>() {

											@Override
											public void onFailure(HttpException exception, String message) {

												Toast.makeText(ActMoreTalkBuyPay.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
											}

											@Override
											public void onSuccess(ResponseInfo<String> response) {
												String responseString = response.result;

												MULog.d("resulttttttttt", responseString);
												JSONObject js;
												try {
													js = new JSONObject(responseString);
													String state = js.getJSONObject("json").getString("state");
													MULog.d("stateeeee", state);
													String msg = js.getJSONObject("json").getString("msg");


													// State "0" shows "付款失败" plus msg. Only a msg of
													// exactly "请登录！" also opens the login dialog.
													if ("0".equals(state)) {
														Toast.makeText(ActMoreTalkBuyPay.this, "付款失败"+msg, Toast.LENGTH_SHORT).show();
														if(msg.equals("请登录！")){

															AlertDialog.Builder builder = new AlertDialog.Builder(ActMoreTalkBuyPay.this);
															builder.setTitle("请登录")
																	.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
																	.setIcon(R.drawable.ic_launcher)
																	.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(DialogInterface dialog, int which) {
																			// The positive button opens ActLogin; "暂不登录" has no
																			// listener and only closes the dialog.
																			GetFocus4Edit.jump2Act(ActMoreTalkBuyPay.this, ActLogin.class);
																		}
																	})
																	.setNegativeButton("暂不登录", null).create();
															builder.show();
														}
													}else {
														// Any state other than "0" is treated as a
														// successful payment.
														Toast.makeText(ActMoreTalkBuyPay.this, "付款成功", Toast.LENGTH_SHORT).show();

													}

												} catch (JSONException e) {
													// A malformed pay reply is only printed, so the user
													// sees neither a success nor a failure message.
													e.printStackTrace();
												}

											}

										});


							}
						}).setNegativeButton("取消", null).create();
				builder.show();


				break;

		}


	}


}
