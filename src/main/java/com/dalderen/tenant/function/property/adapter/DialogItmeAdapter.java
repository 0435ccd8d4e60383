/*
 * Feeds a pick-list dialog from a list of AddressBean, one text row per entry, reusing the row
 * views that the list view hands back.
 */
package com.dalderen.tenant.function.property.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.bean.AddressBean;

import java.util.List;

/**
 * Rows of the pick list dialog: an entry's name, after its address when it has one.
 */
public class DialogItmeAdapter extends BaseAdapter {
    private Context context;
    private List<AddressBean> list;

    public DialogItmeAdapter(Context context, List<AddressBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so a null list never reaches here through the
        // list view.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the row layout's own size
            // parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_itme, parent, false);
        }
        AddressBean bean = list.get(position);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_dialog_item);
        // An empty or null address shows just the name. Otherwise the row shows the address, two
        // spaces, then the name: address "B2" and name "Gate" give "B2  Gate".
        tv.setText(TextUtils.isEmpty(bean.getAddress()) ? bean.getName() : bean.getAddress() + "  " + bean.getName());
        return convertView;
    }
}
