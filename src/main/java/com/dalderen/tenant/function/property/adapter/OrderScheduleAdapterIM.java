package com.dalderen.tenant.function.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.property.bean.PropertyServerDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that shows one schedule row per bean. getItem and getItemId always return null and 0, so
 * callers must read rows from the list directly.
 */
public class OrderScheduleAdapterIM extends BaseAdapter{

	private Context activity;
	private List<PropertyServerDetailBean> list;
	private List<ImageView> iconViews ;
	private List<ImageView> lineViews ;
	
	
	public OrderScheduleAdapterIM(Context activity,
			List<PropertyServerDetailBean> list) {
		super();
		this.activity = activity;
		this.list = list;
		
		iconViews = new ArrayList<ImageView>();
		lineViews = new ArrayList<ImageView>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if(convertView == null){
			hodler =new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_order_schedule_img,null);
			hodler.pro_server_im1 = ((ImageView)convertView.findViewById(R.id.img_schedule_icon));
			hodler.pro_server_im2 = ((ImageView)convertView.findViewById(R.id.img_schedule_line));
			convertView.setTag(hodler);
		}else{
			hodler=(ViewHodler)convertView.getTag();
		}
		// Every bind appends this row's views, recycled ones included, so indexes in these lists
		// follow bind order, not adapter position.
		iconViews.add(hodler.pro_server_im1);
		lineViews.add(hodler.pro_server_im2);
		
		// Each bind sets both views for its own position, since a recycled row keeps what it had:
		// the last row has no line below its icon, and the first row's icon is yellow.
		hodler.pro_server_im2.setVisibility(position == list.size()-1 ? View.GONE : View.VISIBLE);
		hodler.pro_server_im1.setBackgroundResource(position == 0 ? R.drawable.icon_dot_yellow : R.drawable.icon_dot_gray);
		
		return convertView;
	}

	class ViewHodler{
		private ImageView pro_server_im1;
		private ImageView pro_server_im2;
	}
}
