package com.dalderen.tenant.base;

import android.content.Context;

import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.DevUtils;
import com.dalderen.tenant.utils.other.LogUtils;
import com.dalderen.tenant.utils.other.NetWorkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login log shared by the login, registration and refresh flows. logJsonStr describes the
 * terminal for the "logInfo" field of those requests; upDateLog records how each attempt ended.
 */
public class PublicNetRequest {

    /**
     * ACache key of the recorded attempts, a JSON array with the newest entry last.
     */
    public static final String LOG_CACHE_KEY = "loginLog";

    /**
     * How many attempts are kept.
     */
    public static final int MAX_LOG_COUNT = 50;

    /**
     * The terminal description sent as "logInfo": the account typed (empty for a refresh), the app
     * system and version, the device id, Wi-Fi MAC, network type, model and OS version, and the
     * time of the request.
     */
    public static String logJsonStr(Context context, String account) {
        JSONObject json = terminalInfo(context);
        try {
            json.put("account", account == null ? "" : account);
            json.put("logTime", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Records one login, registration or refresh attempt in the local log: the terminal
     * description, the token given (empty on failure), the account, what happened and a remark.
     * Only the latest MAX_LOG_COUNT attempts are kept.
     */
    public static void upDateLog(Context context, String token, String account, String event, String remark) {
        if (context == null) {
            context = APP.mContext;
        }
        JSONObject entry = terminalInfo(context);
        try {
            entry.put("token", token == null ? "" : token);
            entry.put("account", account == null ? "" : account);
            entry.put("event", event == null ? "" : event);
            entry.put("remark", remark == null ? "" : remark);
            entry.put("logTime", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.d("upDateLog", entry.toString());
        if (context == null) {
            return;
        }
        synchronized (PublicNetRequest.class) {
            ACache cache = ACache.get(context);
            JSONArray log = new JSONArray();
            String old = cache.getAsString(LOG_CACHE_KEY);
            if (old != null && !old.isEmpty()) {
                try {
                    log = new JSONArray(old);
                } catch (JSONException e) {
                    log = new JSONArray();
                }
            }
            log.put(entry);
            JSONArray kept = new JSONArray();
            for (int i = Math.max(0, log.length() - MAX_LOG_COUNT); i < log.length(); i++) {
                kept.put(log.opt(i));
            }
            cache.put(LOG_CACHE_KEY, kept.toString());
        }
    }

    private static JSONObject terminalInfo(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("appSystem", "01");
            json.put("terminalModelAVersion", DevUtils.devVersionInfo());
            if (context != null) {
                json.put("appVersion", ApkUtils.getVersionName(context));
                json.put("terminalId", DevUtils.getDevId(context));
                json.put("terminalMac", DevUtils.getMacByWifi(context));
                json.put("terminalNet", NetWorkUtils.getNetType(context));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
