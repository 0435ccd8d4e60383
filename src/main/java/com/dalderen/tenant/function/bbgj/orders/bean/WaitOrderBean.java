/*
 * Serializable holder that pairs an employee id with an employee name, both set by the constructor
 * and left as public fields.
 */
package com.dalderen.tenant.function.bbgj.orders.bean;

import java.io.Serializable;

/**
 * 待接工单实体类
 */

public class WaitOrderBean implements Serializable {

    private static final long serialVersionUID = 1l;
    public String empId;
    public String empName;

    public WaitOrderBean(String empId, String empName){
        this.empId = empId;
        this.empName = empName;
    }
}
