/*
 * A serializable bag of string values handed to the React Native side. Every field, including the
 * menu JSON, is a string with a plain getter and setter, so nothing is validated, parsed or
 * defaulted here.
 */
package com.dalderen.tenant.bean.react;

import java.io.Serializable;

/**
 * What the React Native screens need of the signed-in user and the app, sent inside NativeToJsParams.
 */
public class TokenEntity implements Serializable {
    private String token;
    private String key;
    /**
     * Kept exactly as set; no scheme or trailing-slash handling is done in this class.
     */
    private String baseUrl;
    private String accountId;
    private String version;
    private String appVersion;
    /** The service menus as the text of a JSON array. */
    private String serveMenus;
    /**
     * Stored as a string like every other field; its meaning is set by whoever fills and reads it.
     */
    private String index;
    private String language;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getServeMenus() {
        return serveMenus;
    }

    /**
     * Callers must pass JSON that is already serialized; the setter keeps the text unchanged, and
     * readers parse it themselves.
     */
    public void setServeMenus(String serveMenus) {
        this.serveMenus = serveMenus;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
