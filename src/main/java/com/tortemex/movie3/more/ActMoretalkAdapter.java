package com.tortemex.movie3.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.movie3.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter for the talk and VIP packages of ActMoreTalkBuy: the map keys "name", "type" (the
 * period label already made by the caller) and "price".
 */
public class ActMoretalkAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public ActMoretalkAdapter(Context context, ArrayList<HashMap<String, String>> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_package, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_package_name);
			holder.tvType = (TextView) convertView.findViewById(R.id.tv_package_type);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_package_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> item = data.get(position);
		holder.tvName.setText(item.get("name"));
		holder.tvType.setText(item.get("type"));
		holder.tvPrice.setText("￥" + item.get("price"));
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvType;
		private TextView tvPrice;
	}
}
