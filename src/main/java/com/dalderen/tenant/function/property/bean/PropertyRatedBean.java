package com.dalderen.tenant.function.property.bean;

import java.io.Serializable;

/**
 * The order to rate and the worker who did it (UPDATE_EVALUATE_DATA): accountId is the worker's,
 * score the worker's mean rating and billCount the orders the worker has finished.
 */
public class PropertyRatedBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String accountId;
    private String headpath;
    private String name;
    private String score;
    private String billCount;
    private String serverCode;
    private String serverTitle;

    public String getAccountId() {
        return accountId;
    }

    public String getHeadpath() {
        return headpath;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getBillCount() {
        return billCount;
    }

    public String getServerCode() {
        return serverCode;
    }

    public String getServerTitle() {
        return serverTitle;
    }
}
