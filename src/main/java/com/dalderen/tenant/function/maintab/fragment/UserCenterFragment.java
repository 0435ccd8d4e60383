/*
 * Personal center tab. Each menu row opens its own screen. The user name and round avatar are
 * reloaded on every resume. The unread count is shown when the inherited notification view exists,
 * and the title bar fades from transparent to opaque as the scroll view moves.
 */
package com.dalderen.tenant.function.maintab.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.function.usercenter.activity.AboutBaoBanActivity;
import com.dalderen.tenant.function.usercenter.activity.FeedBackActivity;
import com.dalderen.tenant.function.usercenter.activity.SettingActivity;
import com.dalderen.tenant.function.usercenter.activity.UseHelpActivity;
import com.dalderen.tenant.function.usercenter.activity.UserDataActivity;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.ObservableScrollView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 个人中心fragment
 */
public class UserCenterFragment extends BaseMainTabFragment implements View.OnClickListener ,ObservableScrollView.ScrollViewListener{

    private RelativeLayout rl_title;
    private TextView tv_notify_count_wd;
    private ObservableScrollView scrollView;
    private ImageView img_user_header;
    private TextView tv_user_name;
    private LinearLayout ll_about_baoban, ll_setting, ll_user_data;
    private LinearLayout ll_shoucang, ll_feed, ll_message, ll_help;

    /**
     * Latest vertical scroll offset, updated by onScrollChanged.
     */
    private int scroll_y=0;
    @Override
    protected void createView(View rootView) {
        rl_title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        tv_notify_count_wd = (TextView) rootView.findViewById(R.id.tv_notify_count_wd);
        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        img_user_header = (ImageView) rootView.findViewById(R.id.img_user_header);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);

        ll_about_baoban = (LinearLayout) rootView.findViewById(R.id.ll_about_baoban);
        ll_about_baoban.setOnClickListener(this);
        ll_setting = (LinearLayout) rootView.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        ll_user_data = (LinearLayout) rootView.findViewById(R.id.ll_user_data);
        ll_user_data.setOnClickListener(this);
        ll_shoucang = (LinearLayout) rootView.findViewById(R.id.ll_shoucang);
        ll_shoucang.setOnClickListener(this);
        ll_feed = (LinearLayout) rootView.findViewById(R.id.ll_feed);
        ll_feed.setOnClickListener(this);
        ll_message = (LinearLayout) rootView.findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        ll_help = (LinearLayout) rootView.findViewById(R.id.ll_help);
        ll_help.setOnClickListener(this);

        // The fragment listens to its own scroll view to drive the title bar colour.
        scrollView.setScrollViewListener(this);
        initMessage();
    }

    @Override
    public void refreshMessageView() {
        // Returns early when there is no MessageCountBean instance or the inherited
        // view_main_notification is still null.
        if(MessageCountBean.getInstance()==null)
            return;
        if(view_main_notification==null)
            return;
        // A count below 1 hides the badge and shows "0 " plus the text. Otherwise the count is
        // joined to the text directly, so 5 gives "5" followed at once by the resource string.
        if (MessageCountBean.getInstance().getTotalCount() < 1) {
            view_main_notification.setVisibility(View.GONE);
            tv_notify_count_wd.setText("0 " + getString(R.string.user_center_noreadermessage));
        } else {
            view_main_notification.setVisibility(View.VISIBLE);
            tv_notify_count_wd.setText(MessageCountBean.getInstance().getTotalCount() + getString(R.string.user_center_noreadermessage));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Name and head path are read from the UserBean singleton on every resume rather than once
        // in createView, so values changed while this tab was away show on return.
        tv_user_name.setText(UserBean.getInstance().getLoginName());
        // While loading, the default head image is shown, and it is also used if the load fails.
        // GlideCircleTransform crops the result before it reaches img_user_header.
        Glide.with(this)
                .load(UserBean.getInstance().getHeadPath())
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(getActivity()))
                .into(img_user_header);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built up front. Some cases set its class and others replace it with a new
        // Intent, and the favourites row only shows a toast.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_setting:
                intent.setClass(getActivity(), SettingActivity.class); //跳转到设置界面
                startActivity(intent);
                break;
            case R.id.ll_user_data:
                intent = new Intent(getActivity(), UserDataActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_baoban:
                intent = new Intent(getActivity(), AboutBaoBanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_shoucang:
                ToastUtils.showToastShort(getActivity(), "暂无收藏");
                break;
            case R.id.ll_feed: //意见反馈
                intent.setClass(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_message:
                //跳转到react通知界面
                ReactMainActivity.rnviewType = "NOTICE";
                ReactMainActivity.noticeEntity = null;
                intent.setClass(getActivity(), ReactMainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_help:
                intent = new Intent(getActivity(), UseHelpActivity.class); //使用帮助
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Alpha rises linearly over the first 300 px using integer division, then stays fully
        // opaque. For example, y = 150 gives 150*255/300 = 127, and y = 300 gives 255.
        scroll_y = y;
        if (scroll_y <= 300) {
            int al = (scroll_y * 255) / 300;
            // Only the alpha changes; the RGB stays fixed at (51, 178, 176).
            rl_title.setBackgroundColor(Color.argb(al, 51, 178, 176));
        } else {
            rl_title.setBackgroundColor(Color.argb(255, 51, 178, 176));
        }
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_user_center;
    }

}
