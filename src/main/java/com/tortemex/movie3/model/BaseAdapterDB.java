/*
 * Reuses BaseAdapterZB's row binding with the recommend-grid layout, its poster ImageView id and
 * its title TextView id.
 */
package com.tortemex.movie3.model;

import android.content.Context;

import com.tortemex.movie3.R;

import java.util.List;

/**
 * Grid adapter for on-demand cells: the poster and the title. It keeps the list it is
 * given, so callers may append to it and call notifyDataSetChanged.
 */
public class BaseAdapterDB extends BaseAdapterZB {

	public BaseAdapterDB(Context context, List<VideoZB> data) {
		super(context, data, R.layout.item_act_home_tv_gv_recommend, R.id.tj_item_image, R.id.recommendItemText);
	}
}
