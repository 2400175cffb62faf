/*
 * Adapter that renders each map's title in an item_search_title row, over a list the caller owns
 * and may refill before notifyDataSetChanged.
 */
package com.tortemex.movie3.schooltv;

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
 * List adapter for the search suggestions of ActSchoolTVDbSearch: the map key "title" per row.
 */
public class ActSearchAdapter extends BaseAdapter {
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public ActSearchAdapter(Context context, ArrayList<HashMap<String, String>> data) {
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
		// Only inflation is skipped for a recycled row; the title view is looked up again on every
		// call, as no holder is cached.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search_title, parent, false);
		}
		TextView tvTitle = convertView.findViewById(R.id.tv_search_title);
		// A map without "title" gives null, which leaves the row empty.
		tvTitle.setText(data.get(position).get("title"));
		return convertView;
	}
}
