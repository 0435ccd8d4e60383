/*
 * Checks WXPayEntryActivity.onResp: for each errCode it shows a toast, sends a broadcast on
 * WX_PAY_ACTION carrying a "resultCode", and then finishes. A receiver registered on the
 * application collects those codes in order.
 */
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
import static org.junit.Assert.assertTrue;

public class WXPayEntryActivityTest extends AppTestBase {

    @Test
    public void payResultIsToldAndBroadcast() {
        final List<Integer> results = new ArrayList<>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -9 records a broadcast that came without a resultCode.
                results.add(intent.getIntExtra("resultCode", -9));
            }
        }, new IntentFilter(WXPayEntryActivity.WX_PAY_ACTION), Context.RECEIVER_NOT_EXPORTED);
        // Started as WeChat starts it; WeChat isn't installed here, so the intent carries no result.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        String[] toasts = {"支付成功", "取消支付", "支付失败，错误码：-1"};
        // errCode 0 is success, -2 a cancel and -1 a failure; toasts[i] is the text expected for
        // codes[i].
        int[] codes = {0, -2, -1};
        for (int i = 0; i < codes.length; i++) {
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            activity.onResp(resp);
            // Runs pending main-looper work so the toast and the broadcast are handled before the
            // checks.
            ShadowLooper.idleMainLooper();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Success broadcasts 1; cancel and failure both broadcast 0.
        assertEquals(java.util.Arrays.asList(1, 0, 0), results);
        // told, the screen closes
        assertTrue(activity.isFinishing());
    }
}
