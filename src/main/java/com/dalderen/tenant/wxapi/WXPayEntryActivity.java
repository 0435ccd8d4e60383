/*
 * Receives WeChat Pay results: the activity hands its starting or new intent to the SDK's IWXAPI,
 * which calls back onResp with the outcome. For a pay response it shows a toast and sends a
 * WX_PAY_ACTION broadcast carrying resultCode 1 for success or 0 otherwise, and then the activity
 * finishes. Receivers elsewhere in the app can register for WX_PAY_ACTION to learn the result.
 */
package com.dalderen.tenant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalderen.tenant.utils.other.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Action of the result broadcast; its int extra "resultCode" is 1 on success and 0 on error,
     * cancel or any other code.
     */
    public static final String WX_PAY_ACTION = "com.dalderen.tenant.wxapi.WX_PAY_ACTION";
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest launch when this activity instance
        // is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every response is logged; only pay responses get a toast and a broadcast, but all of
        // them reach finish() below.
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // 微信支付结果
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtils.showToastShort(this, "支付成功");
                    // setPackage limits delivery to receivers in this app's own package.
                    sendBroadcast(new Intent().setAction(WX_PAY_ACTION).setPackage(getPackageName()).putExtra("resultCode", 1));
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showToastShort(this, "支付失败，错误码：" + resp.errCode);
                    sendBroadcast(new Intent().setAction(WX_PAY_ACTION).setPackage(getPackageName()).putExtra("resultCode", 0));
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ToastUtils.showToastShort(this, "取消支付");
                    sendBroadcast(new Intent().setAction(WX_PAY_ACTION).setPackage(getPackageName()).putExtra("resultCode", 0));
                    break;
                // Any other errCode produces no toast, and is broadcast as a failure.
                default:
                    sendBroadcast(new Intent().setAction(WX_PAY_ACTION).setPackage(getPackageName()).putExtra("resultCode", 0));
                    break;
            }
        }
        // The result is told: this screen has nothing more to show.
        finish();
    }
}
