/*
 * Settings screen. It opens the help, about, account, feedback and language screens or the
 * device's system settings, toggles a push switch stored in ACache under "thumb", shows the app
 * version and logs the user out. Logging out takes two steps: btn_exit_account shows a
 * confirmation popup with this activity as its click listener, and the popup's confirm button
 * (btn_set_popwindow_confirm) comes back to onClick to do the logout. The popup is reached through
 * SettingShowPopwindow's static methods, so onDestroy dismisses it the same way.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.widgets.SettingShowPopwindow;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_exit_account;
    private TextView tv_title;
    private ImageView img_btn_back, img_msg_push;
    private LinearLayout ll_user_help, ll_about_baoban,ll_account_safety,ll_yijian_fankui,ll_systemSet,ll_language;
    /**
     * Key-value cache, read for the push switch and written when the switch is tapped and on
     * logout.
     */
    private ACache aCache;
    private TextView tv_app_version;//app版本号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aCache is set before findViews, which reads the stored switch state.
        aCache = ACache.get(this);
        setContentView(R.layout.activity_setting);
        findViews();
    }


    private void findViews() {
        btn_exit_account = (Button) findViewById(R.id.btn_exit_account);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.user_profile_setting));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_msg_push = (ImageView) findViewById(R.id.img_msg_push);
        // Off is shown only when a value exists and is not "true". A missing value shows on, so
        // the switch reads as on until the first tap.
        if (aCache.getAsString("thumb") != null && !aCache.getAsString("thumb").equals("true")) {
            img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
        } else {
            img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
        }
        this.ll_user_help = (LinearLayout) findViewById(R.id.ll_user_help);//使用帮助
        this.ll_about_baoban = (LinearLayout) findViewById(R.id.ll_about_baoban);//关于爱包办
        ll_account_safety = (LinearLayout)findViewById(R.id.ll_account_safety);//账号与安全
        ll_yijian_fankui = (LinearLayout)findViewById(R.id.ll_yijian_fankui);//意见反馈
        ll_systemSet = (LinearLayout)findViewById(R.id.ll_systemSet);//系统设置

        ll_language = (LinearLayout)findViewById(R.id.ll_language);//语言设置

        tv_app_version = (TextView) findViewById(R.id.tv_app_version);

        img_btn_back.setOnClickListener(this);
        btn_exit_account.setOnClickListener(this);

        ll_user_help.setOnClickListener(this);
        ll_about_baoban.setOnClickListener(this);
        ll_account_safety.setOnClickListener(this);
        ll_yijian_fankui.setOnClickListener(this);
        ll_systemSet.setOnClickListener(this);
        ll_language.setOnClickListener(this);
        img_msg_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same test as at start-up, so each tap flips what is shown: from off it stores
                // "true", otherwise "false". With no stored value the switch shows on, and the
                // first tap stores "false".
                if (aCache.getAsString("thumb") != null && !aCache.getAsString("thumb").equals("true")) {
                    img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_on));
                    aCache.put("thumb", "true");
                } else {
                    img_msg_push.setImageDrawable(getResources().getDrawable(R.drawable.icon_switch_off));
                    aCache.put("thumb", "false");
                }
            }
        });
        //设置app版本号
        tv_app_version.setText(ApkUtils.getVersionName(this));
    }


    @Override
    public void onClick(View v) {
        // One intent is reused through setClass for the plain screen openings; the system-settings
        // and logout cases build their own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            // Reached from the logout popup, which was given this activity as its listener. The
            // login flag is set to "false" and the login screen is started. Then ECDevice is
            // uninitialised and every activity in the managed stack is finished.
            case R.id.btn_set_popwindow_confirm:
                aCache.put("isLanding","false");
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                ECDevice.unInitial();
                ActivityManagerStack.getInstance().finishAllActivity();
                break;
            case R.id.btn_exit_account:
                // The popup gets the exit button, the question, the confirm and cancel labels, and
                // this activity; confirming calls back here with btn_set_popwindow_confirm.
                SettingShowPopwindow.showPopwindow(SettingActivity.this,
                        btn_exit_account,
                        getString(R.string.user_profile_Log_out) + "？",
                        getString(R.string.user_profile_exit),
                        getString(R.string.user_profile_cancel_exit),
                        this);

                break;
            case R.id.ll_user_help://使用帮助

                intent.setClass(SettingActivity.this, UseHelpActivity.class);
                startActivity(intent);

                break;
            case R.id.ll_about_baoban://关于爱包办
                intent.setClass(SettingActivity.this, AboutBaoBanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_account_safety://账号与安全
                intent.setClass(SettingActivity.this, AccountSafetyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_yijian_fankui://意见反馈
                intent.setClass(SettingActivity.this, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_systemSet://系统设置
                // Opens the device's own settings rather than a screen of this app.
                Intent toSetting = new Intent(android.provider.Settings.ACTION_SETTINGS);
                startActivity(toSetting);
                break;
            case R.id.ll_language://语言设置
                intent.setClass(SettingActivity.this, LanguageSetActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed through its static helper so it does not remain once this
        // activity is destroyed.
        SettingShowPopwindow.dismiss();
    }
}
