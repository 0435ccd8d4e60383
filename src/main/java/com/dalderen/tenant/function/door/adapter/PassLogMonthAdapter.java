/*
 * Shows one row per day from a list of PassLogMonthBean. Each row gives the day's date and week
 * text, plus the first and last entries of that day's transit log. Tapping a row's tv_all view
 * opens PassLogDayActivity with the whole day bean under the "bean" extra. Rows are reused through
 * a ViewHolde kept in each view's tag.
 */
package com.dalderen.tenant.function.door.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.door.acyivity.PassLogDayActivity;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;

import java.util.List;

public class PassLogMonthAdapter extends BaseAdapter {

    private Context mContext;
    private List<PassLogMonthBean> menuList;

    public PassLogMonthAdapter(Context mContext, List<PassLogMonthBean> menulist) {
        this.mContext = mContext;
        this.menuList = menulist;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the holder of whichever row getView handled last; every call reassigns it before use,
     * so it carries nothing between rows.
     */
    private ViewHolde viewHolde;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pass_log_month, null);
            viewHolde.tv_all = (TextView) convertView.findViewById(R.id.tv_all);
            viewHolde.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolde.tv_time_zao = (TextView) convertView.findViewById(R.id.tv_time_zao);
            viewHolde.tv_in_out_zao = (TextView) convertView.findViewById(R.id.tv_in_out_zao);
            viewHolde.tv_zhaji_zao = (TextView) convertView.findViewById(R.id.tv_zhaji_zao);
            viewHolde.tv_time_wan = (TextView) convertView.findViewById(R.id.tv_time_wan);
            viewHolde.tv_in_out_wan = (TextView) convertView.findViewById(R.id.tv_in_out_wan);
            viewHolde.tv_zhaji_wan = (TextView) convertView.findViewById(R.id.tv_zhaji_wan);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }
        final PassLogMonthBean bean = menuList.get(position);
        // The first entry fills the _zao views and the last the _wan views, so a day with one
        // pass shows it in both.
        PassLogDayBean bean1 = bean.getTransitLog().get(0);
        // Both lookups need a transit log with at least one entry; for a log of size n the last
        // entry is at n - 1.
        PassLogDayBean bean2 = bean.getTransitLog().get(bean.getTransitLog().size() - 1);
        // The date must split on "-" into at least three parts. Parts 1 and 2 are kept, so a
        // year-MM-dd value shows as MM-dd, then a space, then the week text.
        viewHolde.tv_date.setText(bean.getDate().split("-")[1] + "-" + bean.getDate().split("-")[2] + " " + bean.getWeek());
        viewHolde.tv_time_zao.setText(bean1.getCurTime());
        viewHolde.tv_time_wan.setText(bean2.getCurTime());
        viewHolde.tv_in_out_zao.setText(bean1.getPassTypeName());
        viewHolde.tv_in_out_wan.setText(bean2.getPassTypeName());
        viewHolde.tv_zhaji_zao.setText(bean1.getProjectName() + "/" + bean1.getDeviceName());
        viewHolde.tv_zhaji_wan.setText(bean2.getProjectName() + "/" + bean2.getDeviceName());
        // The listener is set on every bind, replacing the one from the row's previous use, so a
        // tap opens the bean now shown.
        viewHolde.tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PassLogDayActivity.class);
                // putExtra accepts the bean only because its type is Serializable or Parcelable;
                // the day screen receives it under "bean".
                intent.putExtra("bean", bean);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolde {
        TextView tv_time_zao, tv_in_out_zao, tv_zhaji_zao, tv_time_wan, tv_in_out_wan, tv_zhaji_wan, tv_all, tv_date;
    }


}
