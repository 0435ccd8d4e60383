/*
 * Bridge module exposed to JavaScript as BTransModule. It reads and deletes locally stored system
 * push notices through the greenDAO session held in APP, and it lets JavaScript close the current
 * native screen. After closing a screen, openNativeView asks whichever activity is then current to
 * refresh its message count, but only when that activity is the main tab.
 */
package com.dalderen.tenant.react.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.bean.SystemPushNoticeBean;
import com.dalderen.tenant.dao.SystemPushNoticeBeanDao;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.react.constants.RNViewConstants;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.List;

public class BTransModule extends ReactContextBaseJavaModule {
    private ReactContext mReactContext;
    private static final String REACT_CLASS = "BTransModule";

    public BTransModule(ReactApplicationContext reactContext){
        super(reactContext);
        mReactContext = reactContext;
    }

    @Override
    public String getName(){
        return REACT_CLASS;
    }

    /**
     * The notices for one account are returned as a JSON array string through the callback, not as
     * a React Native array. At most 300 rows are read, and no sort order is set.
     */
    @ReactMethod
    public void getPushNoticeList(String accountId, final Callback successCallBack){
        List<SystemPushNoticeBean> pushNoticeBeans = APP.mDaoSession.getSystemPushNoticeBeanDao().queryBuilder().where(SystemPushNoticeBeanDao.Properties.AccountId.eq(accountId)).limit(300).list();
        String json = new Gson().toJson(pushNoticeBeans);
        successCallBack.invoke(json);
    }

    @ReactMethod
    public void deletePushNotice(String noiceId){
        // The id arrives as a string and is parsed to the Long primary key, so a non-numeric id
        // makes Long.valueOf throw NumberFormatException.
        APP.mDaoSession.getSystemPushNoticeBeanDao().deleteByKey(Long.valueOf(noiceId));

    }

    @ReactMethod
    public void openNativeView(String viewName){
        final Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        // RN_BILL, RN_NOTICE and RN_MNOTICE finish the activity from getCurrentActivity.
        // "finishiNative" and any other name finish the activity that ActivityManagerStack holds
        // as current.
        switch (viewName){
            //查看账单
            case RNViewConstants.RN_BILL:
                activity.finish();
                break;
            // 通知
            case RNViewConstants.RN_NOTICE:
                activity.finish();
                break;
            case RNViewConstants.RN_MNOTICE:
                activity.finish();
                break;
            case "finishiNative":
                ActivityManagerStack.getInstance().finishCurrentActivity();
                break;
            default:
                ActivityManagerStack.getInstance().finishCurrentActivity();
                break;
        }
        try {
            // getCurrentActivity is read again after the finish. If that activity is not a
            // MainTabActivity, the cast throws and the exception is only logged, so the refresh
            // runs only when the main tab is current.
            MainTabActivity mainActivity = (MainTabActivity)getCurrentActivity();
            if(mainActivity != null) {
                mainActivity.refreshMessageCount();
            }
        }catch (Exception e){
            Log.e("openNativeView", "openNativeView: "+e.getStackTrace());
        }
    }
}
