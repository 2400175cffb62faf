/*
 * Shows one LivingInfo entry handed over as the Parcelable intent extra "livingInfo". onCreate
 * sets the layout, binds the views, fills the texts and images, then wires up the back and call
 * buttons. The browse count from the entry is raised by one and written to two text views, while
 * the list adapter shows the raw count. The call button asks for confirmation in a dialog before
 * starting a phone call, and shows a toast instead when the entry has no phone number.
 */
package com.tortemex.movie3.living;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.model.LivingInfo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActLivingInfo extends ActBase
{
	private RelativeLayout rl_call;
	/**
	 * Read from the intent in onCreate; a missing extra leaves it null, and the getters that
	 * follow then throw NullPointerException.
	 */
	LivingInfo livingInfo;
	@ViewInject(R.id.iv_act_person_myinformation_back)
	private ImageView iv_back;
	@ViewInject(R.id.iv_imgUrl)
	private ImageView iv_imgUrl;
	@ViewInject(R.id.iv_shopImgUrl)
	private ImageView iv_shopImgUrl;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.tv_shopName)
	private TextView tv_shopName;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_phoneNum)
	private TextView tv_phoneNum;
	@ViewInject(R.id.tv_trueMoney)
	private TextView tv_trueMoney;
	@ViewInject(R.id.tv_marketMoney)
	private TextView tv_marketMoney;
	@ViewInject(R.id.tv_endDate)
	private TextView tv_endDate;
	@ViewInject(R.id.tv_living_info_count)
	private TextView tv_browseCount;
	@ViewInject(R.id.tv_productInfo)
	private TextView tv_productInfo;
	@ViewInject(R.id.tv_living_info_count)
	private TextView tv_living_count;
	@ViewInject(R.id.tv_quan)
	private TextView tv_product;
	/**
	 * Browse count shown on this screen, one above the value carried in livingInfo.
	 */
	private int count;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_living_information);
		// Looked up by id rather than through an annotation, so it is set even before
		// ViewUtils.inject runs.
		rl_call=findViewById(R.id.rl_call);
		livingInfo=getIntent().getParcelableExtra("livingInfo");
		// Fills the @ViewInject fields from the layout set above, so it must run after
		// setContentView and before any of those fields is used.
		ViewUtils.inject(this);		
		BitmapUtils bitmapUtils=new BitmapUtils(this);
		bitmapUtils.display(iv_imgUrl,livingInfo.getImgUrl());
		// Both image views load the same URL from getImgUrl, so the shop image shows the entry's
		// own picture.
		bitmapUtils.display(iv_shopImgUrl, livingInfo.getImgUrl());
		// Shows the stored browse count plus one. A null or non-numeric count throws
		// NumberFormatException.
		count=Integer.parseInt(livingInfo.getBrowseCount())+1;
		tv_count.setText(count+"");
		tv_shopName.setText(livingInfo.getShopName());
		tv_content.setText(livingInfo.getTitleName());
		tv_address.setText(livingInfo.getAddress());
		tv_phoneNum.setText(livingInfo.getPhoneNum());
		//设置会员价格
		tv_trueMoney.setText("￥"+livingInfo.getTrueMoney());
		//设置原价,中间取消线
		String marketMoney="￥"+livingInfo.getMarketMoney();  
	 	 SpannableString sp = new SpannableString(marketMoney);
 		// The strikethrough runs from index 0 to the full length, so the currency sign and the
 		// whole amount are crossed out.
 		sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 		tv_marketMoney.setText(sp);
		String  str = livingInfo.getEndDate();
		// Keeps the first eleven characters of the end date; a null value throws
		// NullPointerException, and a string shorter than eleven characters throws
		// StringIndexOutOfBoundsException.
		String str_date=str.substring(0, 11);
		tv_endDate.setText("截止日期："+str_date);
		// Writes the same raised count that tv_count already shows.
		tv_browseCount.setText(count+"");
		tv_productInfo.setText(livingInfo.getContent());
		tv_product.setText(livingInfo.getTitleName());
		iv_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		rl_call.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// Only a non-null, non-empty number opens the confirmation dialog; anything else
				// falls through to the toast.
				if(livingInfo.getPhoneNum()!=null&&!livingInfo.getPhoneNum().toString().equals("")){
					AlertDialog.Builder builder=new AlertDialog.Builder(v.getContext());
					builder.setTitle("是否拨打电话？");
					builder.setIcon(R.drawable.more3);
					builder.setPositiveButton("确定",
							new AlertDialog.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_CALL places the call directly instead of opening the
									// dialer, which Android allows only with the call-phone
									// permission; without it startActivity throws
									// SecurityException.
									Intent intent = new Intent(
											Intent.ACTION_CALL,Uri.parse("tel:"+livingInfo.getPhoneNum().toString()));
									startActivity(intent);
								}
							});
					// The negative button has an empty listener, so tapping it only dismisses the
					// dialog.
					builder.setNegativeButton("取消",new AlertDialog.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.create();
					builder.show();					
				}
				else {
					Toast.makeText(getApplicationContext(), "商家没有输入电话！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	
}
}
