/*
 * Binds a list of complaint or suggestion beans to rows that show the submitter, code, content,
 * time, type and status. getCount follows the list size, and getView fills each row from the bean
 * at that position.
 */
package com.dalderen.tenant.function.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.usercenter.bean.ComplaintsAndSuggestionBean;

import java.util.List;

public class ComplaintsAndSuggestionAdapter extends BaseAdapter {
    private Context mContext;
    private List<ComplaintsAndSuggestionBean> list;

    /**
     * The list is kept by reference, so rows reflect later changes to it after the adapter is
     * notified.
     */
    public ComplaintsAndSuggestionAdapter(Context mContext, List<ComplaintsAndSuggestionBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are recycled: a new row is inflated and its TextViews cached in a holder stored as
        // the view tag, and a reused row reads the holder back, skipping findViewById.
        ViewHodler hodler = null;
        if (view == null) {
            hodler = new ViewHodler();
            // Inflated with a null parent, so layout params from the row's root element are not
            // applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_complaints_suggestion, null);

            hodler.name = (TextView) view.findViewById(R.id.adp_com_name_tv);
            hodler.title = (TextView) view.findViewById(R.id.adp_com_title_tv);
            hodler.conten = (TextView) view.findViewById(R.id.adp_com_content_tv);
            hodler.time = (TextView) view.findViewById(R.id.adp_com_time_tv);
            hodler.type = (TextView) view.findViewById(R.id.adp_com_type_tv);
            hodler.status = (TextView) view.findViewById(R.id.adp_com_status_tv);

            view.setTag(hodler);
        } else {
            hodler = (ViewHodler) view.getTag();
        }
        ComplaintsAndSuggestionBean bean = list.get(i);
        // Submitter and time get a label plus colon prefix, and the other fields are shown as
        // returned by the bean.
        hodler.name.setText("提交人" + ":" + bean.getCreateUser());
        hodler.conten.setText(bean.getContents());
        hodler.title.setText(bean.getComplaintCode());
        hodler.time.setText("提交时间" + ":" + bean.getCreateTime());
        hodler.type.setText(bean.getInfoTypeName());
        hodler.status.setText(bean.getStatus());

        return view;
    }

    class ViewHodler {
        private TextView title, name, time, type, status, conten;

    }
}
