/*
 * A mutable record of one stored push notice, whose fields SystemPushNoticeBeanDao reads and
 * writes column by column in the order of the full constructor. The id field is the row key, and
 * all other fields are free text the DAO stores as given.
 */
package com.dalderen.tenant.bean;

/**
 * A push notice kept on the phone (greenDAO entity, table SYSTEM_PUSH_NOTICE_BEAN): what SDKCoreHelper
 * stores for each received message, listed and deleted by BTransModule.
 */
public class SystemPushNoticeBean {
    /**
     * Null until the row is inserted; the DAO's updateKeyAfterInsert then sets it to the SQLite
     * row id, and hasKey tests it for null.
     */
    private Long id;
    private String content;
    private String phoneTime;
    private String accountId;
    private String type;
    private String doMan;
    private String time;
    private String gdTitle;
    private String visitorName;

    /**
     * The DAO's readEntity uses this empty constructor and then fills each field through its
     * setter.
     */
    public SystemPushNoticeBean() {
    }

    /**
     * The arguments follow the table's column order. A null id leaves _id unbound, so the
     * AUTOINCREMENT column assigns the next row id.
     */
    public SystemPushNoticeBean(Long id, String content, String phoneTime, String accountId, String type, String doMan, String time, String gdTitle, String visitorName) {
        this.id = id;
        this.content = content;
        this.phoneTime = phoneTime;
        this.accountId = accountId;
        this.type = type;
        this.doMan = doMan;
        this.time = time;
        this.gdTitle = gdTitle;
        this.visitorName = visitorName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(String phoneTime) {
        this.phoneTime = phoneTime;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoMan() {
        return doMan;
    }

    public void setDoMan(String doMan) {
        this.doMan = doMan;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGdTitle() {
        return gdTitle;
    }

    public void setGdTitle(String gdTitle) {
        this.gdTitle = gdTitle;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }
}
