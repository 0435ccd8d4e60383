/*
 * Binds each visitor to a row with a letter header, name, phone and delete button. A row's header
 * depends on the row before it, so the list must already be ordered by letter. Deleting is handed
 * to the listener set through setOnDeleteVisitorListener, which gets the row's position and does
 * the actual removal.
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
 * The user's visitors grouped by index letter, each row with a delete button that asks the host.
 */
public class MyVisitorAdapter extends BaseAdapter {
    private Activity activity;
    private List<VisitorListBean> list;
    private OnDeleteVisitorListener onDeleteVisitorListener;

    public MyVisitorAdapter(Activity activity, List<VisitorListBean> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * May be called at any time. The field is read when a button is tapped, so a listener set
     * after binding still receives clicks.
     */
    public void setOnDeleteVisitorListener(OnDeleteVisitorListener onDeleteVisitorListener) {
        this.onDeleteVisitorListener = onDeleteVisitorListener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_my_visitor, parent, false);
        }
        VisitorListBean bean = list.get(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_letter_title);
        String sort = bean.getSortLetters();
        // A header shows for row 0, or when the letter differs from the previous row's. With
        // letters A, A, B, rows 0 and 2 show headers and row 1 does not. A null letter never shows
        // one.
        boolean first = position == 0 || sort == null || !sort.equals(list.get(position - 1).getSortLetters());
        letter.setVisibility(first && sort != null ? View.VISIBLE : View.GONE);
        // Set even when the header is hidden, so a recycled row never keeps the letter it showed
        // before.
        letter.setText(sort);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(bean.getPhone());
        // A new listener is set on every bind, so a recycled row reports its current position, not
        // the one it first showed.
        convertView.findViewById(R.id.btn_delete_visitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteVisitorListener != null) {
                    // The position is the one from bind time. After removing an item, the host
                    // must refresh the list so rows rebind with new positions.
                    onDeleteVisitorListener.detele(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the screen that owns the list; detele receives the tapped row's position.
     */
    public interface OnDeleteVisitorListener {
        void detele(int position);
    }
}
