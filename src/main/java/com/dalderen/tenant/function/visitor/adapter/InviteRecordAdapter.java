/*
 * Binds invite records to swipe-to-reveal rows and hands row actions back to the owner through two
 * callbacks. getView reuses views through a ViewHolder stored in the tag. Each row gets the
 * visitor name, send time, project with access date, an optional arrival time and an HTML-rendered
 * pass status. Tapping the status asks the owner to resend only when it reads as the resend label.
 * Tapping the revealed delete button closes the menu and reports the record's apply id with its
 * position.
 */
package com.dalderen.tenant.function.visitor.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.visitor.bean.InviteRecordBean;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

public class InviteRecordAdapter extends BaseAdapter {
    private Activity activity;
    private List<InviteRecordBean> list;
    /**
     * Called for delete taps; may be null, in which case the tap only closes the menu.
     */
    private OnDeleteInviteRecordListener onDeleteInviteRecordListener;
    private OnRePostInviteListener onRePostInviteListener;

    public InviteRecordAdapter(Activity activity, List<InviteRecordBean> list, OnDeleteInviteRecordListener onDeleteInviteRecordListener, OnRePostInviteListener onRePostInviteListener) {
        this.activity = activity;
        this.list = list;
        this.onDeleteInviteRecordListener = onDeleteInviteRecordListener;
        this.onRePostInviteListener = onRePostInviteListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and a fixed id; rows are read from the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_invite_record, null);
            viewHodler.tv_arriveTime = (TextView) convertView.findViewById(R.id.tv_arriveTime);
            viewHodler.tv_sendTime = (TextView) convertView.findViewById(R.id.tv_sendTime);
            viewHodler.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
            viewHodler.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHodler.delete = (Button) convertView.findViewById(R.id.btn_delete_record);
            viewHodler.swipMenuLayout = (SwipeMenuLayout) convertView.findViewById(R.id.swipMenuLayout);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Final so the delete listener can capture the record shown in this row when it is built.
        final InviteRecordBean bean = list.get(position);

        viewHodler.tv_name.setText(bean.getVisitorName());
        viewHodler.tv_sendTime.setText(activity.getString(R.string.visitor_invite_send_time) + "：" + bean.getInvitationDate());
        viewHodler.tv_project_name.setText("同行人数:" + bean.getLimitCount());
        // Shows the project name followed by the access valid date in full-width parentheses.
        viewHodler.tv_project_name.setText(bean.getProjectName() + "（门禁有效日期：" + bean.getVisitorDate() + "）");

        // The arrival line is hidden for a null or empty time; setting VISIBLE in the else branch
        // matters because a recycled row may have been hidden.
        if (bean.getArriveTime() == null || bean.getArriveTime().equals("")) {
            viewHodler.tv_arriveTime.setVisibility(View.GONE);
        } else {
            viewHodler.tv_arriveTime.setVisibility(View.VISIBLE);
            viewHodler.tv_arriveTime.setText(activity.getString(R.string.visitor_invite_arrived_time) + "：" + bean.getArriveTime());
        }
        viewHodler.tv_status.setText(Html.fromHtml(bean.getPassStatus()));
        viewHodler.tv_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the displayed text, after fromHtml has stripped the markup, with the
                // resend string; any other status makes the tap do nothing.
                if (((TextView) v).getText().toString().equals(activity.getString(R.string.visitor_invite_resend))) {
                    onRePostInviteListener.onRePostInvite(position);
                }
            }
        });
        // Copy needed because the anonymous listener can only capture effectively final locals.
        final ViewHodler finalViewHodler = viewHodler;
        viewHodler.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swiped-open menu before reporting, so the row is not left open.
                finalViewHodler.swipMenuLayout.quickClose();
                if (onDeleteInviteRecordListener != null) {
                    onDeleteInviteRecordListener.detele(bean.getApplyId(), position);
                }
            }
        });
        return convertView;
    }

    class ViewHodler {
        private TextView tv_sendTime;                  //发送时间
        private TextView tv_name;                      //被邀请人名字
        private TextView tv_status;                    //领取状态
        private TextView tv_project_name;              //项目
        private TextView tv_arriveTime;                //到达时间
        private Button delete;
        private SwipeMenuLayout swipMenuLayout;
    }

    public interface OnDeleteInviteRecordListener {
        /**
         * Gives the record's apply id for the server call and the row position for removing it.
         */
        void detele(String applyId, int position);
    }

    public interface OnRePostInviteListener {
        void onRePostInvite(int position);
    }
}
