/*
 * Exposes three native actions to JavaScript: adjusting and broadcasting the unread-message count,
 * opening a native or web screen chosen by a function code, and downloading and unpacking a new JS
 * bundle archive. openNativeView passes parameters to ReactMainActivity through its static fields.
 * It resets noticeEntity, sets rnviewType (and serveMenuIndex for SERVE_MORE), then starts the
 * activity. Those fields are therefore shared by every caller and must be set before
 * startActivity. rnUpdate is asynchronous: the download callback hands the archive to a pool
 * thread that extracts it, and no result goes back to JavaScript.
 */
package com.dalderen.tenant.react.module;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.Constant;
import com.dalderen.tenant.base.FragmentLayoutActivity;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.tenant.function.door.acyivity.MyPassAreaActivity;
import com.dalderen.tenant.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.maintab.fragment.PasscardFragment;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.function.usercenter.activity.ServerSuggestionActivity;
import com.dalderen.tenant.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.tenant.function.visitor.activity.VisitorManagerActivity;
import com.dalderen.tenant.libzxing.activity.CaptureActivity;
import com.dalderen.tenant.react.constants.RNViewConstants;
import com.dalderen.tenant.utils.other.ThreadPoolManagerUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.utils.other.ZipUtil;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class MainServeModule extends ReactContextBaseJavaModule {
    private ReactContext mReactContext;
    private static final String REACT_CLASS = "MainServeModule";

    public MainServeModule(ReactApplicationContext reactContext){
        super(reactContext);
        mReactContext = reactContext;
    }

    /**
     * This lowers the shared MessageCountBean total by one when msgLooked is true, then sends the
     * message-count broadcast.
     */
    @ReactMethod
    public void refreshDot(boolean msgLooked){
        // The module's context is cast to APP, so the application class must be APP. The React
        // context is then fetched from the host's instance manager instead of using mReactContext.
        APP application = (APP) mReactContext.getApplicationContext();
        ReactInstanceManager mReactInstanceManager = application.getReactNativeHost().getReactInstanceManager();
        ReactContext reactContext = mReactInstanceManager.getCurrentReactContext();
        // Returning before the decrement leaves the count unchanged when there is no current React
        // context, so the whole call has no effect.
        if(reactContext == null){
            return;
        }
        // For example, a total of 5 becomes 4. The value is not clamped, so a total of 0 becomes
        // -1.
        if(msgLooked) {
            MessageCountBean.getInstance().setTotalCount(MessageCountBean.getInstance().getTotalCount() - 1);
        }
        // The broadcast carries only the action string and no extras.
        reactContext.sendBroadcast(new Intent("com.bbw.tenant.public.message.count"));
    }

    /**
     * fun is a function code or menu key from JavaScript. rnView is read only by SERVE_MORE (as
     * the menu index) and RN_SKIP (as the view type). Every branch uses the current activity, so a
     * null current activity makes any of them throw.
     */
    @ReactMethod
    public void openNativeView(String fun, String rnView){
        final Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        // This is cleared before the switch so that no notice set by an earlier launch stays in
        // place for the screen opened now. The 20305 and 20402 branches clear it again.
        ReactMainActivity.noticeEntity = null;
        switch (fun){
            // 通行密码
            case "20305":
                // 20305 opens the pass-password React view.
                ReactMainActivity.rnviewType = RNViewConstants.RN_K_TXMM_V2;
                ReactMainActivity.noticeEntity = null;
                intent.setClass(activity, ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            // Any code not matched by a case only shows a short toast. Where default sits among
            // the cases does not matter, because Java checks every case label first.
            default:
                ToastUtils.showToastShort(activity,"程序猿正在努力开发中···");
                break;
            // 10002 opens ReactMainActivity with the statistics-analysis view key.
            case "10002":
                intent.setClass(activity,ReactMainActivity.class);
                ReactMainActivity.rnviewType = RNViewConstants.RN_TJFX;
                activity.startActivity(intent);
                break;
            // 20402 and Main_Serve_Wtgg open the same notice view as Main_Serve_Notice. The two
            // branches differ only in the extra reset of noticeEntity.
            case "20402":
            case "Main_Serve_Wtgg":
                ReactMainActivity.rnviewType = RNViewConstants.RN_NOTICE;
                ReactMainActivity.noticeEntity = null;
                intent.setClass(activity,ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Notice":
                ReactMainActivity.rnviewType = RNViewConstants.RN_NOTICE;
                intent.setClass(activity,ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            // These three codes all open the QR scanner screen.
            case "20306":
            case "Main_Serve_qrCode":
            case "20212":
                intent.setClass(activity, CaptureActivity.class);
                activity.startActivity(intent);
                break;
            case "20307": //邀请访客
                intent.setClass(activity, InviteVisitorActivity.class);
                activity.startActivity(intent);
                break;
            case "20204":
            case "10003": //投诉列表
                intent.setClass(activity, ComplaintsListActivity.class);
                activity.startActivity(intent);
                break;
            case "10024":
            case "20201":
                intent.setClass(activity, OrdersNoticeDotItemActivity.class);
                activity.startActivity(intent);
                break;

            // Codes 10004 to 10007 each open a fixed web page in Html5Activity, passing its title
            // and address as the title and webHtml extras.
            case "10004":
                intent.putExtra("title", "招商营销");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/ibaoban/zhaoshangyingxiao.html?v=2017050901");
                intent.setClass(activity, Html5Activity.class);
                activity.startActivity(intent);
                break;
            case "10005":
                intent.putExtra("title", "营运管理");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/ibaoban/yunyingguanli.html?v=2017050901");
                intent.setClass(activity, Html5Activity.class);
                activity.startActivity(intent);
                break;
            case "10006":
                intent.putExtra("title", "商办联动");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/ibaoban/shangbanliandong.html?v=2017050901");
                intent.setClass(activity, Html5Activity.class);
                activity.startActivity(intent);
                break;
            case "10007":
                intent.putExtra("title", "能源管理");
                intent.putExtra("webHtml", "http://app.tenant-portal.example/ibaoban/nengyuanguanli.html?v=2017050901");
                intent.setClass(activity, Html5Activity.class);
                activity.startActivity(intent);
                break;
            //账单管理
            case "Main_Serve_Zdgl":
            // From here on, each Main_Serve_* key and the numeric code on the same branch are
            // aliases that open the same screen.
            case "20501":
                ReactMainActivity.rnviewType = RNViewConstants.RN_BILL;
                intent.setClass(activity,ReactMainActivity.class);
                activity.startActivity(intent);
                break;
            case "Main_Serve_Znmj":
            case "20301":
                intent.setClass(activity, FragmentLayoutActivity.class);
                // FragmentLayoutActivity receives the fragment's Class as a Serializable extra,
                // plus a title taken from string resources.
                intent.putExtra("title", activity.getResources().getString(R.string.AI_Door));
                intent.putExtra("fragment", PasscardFragment.class);
                activity.startActivity(intent);
                break;
            //访客管理
            case "Main_Serve_Fkgl":
            case "20302":
                intent.setClass(activity, VisitorManagerActivity.class);
                intent.putExtra("pageIndex",0);
                activity.startActivity(intent);
                break;
            //通行权益
            case "Main_Serve_Txqy":
            case "20303":
                intent.setClass(activity, MyPassAreaActivity.class);
                activity.startActivity(intent);
                break;
            //通行日志
            case "Main_Serve_Txrz":
            case "20304":
                intent.setClass(activity, PassLogMonthActivity.class);
                activity.startActivity(intent);
                break;
            //物业服务
            case "Main_Serve_Wyfw":
            case "20401":
                intent.setClass(activity, PropertyServeTabActivity.class);
                activity.startActivity(intent);
                break;
            //开业啦
            case "Main_Serve_Kyl":
            case "20601":
                // Besides title and webHtml, this page gets a close flag set to true, which the
                // other Html5Activity launches here do not pass.
                intent.putExtra("close", true);
                intent.putExtra("title", "开业啦");
                intent.putExtra("webHtml", "https://shop.tenant-portal.example/v2/showcase/homepage?alias=shop-alias");
                intent.setClass(activity, Html5Activity.class);
                activity.startActivity(intent);
                break;
            //服务建议
            case "Main_Serve_Fwts":
            case "20403":
                intent.setClass(activity, ServerSuggestionActivity.class);
                activity.startActivity(intent);
                break;
            case "SERVE_MORE":
                intent.setClass(activity,ReactMainActivity.class);
                ReactMainActivity.rnviewType = RNViewConstants.RN_SERVE_MORE;
                // The menu index from rnView is stored in the static field before the launch,
                // since ReactMainActivity gets its parameters from static fields here, not from
                // intent extras.
                ReactMainActivity.serveMenuIndex = rnView;
                activity.startActivity(intent);
                break;
            case "RN_CLOSE":
                // This closes the current activity without starting anything.
                activity.finish();
                break;
            case "RN_SKIP":
                // rnView is passed straight through as the view type, so JavaScript can open any
                // ReactMainActivity view, including ones without a dedicated branch here.
                ReactMainActivity.rnviewType = rnView;
                intent.setClass(activity,ReactMainActivity.class);
                activity.startActivity(intent);
               break;
            case "MainTabActivity":
                // MainTabActivity is started with no extras or flags set.
                intent.setClass(activity, MainTabActivity.class);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * This downloads path, appended to APP.BASE_FILE_URL, to jsBundle.zip under
     * Constant.NEW_VERSION_FILE_PATH, then extracts it into
     * Constant.NEW_REACT_NATIVE_VERSION_PATH.
     */
    @ReactMethod
    public void rnUpdate(String path){
        final Activity activity = getCurrentActivity();
        Log.e("下载RN新版本","onStart :"+path);
        // The request is tagged with the current activity, which lets OkHttpUtils cancel it by
        // that tag.
        OkHttpUtils.get()
                .url(APP.BASE_FILE_URL+path)
                .tag(activity)
                .build()
                .execute(new FileCallBack(Constant.NEW_VERSION_FILE_PATH,"jsBundle.zip") {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download is only logged, and nothing is extracted.
                        Log.e("下载RN新版本失败","onError :"+e.getMessage());
                    }

                    @Override
                    public void onResponse(final File response, int id) {
                        Log.e("下载RN新版本成功","onResponse :"+response.getAbsolutePath());
                        // Extraction runs on a pooled thread rather than in the callback. An
                        // extraction error is printed and not reported anywhere else.
                        ThreadPoolManagerUtils.getInstance().addTaskToCatchPool(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ZipUtil.UnZipFolder(response.getAbsolutePath(), Constant.NEW_REACT_NATIVE_VERSION_PATH);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress goes to the default handling only, and no progress reaches
                        // JavaScript.
                        super.inProgress(progress, total, id);
                    }
                });
    }

    @Override
    public String getName(){
        return REACT_CLASS;
    }
}
