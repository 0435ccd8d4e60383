package com.dalderen.tenant.function.property.bean;

import java.io.Serializable;

/**
 * One row of the property service list (SERVER_LIST's data.data). name is the contact on a waiting
 * order and the worker on one taken or finished.
 */
public class PropertyServiceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serverId;
    private String statusCode;
    private String name;
    private String address;
    private String tittle;
    private String monadtime;

    public String getServerId() {
        return serverId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTittle() {
        return tittle;
    }

    public String getMonadtime() {
        return monadtime;
    }
}
