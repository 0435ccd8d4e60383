package com.dalderen.tenant.function.property.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A service order's detail (SERVER_INFO). Its progress, pList, holds one bean per step, of which
 * type names the step, parameter tells who or what, and time when.
 */
public class PropertyServerDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String billCode;
    private String billType;
    private String billDesc;
    private String project;
    private String address;
    private String servertime;
    private String preservertime;
    private String realservertime;
    private String customerName;
    private String phone;
    /** The state's name, e.g. 待接单, 已接单, 已完成. */
    private String type;
    private String statusCode;
    /** The worker who took or finished the order; on a step, who or what did it. */
    private String parameter;
    /** "1" when the order was assigned to its worker. */
    private String isSend;
    /** The account that dispatched the order. */
    private String pdAccountId;
    private String time;
    private List<String> picPath;
    private List<PropertyServerDetailBean> pList;

    public String getBillCode() {
        return billCode;
    }

    public String getBillType() {
        return billType;
    }

    public String getBillDesc() {
        return billDesc;
    }

    public String getProject() {
        return project;
    }

    public String getAddress() {
        return address;
    }

    public String getServertime() {
        return servertime;
    }

    public String getPreservertime() {
        return preservertime;
    }

    public String getRealservertime() {
        return realservertime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getParameter() {
        return parameter;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getPdAccountId() {
        return pdAccountId;
    }

    public String getTime() {
        return time;
    }

    public List<String> getPicPath() {
        return picPath;
    }

    public List<PropertyServerDetailBean> getpList() {
        return pList;
    }
}
