/*
 * Shows one exercise offer received from the list screen and lets the user pay for it, optionally
 * deducting credit. A yes/no spinner sets creditFlag and recomputes the payable amount shown, as
 * money minus the exchange price. The pay button opens a confirmation dialog, then POSTs the
 * stored D_id, the offer id and creditFlag. A reply with state "0" is reported as a failure; if
 * its message asks for login, a second dialog offers to open the login screen. A toggle button
 * shows and hides the credit sections on alternate clicks.
 */
package com.tortemex.movie3.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class ActMoreExercisePay extends ActBase implements View.OnClickListener {
	
	/**
	 * 数据
	 */
	private MoreExercise moreExercise;
	/**
	 * Parsed from the offer's money string with Double.valueOf. A non-numeric value throws
	 * NumberFormatException and stops onCreate.
	 */
	private Double preMoney;
	/**
	 * Read from the payable text at the moment payment is confirmed.
	 */
	private String payMoney;
	/**
	 * String form of the offer's sendFlag, set only when the spinner selects yes.
	 */
	private String sendFlag;
	private ArrayAdapter<String> adapter_usecredit;
	/**
	 * 组件
	 */
	@ViewInject(R.id.iv_act_more_recharge_info_back)
	private ImageView iv_back;
	
	@ViewInject(R.id.tv_mainItemName)
	private TextView tv_mainItemName;
	@ViewInject(R.id.tv_mainItemNum)
	private TextView tv_mainItemNum;
	@ViewInject(R.id.tv_sendItemName)
	private TextView tv_sendItemName;
	@ViewInject(R.id.tv_sendItemNum)
	private TextView tv_sendItemNum;
	@ViewInject(R.id.tv_sendCredit)
	private TextView tv_sendCredit;
	@ViewInject(R.id.tv_exchangeCredit)
	private TextView tv_exchangeCredit;
	@ViewInject(R.id.tv_exchangeMoney)
	private TextView tv_exchangeMoney;
	@ViewInject(R.id.tv_mainItemMoney)
	private TextView tv_mainItemMoney;

	
	@ViewInject(R.id.btn_act_more_recharge_info_fen)
	private Button btn_showCredit;
	
	@ViewInject(R.id.ll_sendFlag)
	private LinearLayout ll_sendFlag;
	@ViewInject(R.id.tv_act_more_recharge)
	private TextView tv_act_more_recharge;
	
	@ViewInject(R.id.ll_creditMoney)
	private LinearLayout ll_creditMoney;
	
	@ViewInject(R.id.tv_payMoney)
	private TextView tv_payMoney;
	
	//是否使用行动币抵扣
	@ViewInject(R.id.sp_use_credit)
	private Spinner sp_use_credit;
	
	@ViewInject(R.id.ll_credit)
	private LinearLayout ll_credit;
	
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	/**
	 * "1" means deduct with credit and "0" means no deduction. It is sent as the "exchange"
	 * parameter and stays "0", as the price shown, until the spinner reports a choice.
	 */
	private String creditFlag = "0";
	/**
	 * Counts toggle-button clicks: an even count shows the credit sections and an odd count hides
	 * them.
	 */
	private Integer clickCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_exercise_pay);
		ViewUtils.inject(this);

		// The list screen puts this extra under "moreExercise". If the activity starts without it,
		// moreExercise is null and the next line throws.
		moreExercise = (MoreExercise) getIntent().getSerializableExtra("moreExercise");
		preMoney = Double.valueOf(moreExercise.getMoney());
		tv_mainItemMoney.setText(moreExercise.getMoney());
		
		tv_mainItemName.setText(moreExercise.getMainItemName());
		tv_mainItemNum.setText(moreExercise.getMainItemNum() + "");
		tv_sendItemName.setText(moreExercise.getSendItemName());
		tv_sendItemNum.setText(moreExercise.getSendItemNum() + "");

		// The listener compares the selected entry with the literal "是" (yes), so any other entry
		// counts as no.
		final String [] usecredit = getResources().getStringArray(R.array.yes_or_no);
		adapter_usecredit = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, usecredit);// 适配器
		adapter_usecredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_use_credit.setAdapter(adapter_usecredit);
		sp_use_credit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if ("是".equals(usecredit[arg2])) {
					creditFlag = "1";
					sendFlag = moreExercise.getSendFlag() + "";
					// A sendFlag of "1" shows the credit the offer grants and "0" shows zero. Any
					// other value leaves the field unchanged.
					if (sendFlag.equals("1")) {
						tv_sendCredit.setText(moreExercise.getSendCredit()+ "");
						
					}else if (sendFlag.equals("0")) {
						tv_sendCredit.setText("0");
					}
					tv_exchangeCredit.setText(moreExercise.getExchangeCredit() + "");
					tv_exchangeMoney.setText(moreExercise.getExchangePrice()+"");
					ll_creditMoney.setVisibility(View.VISIBLE);
					preMoney = Double.valueOf(moreExercise.getMoney());
					// Example: money "30" and exchange price 5 give 30.0 - 5 = 25.0. The result is
					// a double, so whole amounts print with a trailing .0.
					Integer minus = Integer.valueOf(tv_exchangeMoney.getText().toString());
					tv_payMoney.setText((preMoney - minus) + "");
				}else{
					creditFlag = "0";
					// Without deduction, the granted credit is shown whatever sendFlag is, and the
					// full price comes back.
					tv_sendCredit.setText(moreExercise.getSendCredit()+"");
					ll_creditMoney.setVisibility(View.GONE);
					preMoney = Double.valueOf(moreExercise.getMoney());
					tv_payMoney.setText(preMoney + "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				// Sets the flag to deduct and shows the credit section, but the payable amount is
				// not recalculated here.
				creditFlag = "1";
				ll_creditMoney.setVisibility(View.VISIBLE);
				tv_exchangeCredit.setText(moreExercise.getExchangeCredit() + "");
				tv_exchangeMoney.setText(moreExercise.getExchangePrice()+"");
			}
		});
		
		// Shows the full price before any selection event. The spinner listener can overwrite it
		// when a selection is reported.
		preMoney = Double.valueOf(moreExercise.getMoney());
		tv_payMoney.setText(preMoney + "");
		iv_back.setOnClickListener(this);
		btn_showCredit.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		ll_credit.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_act_more_recharge_info_back:
			finish();
			break;
		case R.id.btn_act_more_recharge_info_fen:
			// Example: the first click (count 0) shows the three sections, the second (count 1)
			// hides them, and the third shows them again. Choosing yes in the spinner can also
			// make ll_creditMoney visible, apart from this toggle.
			if (clickCount%2 == 0) {
				ll_sendFlag.setVisibility(View.VISIBLE);
				ll_credit.setVisibility(View.VISIBLE);
				ll_creditMoney.setVisibility(View.VISIBLE);
				
			}else{
				ll_sendFlag.setVisibility(View.GONE);
				ll_credit.setVisibility(View.GONE);
				ll_creditMoney.setVisibility(View.GONE);
			}
			clickCount ++;
			break;
		case R.id.btn_pay:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认付款").setMessage("亲，您点击了付款按钮，确认后将从您的余额中扣除相应金额，是否确认付款？")
					.setIcon(R.drawable.ic_launcher).setPositiveButton("确认", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read at confirmation time, so it reflects the last spinner choice.
							payMoney = tv_payMoney.getText().toString();
							HttpUtils http = new HttpUtils();
							RequestParams params = new RequestParams();
					        // The D_id value is read from saved preferences each time payment is
					        // confirmed.
					        String D_id = ActionCommon.readPreference(instance, "D_id","");
							params.addBodyParameter("D_id", D_id);
							// 活动ID
							params.addBodyParameter("id", moreExercise.getId()+"");
							//"是否使用行动币抵扣",0表示不使用行动币，1表示使用行动币抵扣
							params.addBodyParameter("exchange", creditFlag);

							// Cached responses for this HttpUtils instance expire after 10 * 1000
							// ms, which is 10 seconds.
							http.configCurrentHttpCacheExpiry(10 * 1000);
							http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.EXERCISE_PAY,params,
									new RequestCallBack<String>() {
										@Override
										public void onFailure(HttpException arg0,String arg1) {
											Toast.makeText(ActMoreExercisePay.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
										}
										@Override
										public void onSuccess(ResponseInfo<String> arg0) {
											String result = arg0.result;
											JSONObject js;
											try {
												js = new JSONObject(result);
												String state = js.getJSONObject("json").getString("state");
												// msg is read before branching, so a reply without
												// "msg" throws JSONException even when the state
												// means success, and no toast appears.
												String msg = js.getJSONObject("json").getString("msg");
												if("0".equals(state))//失败：0
													{
														Toast.makeText(ActMoreExercisePay.this,"付款失败" + msg, Toast.LENGTH_SHORT).show();
														// The login prompt appears only when msg matches
														// this exact text; any other failure shows just the
														// toast.
														if (msg.equals("请登录！")) {
															AlertDialog.Builder builder = new AlertDialog.Builder(ActMoreExercisePay.this);
															builder.setTitle("请登录")
																	.setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
																	.setIcon(R.drawable.ic_launcher)
																	.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {
								
																		@Override
																		public void onClick(
																				DialogInterface dialog,int which) {
																	// Opens the login screen through a helper, leaving
																	// this activity on the back stack.
																	GetFocus4Edit.jump2Act(ActMoreExercisePay.this, ActLogin.class);
																		}
								
																	}).setNegativeButton("暂不登录", null)
																	.create();
															builder.show();
														}
													}else{
														Toast.makeText(ActMoreExercisePay.this, "付款成功", Toast.LENGTH_SHORT).show();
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
