package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalderen.tenant.base.APP;

/**
 * The app's settings in one SharedPreferences file (menus, project, language, pass code seconds,
 * home page address and the hot-update flags).
 */
public class SpUtils {

    public static final String SP_NAME = "tenant_sp";

    private static SpUtils instance;

    private final Context context;
    private final SharedPreferences sp;

    private SpUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The settings of the running application. A new instance is made when the application
     * context changes (a new application object in the same process).
     *
     * @throws IllegalStateException before the application has started
     */
    public static synchronized SpUtils getInstance() {
        Context appContext = APP.mContext;
        if (appContext == null) {
            throw new IllegalStateException("SpUtils used before APP.onCreate");
        }
        if (instance == null || instance.context != appContext) {
            instance = new SpUtils(appContext);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
