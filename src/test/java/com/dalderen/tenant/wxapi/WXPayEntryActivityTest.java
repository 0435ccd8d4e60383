package com.dalderen.tenant.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dalderen.tenant.AppTestBase;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void payResultIsToldAndBroadcast() {
        final List<Integer> results = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getIntExtra("resultCode", -9));
            }
        }, new IntentFilter(WXPayEntryActivity.WX_PAY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        // Started as WeChat starts it; WeChat isn't installed here, so the intent carries no result.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        PayResp resp = new PayResp();
        resp.errCode = 0;
        activity.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        resp.errCode = -2;
        activity.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        resp.errCode = -1;
        activity.onResp(resp);
        ShadowLooper.idleMainLooper();
        assertEquals("支付失败，错误码：-1", ShadowToast.getTextOfLatestToast());
        assertEquals(3, results.size());
        assertEquals(Integer.valueOf(1), results.get(0));
        assertEquals(Integer.valueOf(0), results.get(1));
        assertEquals(Integer.valueOf(0), results.get(2));
    }
}
