// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

/** What ECDevice.login signs in with: user id, app key and token, auth type and login mode. */
public class ECInitParams {
    public enum LoginAuthType {
        NORMAL_AUTH, PASSWORD_AUTH
    }

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private String userid;
    private String appKey;
    private String token;
    private LoginAuthType authType = LoginAuthType.NORMAL_AUTH;
    private LoginMode mode = LoginMode.AUTO;

    private ECInitParams() {
    }

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setAuthType(LoginAuthType authType) {
        this.authType = authType;
    }

    public LoginAuthType getAuthType() {
        return authType;
    }

    public void setMode(LoginMode mode) {
        this.mode = mode;
    }

    public LoginMode getMode() {
        return mode;
    }

    /** True when user id, app key and token are all non-empty and an auth type is set. */
    public boolean validate() {
        return !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token)
                && authType != null;
    }
}
