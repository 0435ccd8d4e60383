/*
 * Reads the active network through one helper and answers three questions: whether it is connected
 * by state, whether it is connected Wi-Fi, and which kind it is as one of the NET_ labels. With no
 * context, no manager, no permission or no active network, every public method answers false or
 * NET_NONE.
 */
package com.dalderen.tenant.utils.other;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * State of the device's network.
 */
public class NetWorkUtils {

    /**
     * NET_NONE stands both for no active network and for one that is not connected.
     */
    public static final String NET_NONE = "NONE";
    public static final String NET_WIFI = "WIFI";
    public static final String NET_2G = "2G";
    public static final String NET_3G = "3G";
    public static final String NET_4G = "4G";
    public static final String NET_MOBILE = "MOBILE";
    public static final String NET_OTHER = "OTHER";

    /**
     * True when the active network is in the CONNECTED state.
     */
    public static boolean isConnectedByState(Context context) {
        // Only CONNECTED counts, so a network still CONNECTING gives false.
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * True when the active, connected network is Wi-Fi.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The kind of the active network: WIFI, 2G, 3G, 4G, MOBILE (another mobile kind), OTHER (for
     * example Ethernet) or NONE.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The checks run in this order: connection, then Wi-Fi, then anything not mobile. The
        // subtype is therefore only read for mobile networks, and a connected Ethernet gives
        // OTHER.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NET_OTHER;
        }
        // Mobile subtypes are grouped by generation: GPRS gives 2G, HSPA gives 3G and LTE gives
        // 4G. Any subtype not listed, including an unknown one, falls to MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NET_4G;
            default:
                return NET_MOBILE;
        }
    }

    /**
     * A null context, a missing manager or a SecurityException all give null, which the callers
     * treat as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // No ACCESS_NETWORK_STATE permission.
            return null;
        }
    }
}
