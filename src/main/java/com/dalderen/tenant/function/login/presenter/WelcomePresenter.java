/*
 * Decides where the app goes after the welcome screen. isLanding reads the cached landing flag and
 * posts a runnable on a Handler that fires 1.5 seconds later. If the flag is "true", the runnable
 * may start a user-record refresh, saving the returned JSON to the user table on a pooled thread.
 * It then opens the login screen or the main tab, depending on how old a stored time is and on
 * network state. For any other flag it opens the guide page or the login screen. It then finishes
 * the current activity through ActivityManagerStack.
 */
package com.dalderen.tenant.function.login.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.login.activity.GuidePageActivity;
import com.dalderen.tenant.function.login.activity.LoginActivity;
import com.dalderen.tenant.function.login.contract.WelcomeContract;
import com.dalderen.tenant.function.login.model.WelcomeModel;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.LogUtils;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ThreadPoolManagerUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomePresenter implements WelcomeContract.MPresenter {
    //判断是否是第一次登陆
    private String isLanding = "false";
    /**
     * Created with the presenter, so it posts to the Looper of the thread that constructs it.
     */
    private Handler handler = new Handler();
    private WelcomeContract.MModel mModel;
    private WelcomeContract.MView mView;
    private Activity mActivity;
    private ACache cache;
    private DataHelper db;
    private Runnable landingRunnable = new Runnable() {

        @Override
        public void run() {
            //欢迎界面已关闭时不再跳转
            if (mActivity.isFinishing()) {
                return;
            }
            //判断是否登陆过，根据是否登陆过跳转相应界面
            if (isLanding.equals("true")) {
                // The refresh is requested only when this value, derived from the cached accId, is
                // non-null; the same value is sent in both refresh logs.
                final String data = JsonTool.JosnToolNewData(cache.getAsString("accId"));
                Log.d("data", String.valueOf(data));
                if (data != null)
                    mModel.getRefreshUserData(cache.getAsString("accId"), new OnBaseModelListener<JSONObject, String>() {

                        @Override
                        public void onSuccess(final JSONObject jsonObject) {
                            String token = "";
                            try {
                                cache.put("accId", jsonObject.getString("accountId"));
                                token = jsonObject.getString("token");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            PublicNetRequest.upDateLog(mActivity, token, data, "刷新用户数据成功", "");
                            ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                                @Override
                                public void run() {
                                    // Unlike the login presenters, whether the user row exists is
                                    // checked at write time on the worker thread.
                                    if (db.query(DataHelper.NEW_TABLE_USER)) {
                                        db.updateUserInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                                    } else {
                                        db.insertInfo(db.getContentValues(jsonObject), DataHelper.NEW_TABLE_USER);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFaild(String s) {
                            LogUtils.e("刷新用户数据失败", s);
                            PublicNetRequest.upDateLog(mActivity, "", data, "刷新用户数据失败", "");
                        }
                    });

                String laningTimeStr = cache.getAsString("laningTime");

                // A missing or empty time counts as 0, which makes the difference the whole epoch
                // time and so always more than 7 days; a non-numeric value makes parseLong throw.
                if (laningTimeStr == null || laningTimeStr.equals("")) {
                    laningTimeStr = "0";
                }
                long laningTime = Long.parseLong(laningTimeStr);
                long currentTime = System.currentTimeMillis();
                long diff = currentTime - laningTime;
                // Whole days, rounded down. For example, 8 days and 1 hour gives 694,800,000 ms
                // and days = 8, which opens login when connected. 7.9 days gives 7, which opens
                // the main tab.
                long days = diff / 24 / 60 / 60 / 1000;
                // Login is forced only when a connection is available; offline, the user reaches
                // the main tab even with an old time.
                if (days > 7 && NetWorkUtils.isConnectedByState(mActivity)) {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    if (true) {
                        Intent intent = new Intent(mActivity, MainTabActivity.class);
                        mActivity.startActivity(intent);
                    }
                }

            } else {
                Intent intent;
                // With no "isLanding1" value in the cache the guide page opens; any stored value
                // sends the user to login.
                if (cache.getAsString("isLanding1") == null) {
                    intent = new Intent(mActivity, GuidePageActivity.class);
                } else {
                    intent = new Intent(mActivity, LoginActivity.class);
                }

                mActivity.startActivity(intent);
            }

            ActivityManagerStack.getInstance().finishCurrentActivity();
        }
    };


    public WelcomePresenter(WelcomeContract.MView view, Activity activity) {
        mView = view;
        mActivity = activity;
        cache = ACache.get(mActivity);
        mModel = getModel();
        db = new DataHelper(mActivity);
        db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public void start() {

    }

    @Override
    public WelcomeContract.MModel getModel() {
        return new WelcomeModel();
    }

    @Override
    public boolean isLanding() {
        // A missing flag, as on a first run, becomes "false", and "oldVersion" is written as
        // "new".
        isLanding = cache.getAsString("isLanding");

        if (isLanding == null) {
            //点击第一次进来的时候。初始化数值
            isLanding = "false";
            cache.put("oldVersion", "new");
        }
        // Navigation happens 1500 ms later in landingRunnable; the returned value is always false
        // and carries no decision.
        handler.postDelayed(landingRunnable, 1500);


        return false;
    }
}
