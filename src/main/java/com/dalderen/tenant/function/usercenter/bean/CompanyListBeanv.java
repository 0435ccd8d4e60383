/*
 * Holds one company the user belongs to. Both fields have only getters, so they are filled by
 * deserialization or reflection.
 */
package com.dalderen.tenant.function.usercenter.bean;

import java.io.Serializable;

/**
 * 我所属的公司（登录信息 companies 数组中的一项）
 */
public class CompanyListBeanv implements Serializable {

    private String companyId;//公司编号
    private String companyName;//公司名称

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
