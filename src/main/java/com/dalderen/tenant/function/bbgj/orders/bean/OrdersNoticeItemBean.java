package com.dalderen.tenant.function.bbgj.orders.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One project of the housekeeper with its order counts by state, the housekeeper's rights in it
 * and the bill types its orders can be filtered by. Passed to OrdersTabActivity as the "data"
 * extra, so it and its bill types are Serializable.
 */
public class OrdersNoticeItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String projectId;
    private String projectName;
    /** 待接单数 */
    private String waitCount;
    /** 进行中数 */
    private String receivedCount;
    /** 已完成数 */
    private String completeCount;
    /** 派单权限, "1" when granted */
    private String pd;
    /** 接单权限, "1" when granted */
    private String jd;
    private List<BillType> billTypeList;

    public String getProjectId() {
        return projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getWaitCount() {
        return waitCount;
    }

    public String getReceivedCount() {
        return receivedCount;
    }

    public String getCompleteCount() {
        return completeCount;
    }

    public String getPd() {
        return pd;
    }

    public String getJd() {
        return jd;
    }

    public List<BillType> getBillTypeList() {
        return billTypeList;
    }

    /**
     * 派单类型
     */
    public static class BillType implements Serializable {
        private static final long serialVersionUID = 1L;

        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
