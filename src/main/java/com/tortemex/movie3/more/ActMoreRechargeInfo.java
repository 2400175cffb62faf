/*
 * Shows a recharge screen for phone top-ups, or for broadband when the "chargeStyle" extra is "2",
 * loads the amounts on offer from the server and submits a payment. onCreate sets up the two local
 * spinners and changes the labels for style "2". It then posts "class" to CHARGE_CREDIT, and only
 * that request's success callback fills data and gives sp_chargeMoney its adapter. The spinner
 * listeners share creditFlag and data to recompute tv_payMoney, and the pay dialog later sends
 * that text as finalPrice with the selected entry's chargeId. Both responses wrap their fields in
 * a "json" object, whose "state" of "0" means the server refused and whose "msg" gives the reason.
 */
package com.tortemex.movie3.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
import com.tortemex.movie3.model.MobileRecharge;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActMoreRechargeInfo extends ActBase implements View.OnClickListener{

	@ViewInject(R.id.iv_act_more_recharge_info_back)
	private ImageView iv_back;
	
	@ViewInject(R.id.btn_act_more_recharge_info_fen)
	private Button btn_showCredit;
	
	@ViewInject(R.id.ll_sendFlag)
	private LinearLayout ll_sendFlag;
	
	@ViewInject(R.id.ll_credit)
	private LinearLayout ll_credit;
	
	@ViewInject(R.id.ll_creditMoney)
	private LinearLayout ll_creditMoney;
	
	@ViewInject(R.id.sp_carrieroperator)
	private Spinner sp_carrieroperator;
	
	@ViewInject(R.id.sp_chargemoney)
	private Spinner sp_chargeMoney;
	
	@ViewInject(R.id.sp_use_credit)
	private Spinner sp_use_credit;
	
	/**
	 * Raw body of the last CHARGE_CREDIT response; responseString1 holds the last CHARGE_PAY body.
	 */
	private String responseString; 
	private String responseString1;
	
	/**
	 * Holds one entry per amount, in the same order as the sp_chargeMoney items, so a spinner
	 * position indexes straight into it. It stays empty until the list response is parsed.
	 */
	private List<MobileRecharge> data;
	/**
	 * creditFlag is "1" when credits lower the price and "2" when they don't, and it is sent as
	 * is. chargeStyle comes from the intent and is sent as "class". payMoney and chargeNumber are
	 * captured when payment is confirmed.
	 */
	private String chargeStyle, creditFlag, payMoney, chargeNumber;
	/**
	 * Its parity decides whether the credit button shows (even) or hides (odd) the credit panels.
	 */
	private Integer clickCount;
	
	@ViewInject(R.id.tv_act_more_recharge)
	private TextView tv_act_more_recharge;
	
	@ViewInject(R.id.tv_what)
	private TextView tv_what;
	
	@ViewInject(R.id.tv_sendCredit)
	private TextView tv_sendCredit;
	
	@ViewInject(R.id.tv_exchangeCredit)
	private TextView tv_exchangeCredit;
	
	@ViewInject(R.id.tv_exchangeMoney)
	private TextView tv_exchangeMoney;
	
	@ViewInject(R.id.tv_payMoney)
	private TextView tv_payMoney;
	
	@ViewInject(R.id.btn_pay)
	private Button btn_pay;
	
	@ViewInject(R.id.et_rechargeStyle)
	private EditText et_rechargeStyle;
	
	@ViewInject(R.id.tv_rechargeStyle)
	private TextView tv_rechargeStyle;
	
	private ArrayAdapter<String> adapter_usecredit;
	private ArrayAdapter<String> adapter_carrieroperator;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_recharge_info);
		// Must follow setContentView and come before any view field is used, or the injected
		// fields are still null.
		ViewUtils.inject(this);
		
		// Created before the listeners are attached because they read it and test isEmpty().
		data = new ArrayList<MobileRecharge>();
		clickCount = 0;
		
		//电信运营商初始化
		String [] carrieroperator = getResources().getStringArray(R.array.carrieroperator);
		// The credit listener compares the chosen text with "是" to decide whether credits are
		// used.
		String [] usecredit = getResources().getStringArray(R.array.yes_or_no);
		
		adapter_usecredit=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, usecredit);
		adapter_usecredit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_use_credit.setAdapter(adapter_usecredit);
		
		adapter_carrieroperator=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carrieroperator);
		adapter_carrieroperator.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_carrieroperator.setAdapter(adapter_carrieroperator);
		//spnnieo的选择监听事件
		sp_use_credit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {    
		
			// On "是", credit mode: shows the selected amount's exchange figures and sets the price
			// to amount minus exchange money, e.g. "50" with exchange money 5 shows 45. Any other
			// choice hides the credit row and shows the full amount.
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if("是".equals(usecredit[arg2])){
					creditFlag = "1";
					ll_creditMoney.setVisibility(View.VISIBLE);
					if(!data.isEmpty()){ // the amounts may not have arrived yet
						tv_exchangeCredit.setText(""+data.get(sp_chargeMoney.getSelectedItemPosition()).getExchangeCredit());
						tv_exchangeMoney.setText(data.get(sp_chargeMoney.getSelectedItemPosition()).getExchangeMoney()+"");
						// The selected item is the chargeMoney string and the subtrahend is read
						// back from the TextView just set, so both must be integer text or
						// Integer.valueOf throws NumberFormatException.
						Integer money = Integer.valueOf((String)sp_chargeMoney.getSelectedItem());
						Integer minus = Integer.valueOf(tv_exchangeMoney.getText().toString());
						tv_payMoney.setText((money - minus)+"");
					}
				}else{
					creditFlag = "2";
					ll_creditMoney.setVisibility(View.GONE);
					if(!data.isEmpty()){
						Integer money = Integer.valueOf((String)sp_chargeMoney.getSelectedItem());
						tv_payMoney.setText(""+money);
					}
				}
			}

			// Falls back to credit mode and shows the current amount's exchange figures, but
			// leaves tv_payMoney as it was.
			public void onNothingSelected(AdapterView<?> arg0) {
				creditFlag = "1";
				ll_creditMoney.setVisibility(View.VISIBLE);
				tv_exchangeCredit.setText(""+data.get(sp_chargeMoney.getSelectedItemPosition()).getExchangeCredit());
				tv_exchangeMoney.setText(data.get(sp_chargeMoney.getSelectedItemPosition()).getExchangeMoney()+"");
			}
		});
		//设置充值金额的选择监听事件
		sp_chargeMoney.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {    
		
			// Shows the bonus credit only when the entry's sendFlag is 1, otherwise the previous
			// text stays. It then recomputes the price, e.g. amount "100" with creditFlag "2"
			// gives 100.
			public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				if(data.get(arg2).getSendFlag() == 1){
					tv_sendCredit.setText(""+data.get(arg2).getSendCredit());
				}
				if(!data.isEmpty()){
					if("1".equals(creditFlag)){
						tv_exchangeCredit.setText(""+data.get(arg2).getExchangeCredit());
						tv_exchangeMoney.setText(data.get(arg2).getExchangeMoney()+"");
					}
					Integer money = Integer.valueOf((String)sp_chargeMoney.getSelectedItem());
					// A null creditFlag, before any credit choice, counts as not using credit, so
					// nothing is subtracted.
					Integer minus = "1".equals(creditFlag) ? Integer.valueOf(tv_exchangeMoney.getText().toString()) : 0;
					tv_payMoney.setText((money - minus)+"");
				}
				
			}

			// Shows the first entry's bonus credit and the full selected amount as the price.
			public void onNothingSelected(AdapterView<?> arg0) {
				tv_sendCredit.setText(""+data.get(0).getSendCredit());
				if(!data.isEmpty()){
					Integer money = Integer.valueOf((String)sp_chargeMoney.getSelectedItem());
					tv_payMoney.setText(""+money);
				}
			}
		});
		
		// Any value other than "2", including a missing extra, keeps the layout's default phone
		// labels.
		chargeStyle = getIntent().getStringExtra("chargeStyle");
		if("2".equals(chargeStyle)){
			tv_act_more_recharge.setText("宽带缴费");
			tv_what.setText("您正在使用宽带缴费");
			tv_rechargeStyle.setText("宽带号码：");
			et_rechargeStyle.setHint("请输入宽带号码");
		}
		
		// Uses the shared cookie store so session cookies go with the list request.
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("class", chargeStyle);
		http.configCookieStore(MyCookieStore.cookieStore);
		http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.CHARGE_CREDIT, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On failure only a toast appears, and data stays empty, so the price and pay
				// paths do nothing.
				Toast.makeText(ActMoreRechargeInfo.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				responseString = arg0.result;
				try {
					JSONObject js = new JSONObject(responseString);
					// A "state" of "0" is reported with the server's msg appended, and no list is
					// read.
					String state = js.getJSONObject("json").getString("state");
					js.getJSONObject("json").getString("msg");
					if("0".equals(state)){
						Toast.makeText(ActMoreRechargeInfo.this, "请求失败"+js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
					}else{
						// A missing or non-numeric field makes getInt throw JSONException, which
						// the catch below prints, and then sp_chargeMoney gets no adapter.
						JSONArray jsonArray = js.getJSONObject("json").getJSONObject("data").getJSONArray("list");
						System.out.println(jsonArray.toString());
						for(int i = 0; i < jsonArray.length(); i++){
							String chargeID = jsonArray.getJSONObject(i).getString("chargeId");
							String chargeMoney = jsonArray.getJSONObject(i).getString("charge");
							Integer sendFlag = jsonArray.getJSONObject(i).getInt("sendFlag");
							Integer sendCredit = jsonArray.getJSONObject(i).getInt("sendCredit");
							Integer exchangeCredit = jsonArray.getJSONObject(i).getInt("exchangeCredit");
							String exchangePrice = jsonArray.getJSONObject(i).getString("exchangePrice");
							MobileRecharge mobileRecharge = new MobileRecharge(chargeID, chargeMoney, sendFlag, sendCredit, exchangeCredit, exchangePrice);
							data.add(mobileRecharge);
						}
						// Labels are built from data in the same order, which keeps spinner
						// positions aligned with data indexes.
						List<String> list_chargeMoney = new ArrayList<String>();
						for(int i = 0; i < data.size(); i++){
							list_chargeMoney.add(data.get(i).getChargeMoney());
						}
						ArrayAdapter<String> adapter_chargeMoney=new ArrayAdapter<String>(ActMoreRechargeInfo.this, android.R.layout.simple_spinner_item, list_chargeMoney);
						adapter_chargeMoney.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Setting the adapter selects an item, after which the amount listener
						// fills the price fields.
						sp_chargeMoney.setAdapter(adapter_chargeMoney);
					}
				} catch (JSONException e) {
					// Parse errors are only printed, and the screen keeps whatever it showed
					// before.
					e.printStackTrace();
				}
			}
		});
		
		iv_back.setOnClickListener(this);
		btn_showCredit.setOnClickListener(this);
		btn_pay.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_act_more_recharge_info_back:
			finish();
			break;
		case R.id.btn_act_more_recharge_info_fen:
			// Example: the first click (count 0) shows the credit rows, the second (count 1) hides
			// them, and so on. The bonus row appears only if the selected amount has sendFlag 1.
			if(clickCount%2 == 0){
				if(!data.isEmpty() && data.get(sp_chargeMoney.getSelectedItemPosition()).getSendFlag() == 1){
					ll_sendFlag.setVisibility(View.VISIBLE);
				}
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
			// Money is deducted only from the confirm button. Cancel just closes the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("确认付款").setMessage("亲，您点击了付款按钮，确认后将从您的余额中扣除相应金额，是否确认付款？")
			.setIcon(R.drawable.ic_launcher)
			.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					//获取充值号码
					chargeNumber = et_rechargeStyle.getText().toString();
					payMoney = tv_payMoney.getText().toString();
					if(TextUtils.isEmpty(chargeNumber)){
						Toast.makeText(ActMoreRechargeInfo.this, "充值号码不能为空", Toast.LENGTH_SHORT).show();
					}else if(!data.isEmpty()){ // no amount to pay before the list has arrived
						HttpUtils http = new HttpUtils();
						RequestParams params = new RequestParams();
						// D_id falls back to an empty string when the preference is absent.
						String D_id = ActionCommon.readPreference(instance, "D_id", "");
						params.addBodyParameter("D_id", D_id);
						params.addBodyParameter("class", chargeStyle);
						MULog.d("classssssss", chargeStyle);
						params.addBodyParameter("number", chargeNumber);
						MULog.d("numberrrrrrrrr", chargeNumber);
						// The chargeId comes from the entry at the selected amount's position.
						params.addBodyParameter("chargeId", data.get(sp_chargeMoney.getSelectedItemPosition()).getChargeID());
						MULog.d("chargeIddddddddd", data.get(sp_chargeMoney.getSelectedItemPosition()).getChargeID());
						// finalPrice is the displayed text from the last price computation, not a
						// value recomputed here.
						params.addBodyParameter("finalPrice", payMoney );
						MULog.d("finalPriceeeeeeeee", payMoney);
						params.addBodyParameter("creditFlag", creditFlag);
						http.send(HttpRequest.HttpMethod.POST, ConstantUrl.BASE + ConstantUrl.CHARGE_PAY, params, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(ActMoreRechargeInfo.this, "连接不到服务器", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								responseString1 = arg0.result;
								System.out.println(arg0.result);
								try {
									JSONObject js = new JSONObject(responseString1);
									String state = js.getJSONObject("json").getString("state");
									String msg = js.getJSONObject("json").getString("msg");
									// A "state" of "0" is a failed payment. If msg is exactly
									// "请登录！", a dialog offers to open ActLogin, and its negative
									// button just closes it.
									if("0".equals(state)){
										Toast.makeText(ActMoreRechargeInfo.this, "付款失败"+js.getJSONObject("json").getString("msg"), Toast.LENGTH_SHORT).show();
										//如果没有登陆过
										if(msg.equals("请登录！")){
											AlertDialog.Builder builder=new AlertDialog.Builder(ActMoreRechargeInfo.this);
											builder.setTitle("请登录").setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
											.setIcon(R.drawable.ic_launcher)
											.setPositiveButton("跳到登录", new DialogInterface.OnClickListener() {	
												public void onClick(DialogInterface dialog, int which) {
													GetFocus4Edit.jump2Act(ActMoreRechargeInfo.this, ActLogin.class);
												}
											}).setNegativeButton("暂不登录", null).create();
											builder.show();
										}
									}else{
										// Any state other than "0" is treated as a successful
										// payment.
										Toast.makeText(ActMoreRechargeInfo.this, "付款成功", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
					
				}
			}).setNegativeButton("取消", null).create();
			builder.show();
			break;

		default:
			break;
		}
	}
}
