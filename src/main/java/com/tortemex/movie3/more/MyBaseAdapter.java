/*
 * Binds a list of MoreExercise records to rows of the item_act_more_exercise layout. The list is
 * kept by reference, so its current size and contents decide the row count and what each row
 * shows. Row views are recycled: a new row gets a ViewHolder stored as its tag, and a reused row
 * gets the holder back from that tag. The list must be non-null, because getCount calls size on it
 * directly.
 */
package com.tortemex.movie3.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.movie3.R;
import com.tortemex.movie3.model.MoreExercise;

import java.util.List;

/**
 * 我的练习适配器
 *
 */
class MyBaseAdapter extends BaseAdapter {
	//数据源
	private List<MoreExercise> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The inflater is created once here and reused for every new row.
	 */
	public MyBaseAdapter(Context context,List<MoreExercise> data){
		this.data = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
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
		// The id is just the position, so ids change if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder = new ViewHolder();
			// Inflates with a null parent, so the row keeps no layout parameters from the list.
			convertView = inflater.inflate(R.layout.item_act_more_exercise, null);
			holder.tv_exerciseName = convertView.findViewById(R.id.tv_exerciseName);
			holder.tv_mainItemName = convertView.findViewById(R.id.tv_mainItemName);
			holder.tv_mainItemNum = convertView.findViewById(R.id.tv_mainItemNum);
			holder.tv_sendItemName = convertView.findViewById(R.id.tv_sendItemName);
			holder.tv_sendItemNum = convertView.findViewById(R.id.tv_sendItemNum);
			holder.tv_decorate = convertView.findViewById(R.id.tv_event_meal);
			holder.tv_money = convertView.findViewById(R.id.tv_event_list_price);
			holder.tv_endTime = convertView.findViewById(R.id.tv_event_endTime);
			
			// Storing the holder lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Text is set on every call, both new and recycled, so a reused row never keeps the
		// previous item's text.
		holder.tv_exerciseName.setText(data.get(position).getExerciseName());
		holder.tv_decorate.setText(data.get(position).getDecorate());
		holder.tv_money.setText(data.get(position).getMoney());
		holder.tv_endTime.setText(data.get(position).getEndTime());
		return convertView;
	}
			
	/**
	 * Caches the row's TextViews, looked up once per inflated row.
	 */
	class  ViewHolder{
		private TextView tv_exerciseName;//活动名称
		private TextView tv_mainItemName;
		private TextView tv_mainItemNum;
		private TextView tv_sendItemName;
		private TextView tv_sendItemNum;
		private TextView tv_decorate;
		private TextView tv_money;
		private TextView tv_endTime;
		
	}
}
