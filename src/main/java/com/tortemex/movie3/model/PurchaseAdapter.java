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
 * List adapter for the package rows of VideoPurchase: the map keys "name" and "price".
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
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_package_name);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_package_price);
			// These packages have no period label.
			convertView.findViewById(R.id.tv_package_type).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(data.get(position).get("name"));
		holder.tvPrice.setText("￥" + data.get(position).get("price"));
		return convertView;
	}

	class ViewHolder {
		private TextView tvName;
		private TextView tvPrice;
	}
}
