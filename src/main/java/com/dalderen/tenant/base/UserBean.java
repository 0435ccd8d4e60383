package com.dalderen.tenant.base;

/**
 * The logged-in user, held in memory for the whole process. It is filled from the local user
 * table (DataHelper.query) and from login and refresh answers; the table and ACache are what
 * persist it between starts. A fresh process starts with an empty bean.
 */
public class UserBean {

    private static UserBean instance;

    private String accountId;
    private String accountCode;
    private String loginId;
    private String loginName = "";
    private String mobilephone;
    private String email;
    private String qrId;
    private String sex = "";
    private String headPath = "";
    private String token;
    /**
     * Server time minus local time in milliseconds, as text (see DataHelper.getContentValues).
     */
    private String currentTime = "";
    /**
     * The user's companies as the text of a JSON array; null when unknown.
     */
    private String companies;
    /**
     * Device id sent with phone binding requests.
     */
    private String sn;
    /**
     * Seconds added to the pass code time.
     */
    private String addSecond;
    /**
     * Seconds between two refreshes of the pass code.
     */
    private String refreshSecond;

    private UserBean() {
    }

    public static synchronized UserBean getInstance() {
        if (instance == null) {
            instance = new UserBean();
        }
        return instance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQrId() {
        return qrId;
    }

    public void setQrId(String qrId) {
        this.qrId = qrId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getCompanies() {
        return companies;
    }

    public void setCompanies(String companies) {
        this.companies = companies;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getAddSecond() {
        return addSecond;
    }

    public void setAddSecond(String addSecond) {
        this.addSecond = addSecond;
    }

    public String getRefreshSecond() {
        return refreshSecond;
    }

    public void setRefreshSecond(String refreshSecond) {
        this.refreshSecond = refreshSecond;
    }
}
