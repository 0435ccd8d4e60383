/*
 * String keys shared between the native modules and the React Native code. The modules compare
 * incoming view names against some of these keys. They assign others to
 * ReactMainActivity.rnviewType before starting that activity.
 */
package com.dalderen.tenant.react.constants;

public class RNViewConstants {
    public static final String RN_DIAN_RONG = "k_dianr_v2";
    public static final String RN_TJFX = "k_tjfx_v2"; //统计分析
    public static final String RN_YUE_GUAN_JIA = "k_yuegj_v2"; //月管家
    public static final String RN_K_TXMM_V2 = "k_txmm_v2"; //通行密码
    public static final String RN_SBXJ_V2 = "k_sbxj_v2"; //设备巡检
    public static final String RN_MAIN_HOME = "RN_MAIN_HOME";
    public static final String RN_MAIN_MEETING = "RN_MAIN_MEETING";
    public static final String RN_MAIN_SERVE = "MSERVE";
    public static final String RN_NOTICE = "NOTICE";
    public static final String RN_YUN_WEI_NOTICE = "maintenanceNotice"; //运维通知
    public static final String RN_MING_DAN_YUN_WEI = "maintenanceName"; //运维名单
    public static final String RN_MNOTICE = "MNOTICE";
    public static final String COMPONENT_NAME = "IBaobanAPP";
    public static final String RN_BILL = "BILL";
    public static final String RN_NOTICE_DETAIL = "RN_NOTICE_DETAIL";
    /**
     * This has the same text as the "RN_CLOSE" case literal in MainServeModule.openNativeView.
     */
    public static final String RN_CLOSE = "RN_CLOSE"; //RN关闭


    /**
     * The value matches the "SERVE_MORE" case in MainServeModule.openNativeView, and that branch
     * sets ReactMainActivity.rnviewType to this constant.
     */
    public static final String RN_SERVE_MORE = "SERVE_MORE";
    public static final String RN_AFFX = "securityAnalysis";
}
