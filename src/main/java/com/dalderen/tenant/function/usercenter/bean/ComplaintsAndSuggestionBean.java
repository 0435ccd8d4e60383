package com.dalderen.tenant.function.usercenter.bean;

/**
 * 投诉建议, as the complaint list and detail answers carry it, for the tenant's own complaints and
 * for the housekeeper's handling of them.
 */
public class ComplaintsAndSuggestionBean {
    private String complaintId;
    /** 投诉建议单号 */
    private String complaintCode;
    /** 类型名称: 投诉 or 建议 */
    private String infoTypeName;
    private String contents;
    private String createUser;
    private String orgName;
    private String createTime;
    /** 状态名称, e.g. 待回复, 已回复 */
    private String status;
    /** 状态码: 04 and 05 carry a reply */
    private String statusCode;
    private String replyTime;
    private String replyContents;
    private String replyUser;

    public String getComplaintId() {
        return complaintId;
    }

    public String getComplaintCode() {
        return complaintCode;
    }

    public String getInfoTypeName() {
        return infoTypeName;
    }

    public String getContents() {
        return contents;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public String getReplyContents() {
        return replyContents;
    }

    public String getReplyUser() {
        return replyUser;
    }
}
