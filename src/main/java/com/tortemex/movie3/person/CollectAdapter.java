/*
 * List adapter for collected videos. Each row shows an image loaded through ImageLoader with
 * GetFocus4Edit's bitmap options, the video name, and a checkbox. Each item's getVisi flag decides
 * whether the checkbox is shown, and getIsCheck sets whether it is ticked. Toggling the box adds
 * or removes the item's id in the static ActPersonMyCollect.idList, which is the state this
 * adapter shares with that screen.
 */
package com.tortemex.movie3.person;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.model.VideoCollect;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseAdapter{

	private List<VideoCollect> data;
	private Context context;
	private LayoutInflater inflater;
	
	public CollectAdapter(Context context, List<VideoCollect> data){
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Leaves data and inflater null. getCount or getView on an adapter built this way throws
	 * NullPointerException.
	 */
	public CollectAdapter(){}
	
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
		// The row position is used as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its three views cached in a ViewHolder set as the tag. A
		// recycled convertView reuses that holder instead of looking the views up again.
		if(convertView ==null){
			holder = new ViewHolder();  
	        convertView = inflater.inflate(R.layout.item_collect_db, null);  
	        
			holder.iv_collectImg  = convertView.findViewById(R.id.iv_img);
			holder.tv_collectName = convertView.findViewById(R.id.tv_name);
			holder.cb			  = convertView.findViewById(R.id.cb_collect);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// An empty URL skips loading, so a recycled row keeps the image it showed before. For
		// "a.jpg" the loaded URL is IMG_BASE + "/a.jpg".
		if(!data.get(position).getImgUrl().equals("")){
			ImageLoader.getInstance().displayImage(ConstantUrl.IMG_BASE+"/"+ data.get(position).getImgUrl(),
					holder.iv_collectImg, GetFocus4Edit.getRoundBitmapOptions());
		}
		holder.tv_collectName.setText(data.get(position).getvName());
		// Both are Boolean objects unboxed by the if tests below, so a null from either getter
		// throws NullPointerException.
		Boolean b = data.get(position).getVisi();
		Boolean isCheck = data.get(position).getIsCheck();
		final String id =data.get(position).getId();
		
		if(b){
			holder.cb.setVisibility(View.VISIBLE);
		}else{
			holder.cb.setVisibility(View.GONE);
		}
		holder.cb.setOnCheckedChangeListener(null); // a recycled row's listener holds another row's id
		// setChecked runs while no listener is attached, so restoring a row's saved state never
		// changes idList.
		if(isCheck){
			holder.cb.setChecked(true);
		}else{
			holder.cb.setChecked(false);
		}
		
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				new ActPersonMyCollect();
				// When ticked and absent, the id is added. In every other case where idList
				// already holds the id, it is removed. This keeps each id at most once in the
				// list.
				if(isChecked&&!ActPersonMyCollect.idList.contains(id))  {
					ActPersonMyCollect.idList.add(id);
				}else if(ActPersonMyCollect.idList.contains(id)){
					ActPersonMyCollect.idList.remove(id);
				}
			}
		});
		
	return convertView;
	}

	class ViewHolder{
		private ImageView  iv_collectImg;
		private TextView tv_collectName;
		private CheckBox cb;
	}
		
}
