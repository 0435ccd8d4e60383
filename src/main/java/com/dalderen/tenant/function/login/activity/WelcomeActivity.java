/*
 * Opens the app's welcome screen full-screen. Unless it closes at once, it clears hot-update files
 * on the first launch of each app version name and then hands control to WelcomePresenter through
 * isLanding.
 */
package com.dalderen.tenant.function.login.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.login.contract.WelcomeContract;
import com.dalderen.tenant.function.login.presenter.WelcomePresenter;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.FileUtils;
import com.dalderen.tenant.utils.other.SpUtils;

import java.io.File;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity implements WelcomeContract.MView {

    private WelcomeContract.MPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any setContentView call, because a window feature must be set before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String accountId = UserBean.getInstance().getAccountId();
        // With a stored account id and the app's screens already open beneath it, this screen
        // closes immediately, without layout, hot-update cleanup or the presenter, and shows them.
        if (accountId != null && !accountId.isEmpty() && !isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        // The flag key is the version name plus 'hotUpdate', and it defaults to true. A version
        // name not seen before therefore reads true once: the hot-update directory is emptied and
        // the key is written false, so later launches of that version skip this step.
        if (SpUtils.getInstance().getBoolean(ApkUtils.getVersionName(WelcomeActivity.this) + "hotUpdate", true)) {
            //当前版本首次启动时清除热更新文件，并改变热更新标签值
            File file = new File(Constant.NEW_REACT_NATIVE_VERSION_PATH + File.separator);
            if (file.exists())
                FileUtils.deleteAllFiles(file);
            SpUtils.getInstance().putBoolean(ApkUtils.getVersionName(WelcomeActivity.this) + "hotUpdate", false);
        }
        mPresenter = getPresenter(this, this);
        mPresenter.isLanding();

    }

    @Override
    public WelcomeContract.MPresenter getPresenter(BaseView v, Activity activity) {
        // Casts the view to WelcomeContract.MView; the caller passes this activity, which
        // implements it.
        return new WelcomePresenter(((WelcomeContract.MView) v), activity);
    }

}
