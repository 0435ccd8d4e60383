/*
 * Maps numeric language ids to locale codes and back, applies the locally stored language to a
 * Resources configuration, and sends a changed language to the server. The two maps are built on
 * the first call to their getters and then cached in public static fields; each holds three
 * entries and is the inverse of the other. saveLanguageToRemote() compares the Store value with
 * the "language" preference, and only when they differ does it turn the code into an id and post
 * it with the current account id.
 */
package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.Store;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android 项目国际化
 */

public class LanguageUtils {
    public static Map<String, String> languageMap;//语言id样式转换为国际化使用code
    public static Map<String, String> languageIdMap;//语言国际化使用code转换为id

    /**
     * Returns the cached map once built, so for example "15001" always maps to "zh"; an id outside
     * the three entries gives null.
     */
    public static Map<String, String> getLanguageMap() {
        if (languageMap != null) return languageMap;
        languageMap = new HashMap<String, String>();
        languageMap.put("15001", "zh");//中文
        languageMap.put("15002", "en");//英文
        languageMap.put("15003", "ja");//日
        return languageMap;
    }

    public static Map<String, String> getLanguageIdMap() {
        if (languageIdMap != null) return languageIdMap;
        languageIdMap = new HashMap<String, String>();
        languageIdMap.put("zh", "15001");//中文
        languageIdMap.put("en", "15002");//英文
        languageIdMap.put("ja", "15003");//日
        return languageIdMap;
    }

    /**
     * APP国际化使用方法
     *
     * @param context
     */
    public static void changeAppLanguage(Context context) {
        try {
            // 本地语言设置
            String language = Store.getLanguageLocal(APP.mContext);
            // With no stored language the current configuration is left as it is.
            if (language == null || "".equals(language))
                return;
            Locale myLocale = new Locale(language);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Any code containing "en", such as "en_US", is replaced by Locale.ENGLISH, so only
            // the language is applied and no region is.
            if (language.equals("en") || language.contains("en")) {
                myLocale = Locale.ENGLISH;
                LogUtils.e("语言切换", language);

            }
            // Configuration.setLocale exists from API 17; older versions assign the public locale
            // field directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                conf.setLocale(myLocale);
            } else {
                conf.locale = myLocale;
            }
            // The language comes from APP.mContext, but only the resources of the context passed
            // in are updated.
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            // Any failure while switching is logged and the configuration stays as it was.
            Log.e("changeAppLanguage", e.getMessage());
        }
    }

    public static void saveLanguageToRemote() {//由本地缓存传到远程
        String languageNet = Store.getLanguageLocal(APP.mContext);//ja,en,zh
        // If the preference has never been written, "zh" is assumed.
        String languageLocal= SpUtils.getInstance().getString("language","zh");
        if(languageNet.equals(languageLocal)) return;
        // For example, a stored "ja" against a preference of "zh" posts lageId "15003"; a code
        // outside zh/en/ja posts a null id.
        saveLanguageToRemote(UserBean.getInstance().getAccountId(), getLanguageIdMap().get(languageNet));
    }

    public static void saveLanguageToRemote(String accountId, String lageIds) {//设置语言
        // The parameters are serialized to JSON with Gson and then wrapped by APIProxy.getParams
        // before the POST.
        Map<String, String> params = APIProxy.paramsToMap("accountId", accountId, "lageId", lageIds);
        String params_str = new Gson().toJson(params);
        RequestNetwork.postRequest("设置语言", ConstantNet.SAVE_LANGUAGE, APIProxy.getParams(params_str), new OnNetRequestListener() {
            @Override
            public void onSuccess(String method, String response) {
                JSONObject object = null;
                try {
                    object = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (object == null) return;
            }

            @Override
            public void onFaild(String method, String errorInfo) {

            }
        });
    }
}
