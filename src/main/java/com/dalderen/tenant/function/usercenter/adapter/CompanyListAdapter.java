/*
 * Lists the names of the user's companies, one text row per CompanyListBeanv, read straight from
 * the list the caller passed in.
 */
package com.dalderen.tenant.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.bean.CompanyListBeanv;

import java.util.List;

/**
 * 我的资料中的所属公司列表；持有调用者的列表，改动后需调用 notifyDataSetChanged()
 */
public class CompanyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CompanyListBeanv> list;

    public CompanyListAdapter(Context mContext, List<CompanyListBeanv> list) {
        this.mContext = mContext;
        // The reference is kept rather than copied. Adding or removing items in the caller's list
        // changes what is shown once notifyDataSetChanged runs.
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; a null list fails here.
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
            // Only inflated when no row is offered for reuse. A recycled row keeps its layout and
            // just gets the new name.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_company_list, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_company_name)).setText(list.get(i).getCompanyName());
        return view;
    }
}
