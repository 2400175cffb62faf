/*
 * Binds a list of LivingInfo entries to list rows using the view-holder pattern. A row is inflated
 * once, its child views are cached in a ViewHolder stored as the row's tag, and recycled rows
 * reuse that holder. Each getView call then loads the image and writes the shop name, title, both
 * prices and the raw browse count for that position.
 */
package com.tortemex.movie3.living;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.R;
import com.tortemex.movie3.model.LivingInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

class LivingAdapter extends BaseAdapter {
	private Context context;
	private List<LivingInfo> data;
	private LayoutInflater inflater;
	/**
	 * Keeps the caller's list reference, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public LivingAdapter(Context context, List<LivingInfo> data) {
		this.context = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are looked up once here.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_act_living_list, null);
 			holder.iv_imgUrl=convertView.findViewById(R.id.photo);
			holder.tv_shopName = convertView.findViewById(R.id.title);
 			holder.tv_titleName=convertView.findViewById(R.id.tv_content);
			holder.tv_trueMoney = convertView.findViewById(R.id.price);
			holder.tv_marketMoney = convertView.findViewById(R.id.value);
			holder.tv_browseCount = convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// A new BitmapUtils is created on every getView call.
		BitmapUtils bitmapUtils=new BitmapUtils(context);
		bitmapUtils.display(holder.iv_imgUrl,data.get(position).getImgUrl());
		holder.tv_shopName.setText(data.get(position).getShopName());
		holder.tv_titleName.setText(data.get(position).getTitleName());
		holder.tv_trueMoney.setText("￥"+data.get(position).getTrueMoney());
		String marketMoney="￥"+data.get(position).getMarketMoney();  
	 	SpannableString sp = new SpannableString(marketMoney); 
 		// Strikes through the whole market price string, currency sign included.
 		sp.setSpan(new StrikethroughSpan(), 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
 		holder.tv_marketMoney.setText(sp);
		// Shows the stored count as it is, without the increment that ActLivingInfo adds.
		holder.tv_browseCount.setText(data.get(position).getBrowseCount());
		return convertView;
	}
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		private ImageView iv_imgUrl;
 		private TextView tv_shopName;
		private TextView tv_titleName;
		private TextView tv_trueMoney;
		private TextView tv_marketMoney;
		private TextView tv_browseCount;
	}

}
