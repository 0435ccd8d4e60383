/*
 * Binds a list of VisitorListBean records to contact rows showing name, phone and a letter header.
 * getView reuses inflated rows through a ViewHolder kept in the view's tag. It then upper-cases
 * the row's first sort letter and asks getPositionForSection for the first row in the whole list
 * with that letter; only that first row shows the header.
 */
package com.dalderen.tenant.function.visitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes the owner makes to this list appear after
	 * notifyDataSetChanged.
	 */
	private List<VisitorListBean> personList;
	private Activity context;

	public ContactsListAdapter(List<VisitorListBean> personList, Activity context) {
		this.personList = personList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_list, null);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter_title);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_call_name);
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_call_phone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null sort-letter string throws NullPointerException in these lookups; catching it
		// leaves the header as it was but still fills in name and phone.
		try {
			int section = getSectionForPosition(position);

			// With sort letters a, A, B, row 1 maps to 'A', whose first row is 0, so its header is
			// hidden; row 2 maps to 'B', first found at 2, so its header shows.
			if (position == getPositionForSection(section)) {
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetter.setText(personList.get(position).getSortLetters());
			} else {
				holder.tvLetter.setVisibility(View.GONE);

			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		holder.tvName.setText(personList.get(position).getName());
		holder.tvNumber.setText(personList.get(position).getPhone());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvLetter;
		TextView tvName;
		TextView tvNumber;
	}

	private char getSectionForPosition(int position) {
		return personList.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * Scans from the top on every call, so cost grows with the list; returns -1 when no row's
	 * first letter matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = personList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
