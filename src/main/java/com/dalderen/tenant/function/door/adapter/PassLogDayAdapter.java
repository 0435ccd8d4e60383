/*
 * Fills a list with one row per PassLogDayBean, showing the pass time, the pass type name and
 * "project/device". Rows are inflated once and then reused, with their views held in a ViewHolde
 * stored as the row's tag. getItem returns null and getItemId returns 0, so item lookups through
 * the adapter give nothing back.
 */
package com.dalderen.tenant.function.door.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;

import java.util.List;

public class PassLogDayAdapter extends BaseAdapter {

    private Context mContext;
    private List<PassLogDayBean> menuList;

    public PassLogDayAdapter(Context mContext, List<PassLogDayBean> menulist) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde viewHolde = null;
        // Only a freshly inflated row gets a new holder; a recycled convertView already carries
        // one in its tag, which saves repeating the findViewById calls.
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pass_log_day, null);
            viewHolde.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolde.tv_in_out = (TextView) convertView.findViewById(R.id.tv_in_out);
            viewHolde.tv_zhaji = (TextView) convertView.findViewById(R.id.tv_zhaji);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }
        final PassLogDayBean bean = menuList.get(position);
        viewHolde.tv_time.setText(bean.getCurTime());
        viewHolde.tv_in_out.setText(bean.getPassTypeName());
        // Project and device names are joined with a slash, the same format the month list uses.
        viewHolde.tv_zhaji.setText(bean.getProjectName() + "/" + bean.getDeviceName());

        return convertView;
    }

    private class ViewHolde {
        TextView tv_time, tv_in_out, tv_zhaji;
    }
}
