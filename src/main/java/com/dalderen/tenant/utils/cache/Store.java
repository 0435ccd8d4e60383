package com.dalderen.tenant.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Choices the user made that are kept between starts: the app language and the last visitor
 * invitation's address, organisation and room, which the invitation screen selects again.
 * Every getter answers "" when nothing was stored.
 */
public class Store {

    private static final String SP_NAME = "tenant_store";

    private static final String KEY_LANGUAGE = "languageLocal";
    private static final String KEY_VISITOR_ADDRESS = "visitorAddress";
    private static final String KEY_VISITOR_ZUZHI = "visitorZuzhi";
    private static final String KEY_VISITOR_SHIHAO = "visitorShihao";

    /**
     * The language code chosen in the app ("zh", "en" or "ja"); "" while the system language is
     * used.
     */
    public static String getLanguageLocal(Context context) {
        return get(context, KEY_LANGUAGE);
    }

    public static void setLanguageLocal(Context context, String language) {
        set(context, KEY_LANGUAGE, language);
    }

    /**
     * The project name of the last invitation.
     */
    public static String getVisitorAddress(Context context) {
        return get(context, KEY_VISITOR_ADDRESS);
    }

    public static void setVisitorAddress(Context context, String address) {
        set(context, KEY_VISITOR_ADDRESS, address);
    }

    /**
     * The organisation name of the last invitation.
     */
    public static String getVisitorZuzhi(Context context) {
        return get(context, KEY_VISITOR_ZUZHI);
    }

    public static void setVisitorZuzhi(Context context, String zuzhi) {
        set(context, KEY_VISITOR_ZUZHI, zuzhi);
    }

    /**
     * The room name of the last invitation.
     */
    public static String getVisitorShihao(Context context) {
        return get(context, KEY_VISITOR_SHIHAO);
    }

    public static void setVisitorShihao(Context context, String shihao) {
        set(context, KEY_VISITOR_SHIHAO, shihao);
    }

    private static String get(Context context, String key) {
        if (context == null) {
            return "";
        }
        String value = prefs(context).getString(key, "");
        return value == null ? "" : value;
    }

    private static void set(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
