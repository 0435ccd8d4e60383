package com.dalderen.tenant.function.bbgj.orders.bean;

/**
 * 工单列表的一行, as the work order list answers it (Gson reads the field names).
 */
public class OrdersListBean {
    private String serverId;
    /** 工单标题 */
    private String tittle;
    private String address;
    /** 工单状态码: 02/04 待接单, 06 进行中, 07-09 已完成, 10 已退回 */
    private String statusCode;
    /** "1" when the order was dispatched to the viewer */
    private String isSend;
    /** The person the row names: 发起人, 派单人, 被指派人, 接单人 or 完成人, by status */
    private String name;
    /** The time the row names: 创建时间, 指派时间 or 完成时间, by status */
    private String monadtime;
    /** 工单类型名称 */
    private String monadrype;
    /** 派单人账号 */
    private String pdAccountId;

    public String getServerId() {
        return serverId;
    }

    public String getTittle() {
        return tittle;
    }

    public String getAddress() {
        return address;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getIsSend() {
        return isSend;
    }

    public String getName() {
        return name;
    }

    public String getMonadtime() {
        return monadtime;
    }

    public String getMonadrype() {
        return monadrype;
    }

    public String getPdAccountId() {
        return pdAccountId;
    }
}
