/*
 * Binds phone contacts or visitors to a contact row with name, phone and a letter header. A row
 * shows the header only when it is the first row with that letter, which getPositionForSection
 * finds. That method is public, so callers may also use it to jump to a letter's first row.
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

/**
 * The user's visitors sorted by index letter, the letter shown above the first row of its group.
 */
public class SortVisitorAdapter extends BaseAdapter {
    private Activity context;
    private List<VisitorListBean> list;

    public SortVisitorAdapter(Activity context, List<VisitorListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_contacts_list, parent, false);
        }
        VisitorListBean bean = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter_title);
        // Every row needs a non-empty sortLetters, because charAt(0) is read here and in
        // getPositionForSection. With letters A, B, B, row 2 looks up 'B', finds row 1 first and
        // so hides its own header.
        if (position == getPositionForSection(bean.getSortLetters().charAt(0))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(bean.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_call_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_call_phone)).setText(bean.getPhone());
        return convertView;
    }

    /**
     * The first row whose index letter is the given one, or -1 when none is.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Scans from the top, so each call can take a full pass over the list. Each row's
            // letter is upper-cased before the comparison.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
