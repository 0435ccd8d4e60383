/*
 * Shows one row per project with three counters: waiting, received and completed. A counter whose
 * count string is "0" is hidden. Tapping one of the three areas opens OrdersTabActivity with a
 * stateType of 1, 2 or 3 for that area and the row's bean under "data".
 */
package com.dalderen.tenant.function.bbgj.orders.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;

import java.util.List;

public class OrdersNoticeDotItemAdapter extends BaseAdapter {
    /**
     * Caches the row's name, counters and three tappable areas after the first inflate, stored in
     * the view's tag.
     */
    private class ViewHolder {
        private TextView tv_project_name;
        private TextView tv_wait_num;
        private TextView tv_ing_num;
        private TextView tv_completed_num;
        private LinearLayout ll_completed;
        private LinearLayout ll_ing;
        private LinearLayout ll_wait;
    }

    private Context mContext;
    private List<OrdersNoticeItemBean> mList;

    public OrdersNoticeDotItemAdapter(Context mContext, List<OrdersNoticeItemBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * Returns the project bean at position, while getItemId returns 0 for every row.
     */
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_orders_notice_dot_item, null);
            holder.tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
            holder.tv_ing_num = (TextView) view.findViewById(R.id.tv_ing_num);
            holder.tv_wait_num = (TextView) view.findViewById(R.id.tv_wait_num);
            holder.tv_completed_num = (TextView) view.findViewById(R.id.tv_completed_num);
            holder.ll_wait = (LinearLayout) view.findViewById(R.id.ll_wait);
            holder.ll_ing = (LinearLayout) view.findViewById(R.id.ll_ing);
            holder.ll_completed = (LinearLayout) view.findViewById(R.id.ll_completed);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // One listener serves all three areas and picks stateType by the clicked view's id, for
        // example ll_ing gives 2. It is attached only to those three ids, so the switch needs no
        // default. It is rebuilt on every bind, so a recycled row opens its current project.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrdersTabActivity.class);

                switch (v.getId()) {
                    case R.id.ll_wait:
                        intent.putExtra("stateType", 1);
                        break;
                    case R.id.ll_ing:
                        intent.putExtra("stateType", 2);
                        break;
                    case R.id.ll_completed:
                        intent.putExtra("stateType", 3);
                        break;
                }
                // putExtra compiles here only because the bean is Serializable or Parcelable.
                intent.putExtra("data", mList.get(position));
                mContext.startActivity(intent);
            }
        };

        holder.ll_completed.setOnClickListener(listener);
        holder.ll_ing.setOnClickListener(listener);
        holder.ll_wait.setOnClickListener(listener);

        OrdersNoticeItemBean ordersNoticeItemBean = mList.get(position);

        holder.tv_project_name.setText(ordersNoticeItemBean.getProjectName());
        // Counts are compared as strings, so only exactly "0" hides a counter. Each branch sets
        // visibility both ways because a recycled row may carry the previous project's state, and
        // a null count throws.
        if (ordersNoticeItemBean.getWaitCount().equals("0")) {
            holder.tv_wait_num.setVisibility(View.GONE);
        } else {
            holder.tv_wait_num.setVisibility(View.VISIBLE);
            holder.tv_wait_num.setText(ordersNoticeItemBean.getWaitCount());
        }

        if (ordersNoticeItemBean.getReceivedCount().equals("0")) {
            holder.tv_ing_num.setVisibility(View.GONE);
        } else {
            holder.tv_ing_num.setVisibility(View.VISIBLE);
            holder.tv_ing_num.setText(ordersNoticeItemBean.getReceivedCount());
        }

        if (ordersNoticeItemBean.getCompleteCount().equals("0")) {
            holder.tv_completed_num.setVisibility(View.GONE);
        } else {
            holder.tv_completed_num.setVisibility(View.VISIBLE);
            holder.tv_completed_num.setText(ordersNoticeItemBean.getCompleteCount());
        }

        return view;
    }
}
