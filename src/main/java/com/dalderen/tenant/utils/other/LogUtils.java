package com.dalderen.tenant.utils.other;

import android.util.Log;

/**
 * Logcat output that can be switched off as a whole.
 */
public class LogUtils {

    /**
     * When false nothing is logged.
     */
    public static boolean isDebug = true;

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tagOf(tag), msgOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tagOf(tag), msgOf(msg));
        }
    }

    private static String tagOf(String tag) {
        return tag == null ? "LogUtils" : tag;
    }

    /**
     * Log refuses a null message, so it is written as "null".
     */
    private static String msgOf(String msg) {
        return msg == null ? "null" : msg;
    }
}
