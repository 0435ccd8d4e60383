/*
 * Binds each progress step of an order to two text views, its content and its time. The views are
 * cached in a holder kept as the row's tag, so recycled rows skip the lookups.
 */
package com.dalderen.tenant.function.property.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.property.bean.PropertyServerDetailBean;

import java.util.List;

/**
 * The text column of an order's progress: one row per step, its name and who, then its time. It
 * runs beside OrderScheduleAdapterIM, which draws the dots and lines of the same rows.
 */
public class OrderScheduleAdapterTV extends BaseAdapter {

	private Context activity;
	private List<PropertyServerDetailBean> list;

	public OrderScheduleAdapterTV(Context activity, List<PropertyServerDetailBean> list) {
		super();
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, because there is no empty fallback here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		// A new row gets its holder attached as its tag, and a recycled row reads it back. This
		// only works because every row is built by this branch.
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adpter_order_schedule_tv, null);
			hodler.tv_schedule_content = (TextView) convertView.findViewById(R.id.tv_schedule_content);
			hodler.tv_schedule_time = (TextView) convertView.findViewById(R.id.tv_schedule_time);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		PropertyServerDetailBean bean = list.get(position);
		String who = bean.getParameter();
		// A null or empty parameter adds nothing; otherwise two spaces separate it from the type,
		// so type "已接单" and parameter "W1" give "已接单  W1". A null type prints as "null" through
		// string concatenation.
		hodler.tv_schedule_content.setText(bean.getType() + (who == null || who.isEmpty() ? "" : "  " + who));
		hodler.tv_schedule_time.setText(bean.getTime());
		return convertView;
	}

	/**
	 * Holds the two text views of a row, so getView finds them without searching the layout again.
	 */
	class ViewHodler {
		private TextView tv_schedule_content;
		private TextView tv_schedule_time;
	}
}
