/*
 * Adapter over a List<MoreInfo> the caller owns, rendering each entry's title and time into
 * item_news rows with convertView and ViewHolder recycling.
 */
package com.tortemex.movie3.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.movie3.R;

import java.util.List;

/**
 * List adapter for news rows: title and time of each MoreInfo.
 */
public class NewsAdapter extends BaseAdapter {
	private List<MoreInfo> data;
	private LayoutInflater inflater;

	public NewsAdapter(Context context, List<MoreInfo> data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Reads the list live, so callers can change it and then call notifyDataSetChanged.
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
		// Inflating with the parent and attachToRoot false keeps item_news's layout params without
		// adding the row to the list.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_news, parent, false);
			holder.tvTitle = convertView.findViewById(R.id.tv_news_title);
			holder.tvTime = convertView.findViewById(R.id.tv_news_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(data.get(position).getTitle());
		// content is never shown; only title and time are bound.
		holder.tvTime.setText(data.get(position).getTime());
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle;
		private TextView tvTime;
	}
}
