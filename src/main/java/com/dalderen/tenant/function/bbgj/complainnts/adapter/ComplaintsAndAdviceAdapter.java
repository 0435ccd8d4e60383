/*
 * Binds a list of complaint and suggestion records to rows of a ListView. getCount reports the
 * list size, and getView inflates a row only when none is recycled, caching its six TextViews in a
 * holder stored as the row's tag. On every call it fills those views from the bean at that
 * position, coloring the type and status labels by matching their text against fixed values.
 */
package com.dalderen.tenant.function.bbgj.complainnts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.bean.ComplaintsAndSuggestionBean;

import java.util.List;

public class ComplaintsAndAdviceAdapter extends BaseAdapter {

    private Context activity;
    /**
     * Rows read this list directly, so a change the caller makes to it shows after
     * notifyDataSetChanged.
     */
    private List<ComplaintsAndSuggestionBean> list;

    public ComplaintsAndAdviceAdapter(Context context, List<ComplaintsAndSuggestionBean> list) {
        this.activity = context;
        this.list = list;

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
        ViewHodler hodler = null;
        // A recycled row already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_bbgj_complaints_list, null);
            hodler.name = (TextView) convertView.findViewById(R.id.adp_com_name_tv);
            hodler.title = (TextView) convertView.findViewById(R.id.adp_com_title_tv);
            hodler.conten = (TextView) convertView.findViewById(R.id.adp_com_content_tv);
            hodler.time = (TextView) convertView.findViewById(R.id.adp_com_time_tv);
            hodler.type = (TextView) convertView.findViewById(R.id.adp_com_type_tv);
            hodler.status = (TextView) convertView.findViewById(R.id.adp_com_status_tv);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // All six views are set again below, so nothing from the row's previous item stays
        // visible.
        ComplaintsAndSuggestionBean bean = list.get(position);
        hodler.name.setText("提交人:" + bean.getCreateUser());
        hodler.conten.setText(bean.getContents());
        hodler.title.setText(bean.getComplaintCode());
        hodler.time.setText("提交时间:" + bean.getCreateTime());
        // equals is called on the type name itself, so a null type name throws
        // NullPointerException here. As for the status below, any other type name is gray.
        if (bean.getInfoTypeName().equals("投诉")) {
            hodler.type.setTextColor(Color.parseColor("#EDAE37"));
        } else if (bean.getInfoTypeName().equals("建议")) {
            hodler.type.setTextColor(Color.RED);
        } else {
            hodler.type.setTextColor(Color.GRAY);
        }

        hodler.type.setText(bean.getInfoTypeName());
        // The status gets one of three colors: the first fixed value shares the type's hex color,
        // the second is red, and any other text is gray.
        if (bean.getStatus().equals("已回复")) {
            hodler.status.setTextColor(Color.parseColor("#EDAE37"));
        } else if (bean.getStatus().equals("待回复")) {
            hodler.status.setTextColor(Color.RED);
        } else {
            hodler.status.setTextColor(Color.GRAY);
        }
        hodler.status.setText(bean.getStatus());
        return convertView;
    }

    /**
     * One holder per inflated row, reached through the row's tag.
     */
    class ViewHodler {
        private TextView name;
        private TextView title;
        private TextView conten;
        private TextView time;
        private TextView type;
        private TextView status;
    }
}
