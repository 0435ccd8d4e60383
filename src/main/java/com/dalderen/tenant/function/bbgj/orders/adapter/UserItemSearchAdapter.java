/*
 * Binds each WaitOrderBean to a recycled list row that shows the employee's name. A row's check
 * mark shows when its empId equals the static WaitOrderActivity.bpaccountId. Because the selection
 * lives in that static field, not in the adapter, a tap writes the field and redraws every row.
 * This moves the mark from the old row to the new one.
 */
package com.dalderen.tenant.function.bbgj.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.WaitOrderBean;

import java.util.List;

/**
 * 可派单员工列表. Tapping a row chooses that employee as WaitOrderActivity.bpaccountId, which the
 * send button dispatches to; the chosen row shows a check mark.
 */
public class UserItemSearchAdapter extends BaseAdapter {
    /**
     * Caches the row's two views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView tv_user_name;
        private ImageView img_user_checked;
    }

    private Context mContext;
    private List<WaitOrderBean> mList;

    public UserItemSearchAdapter(Context mContext, List<WaitOrderBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has no recycled view to offer; otherwise its cached
        // holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_user_item_search, parent, false);
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.img_user_checked = (ImageView) convertView.findViewById(R.id.img_user_checked);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WaitOrderBean bean = mList.get(position);
        holder.tv_user_name.setText(bean.empName);
        // empId is dereferenced here, so each bean needs a non-null empId. A null selection simply
        // leaves every mark hidden. INVISIBLE keeps the mark's space, so names stay aligned.
        holder.img_user_checked.setVisibility(bean.empId.equals(WaitOrderActivity.bpaccountId) ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind, so a recycled row acts for the bean now at its
        // position, not an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitOrderActivity.bpaccountId = bean.empId;
                // Redraws all rows so the previously chosen row drops its mark and the tapped row
                // shows it.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
