/*
 * Binds a List<VideoZB> to rows of a layout chosen by the constructor: each row shows the item's
 * vName and loads its imgUrl through the global ImageLoader. Subclasses pass another layout with
 * matching view ids. The list is held by reference, so count and items always reflect its current
 * contents.
 */
package com.tortemex.movie3.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortemex.movie3.R;

import java.util.List;

/**
 * List adapter for live channel rows: the channel image and its name. It keeps the list it is
 * given, so callers may append to it and call notifyDataSetChanged.
 */
public class BaseAdapterZB extends BaseAdapter {
	private List<VideoZB> data;
	private LayoutInflater inflater;
	/**
	 * The row layout resource and the ids of the ImageView and TextView inside it; getView finds
	 * both views by these ids.
	 */
	private int layout, imageId, nameId;

	public BaseAdapterZB(Context context, List<VideoZB> data) {
		this(context, data, R.layout.item_act_home_tv_station, R.id.TVStationItemImg, R.id.TVStationItemText);
	}

	/** The same rows in another layout, with the ids of its image and its name. */
	protected BaseAdapterZB(Context context, List<VideoZB> data, int layout, int imageId, int nameId) {
		this.data = data;
		inflater = LayoutInflater.from(context);
		this.layout = layout;
		this.imageId = imageId;
		this.nameId = nameId;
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
		// The position doubles as the id, so ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its two views cached in a ViewHolder tag; a recycled row
		// reuses the cached views and skips findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(layout, parent, false);
			holder.ivImg = convertView.findViewById(imageId);
			holder.tvName = convertView.findViewById(nameId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoZB video = data.get(position);
		holder.tvName.setText(video.getvName());
		// imgUrl is already absolute (IMG_BASE + the reply's imgUrl).
		ImageLoader.getInstance().displayImage(video.getImgUrl(), holder.ivImg);
		return convertView;
	}

	class ViewHolder {
		private ImageView ivImg;
		private TextView tvName;
	}
}
