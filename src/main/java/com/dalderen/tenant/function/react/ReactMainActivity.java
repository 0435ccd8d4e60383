/*
 * Hosts the React Native app and passes it startup data from the native side. Callers set the
 * public static fields before starting it. createReactActivityDelegate then reads them along with
 * the signed-in user's data, packs everything into a NativeToJsParams turned into JSON, and gives
 * that to the delegate as launch options.
 */
package com.dalderen.tenant.function.react;

import android.os.Bundle;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.bean.SystemNoticeVo;
import com.dalderen.tenant.bean.react.TokenEntity;
import com.dalderen.tenant.react.ReactActivityDelegateWrap;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.SpUtils;
import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.google.gson.Gson;

public class ReactMainActivity extends ReactActivity {

    public static SystemNoticeVo systemNoticeVo;
    /**
     * Static, so a value set by one caller stays for later launches until another caller
     * overwrites it.
     */
    public static String rnviewType = "NOTICE";  //如：重置密码：k_txmm_v2   ;智能管家 NOTICE
    public static NoticeEntity noticeEntity;   //消息详情页实体
    public static String serveMenuIndex = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added to the activity stack before super.onCreate and removed in onDestroy, so the stack
        // tracks the activity for its whole lifetime.
        ActivityManagerStack.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        ActivityManagerStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    @Override
    protected String getMainComponentName() {
        return  "IBaobanAPP";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}. Subclasses can override this method to
     * provide a custom delegate (e.g. to wrap the {@code ReactActivityDelegate}).
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        // 给JS传递参数
        Bundle mBundle = new Bundle();
        NativeToJsParams nativeToJsParams = new NativeToJsParams();
        TokenEntity tokenEntity = new TokenEntity();
        tokenEntity.setToken(UserBean.getInstance().getToken());
        tokenEntity.setKey("YOUR_KEY");
        tokenEntity.setBaseUrl(APP.BASE_URL);
        tokenEntity.setAccountId(UserBean.getInstance().getAccountId());  //accountId（账户id）
        tokenEntity.setVersion("1$0%0");
        tokenEntity.setAppVersion(ApkUtils.getVersionName(APP.mContext));
        // The stored menus are passed as one string, so a missing entry becomes the text "[]"
        // inside the JSON, not a nested array.
        tokenEntity.setServeMenus(SpUtils.getInstance().getString("menus","[]"));
        tokenEntity.setIndex(serveMenuIndex);

        tokenEntity.setLanguage(Store.getLanguageLocal(APP.mContext));  // 语言环境

        nativeToJsParams.setTokenEntity(tokenEntity);
        nativeToJsParams.setRnviewType(rnviewType);
        // The notice entity is attached only for the detail view, so for any other type a leftover
        // static noticeEntity is not sent.
        if ("RN_NOTICE_DETAIL".equals(rnviewType)){
            nativeToJsParams.setNoticeEntity(noticeEntity);
        }

        //转换
        String json = new Gson().toJson(nativeToJsParams);

        // The JS side receives the whole parameter object as one JSON string under the screenProps
        // key.
        mBundle.putString("screenProps",json);
        ReactActivityDelegateWrap delegate = new ReactActivityDelegateWrap(this, getMainComponentName());
        delegate.setLaunchOptions(mBundle);
        return  delegate;

    }

}
