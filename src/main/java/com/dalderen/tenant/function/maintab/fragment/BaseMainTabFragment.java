/*
 * Gives main tab fragments a notification button and an indicator view driven by a broadcast.
 * Subclasses call initMessage once rootView exists; it binds both views, makes a tap open
 * ReactMainActivity's notice view, and registers a receiver on the host activity. Each matching
 * broadcast runs refreshMessageView, which shows the indicator when the MessageCountBean total is
 * at least 1 and hides it otherwise. onDestroy unregisters that receiver from the activity.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.react.ReactMainActivity;

public abstract class BaseMainTabFragment extends BaseFragment {


    private FrameLayout fm_main_notify;
    /**
     * Null until initMessage runs; refreshMessageView returns early while it is null.
     */
    protected View view_main_notification;

    private PublicMessageCountReciver publicMessageCountReciver;


    private int notificationVisible = -1;
    /**
     * Counts refreshMessageView calls that pass both null checks; only the first such call runs
     * initNotificationEvent.
     */
    private int initTimes = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    protected void initMessage() {
        view_main_notification = rootView.findViewById(R.id.view_main_notification);

        fm_main_notify = (FrameLayout) rootView.findViewById(R.id.fm_main_notify);

        //点击通知按钮
        fm_main_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is set up through static fields rather than Intent extras,
                // so both assignments must come before startActivity; noticeEntity is reset so a
                // value left from an earlier launch is cleared.
                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                Intent intent = new Intent(getActivity(), ReactMainActivity.class);
                startActivity(intent);
            }
        });

        //注册消息数量广播
        publicMessageCountReciver = new PublicMessageCountReciver();
        // initMessage should run at most once, because only the latest receiver is kept for
        // unregistering in onDestroy.
        getActivity().registerReceiver(publicMessageCountReciver, new IntentFilter("com.bbw.tenant.public.message.count"));
    }

    private void initNotificationEvent() {
    }

    private class PublicMessageCountReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            refreshMessageView();
        }

    }

    /**
     * Public, so it can also be called directly. A total of 0 sets GONE and a total of 3 sets
     * VISIBLE; without a MessageCountBean instance, or before initMessage, nothing changes.
     */
    public void refreshMessageView() {
        if (null == MessageCountBean.getInstance()) {
            return;
        }
        if (null == view_main_notification) {
            return;
        }

        if (initTimes <= 0) {
            initNotificationEvent();
        }
        initTimes++;

        int totalCount = MessageCountBean.getInstance().getTotalCount();
        if (totalCount < 1) {
            view_main_notification.setVisibility(View.GONE);
        } else {
            view_main_notification.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Skips unregistering when initMessage never ran, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (null != publicMessageCountReciver) {
            getActivity().unregisterReceiver(publicMessageCountReciver);
        }
    }

}
