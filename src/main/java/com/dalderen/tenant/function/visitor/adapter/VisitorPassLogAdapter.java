/*
 * Binds each pass record to a row showing its time, door, project and pass type. The day header's
 * visibility comes from the record's dateTitle flag. The adapter does not work out which row
 * starts a day; whoever builds the list sets that flag.
 */
package com.dalderen.tenant.function.visitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.visitor.bean.VisitorPassLogBean;

import java.util.List;

/**
 * A visitor's passes: time, door, project and way of passing, with the day above its first pass.
 */
public class VisitorPassLogAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorPassLogBean> list;

    public VisitorPassLogAdapter(Context context, List<VisitorPassLogBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_visitor_pass_log, parent, false);
        }
        VisitorPassLogBean bean = list.get(position);
        TextView date = (TextView) convertView.findViewById(R.id.tv_date);
        // Only dateTitle decides the header, so two rows of the same day both show it if both are
        // flagged.
        date.setVisibility(bean.isDateTitle() ? View.VISIBLE : View.GONE);
        // The header text is the date, two spaces, then the weekday; null parts print as "null"
        // through concatenation.
        date.setText(bean.getDate() + "  " + bean.getWeek());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(bean.getCurTime());
        ((TextView) convertView.findViewById(R.id.tv_device_name)).setText(bean.getDeviceName());
        ((TextView) convertView.findViewById(R.id.tv_project_name)).setText(bean.getProjectName());
        ((TextView) convertView.findViewById(R.id.tv_type_name)).setText(bean.getTypeName());
        return convertView;
    }
}
