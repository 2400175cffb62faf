/*
 * Adapter that renders a caller-owned list of string maps as package rows: each map supplies the
 * name, an optional period label and the price, which is shown after a yuan sign.
 * ActMoretalkAdapter reuses it unchanged.
 */
package com.tortemex.movie3.model;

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
 * List adapter for the package rows of VideoPurchase: the map keys "name", "price" and, for talk
 * packages, "type" (the period label already made by the caller).
 */
public class PurchaseAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public PurchaseAdapter(Context context, ArrayList<HashMap<String, String>> data) {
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
			holder.tvName = convertView.findViewById(R.id.tv_package_name);
			holder.tvType = convertView.findViewById(R.id.tv_package_type);
			holder.tvPrice = convertView.findViewById(R.id.tv_package_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A missing "name" or "type" gives null from HashMap.get, and setText(null) leaves that
		// view empty.
		HashMap<String, String> item = data.get(position);
		holder.tvName.setText(item.get("name"));
		// Play packages have no period label; talk packages (ActMoretalkAdapter) have one.
		holder.tvType.setVisibility(item.containsKey("type") ? View.VISIBLE : View.GONE);
		// The text is set even when the label is hidden, so a recycled row never keeps an earlier
		// row's label.
		holder.tvType.setText(item.get("type"));
		// Example: a price of "30" displays as ￥30; the map holds only the number.
		holder.tvPrice.setText("￥" + item.get("price"));
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvType;
		private TextView tvPrice;
	}
}
