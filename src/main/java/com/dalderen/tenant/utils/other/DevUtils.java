package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the device: its id, Wi-Fi MAC, model and screen.
 */
public class DevUtils {

    private static final String DEV_SP_NAME = "tenant_device";
    private static final String KEY_DEV_ID = "devId";
    /**
     * What Android reports for the MAC address to apps since 6.0.
     */
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * A stable id of this device: the ANDROID_ID, or where there is none a random id made once and
     * kept in the app's preferences.
     */
    public static synchronized String getDevId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            id = null;
        }
        if (!TextUtils.isEmpty(id) && !"9774d56d682e549c".equals(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(DEV_SP_NAME, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEV_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_DEV_ID, id).apply();
        }
        return id;
    }

    /**
     * The Wi-Fi MAC address, read from WifiManager or else from the wlan0 interface; "" when it
     * cannot be read.
     */
    public static String getMacByWifi(Context context) {
        String mac = null;
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    mac = info.getMacAddress();
                }
            }
        } catch (Exception e) {
            mac = null;
        }
        if (TextUtils.isEmpty(mac) || HIDDEN_MAC.equals(mac)) {
            String fromInterface = macOfInterface("wlan0");
            if (!TextUtils.isEmpty(fromInterface)) {
                mac = fromInterface;
            }
        }
        return mac == null ? "" : mac;
    }

    /**
     * Model and system version, for example "Pixel 3,Android 9".
     */
    public static String devVersionInfo() {
        return Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }

    /**
     * Width of the screen in pixels.
     */
    public static int getDisplayPxX(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private static String macOfInterface(String name) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase(name)) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
