/*
 * Lists help questions by name, one text row per HelpBean, taken from the caller's list as it
 * stands at each refresh.
 */
package com.dalderen.tenant.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.bean.HelpBean;

import java.util.List;

/**
 * 使用帮助的问题列表
 */
public class HelpListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HelpBean> list;

    public HelpListAdapter(Context mContext, List<HelpBean> list) {
        this.mContext = mContext;
        // Kept by reference, so changes to the caller's list appear after notifyDataSetChanged.
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Rows are reused when the list view offers one, so only the name is rewritten each
            // time.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_help_list, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_help_name)).setText(list.get(i).getName());
        return view;
    }
}
