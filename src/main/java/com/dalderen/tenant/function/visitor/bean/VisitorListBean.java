package com.dalderen.tenant.function.visitor.bean;

import java.io.Serializable;

/**
 * A visitor of the user (from the server's visitor list) or a phone contact. sortLetters is the
 * index letter (A-Z or "#") that the lists group by; it is set on the app side.
 */
public class VisitorListBean implements Serializable {

    private String visitorId;
    private String accountId;
    private String name;
    private String phone;
    private String company;
    private String sortLetters;

    public VisitorListBean() {
    }

    public VisitorListBean(String name, String phone, String sortLetters) {
        this.name = name;
        this.phone = phone;
        this.sortLetters = sortLetters;
    }

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
