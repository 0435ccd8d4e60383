package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalderen.tenant.base.APP;

/**
 * Short toasts. They use the application context, so a toast from a fragment that has left its
 * activity still shows, and they are moved to the main thread when called from another thread.
 */
public class ToastUtils {

    /**
     * Shows msg for a short time. An empty message shows nothing.
     */
    public static void showToastShort(Context context, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context appContext = context != null ? context.getApplicationContext() : APP.mContext;
        if (appContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
