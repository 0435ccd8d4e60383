/*
 * Holds one invitation as the record list shows it. Every field is a private string with only a
 * getter, so values come in through reflection-based parsing. limitCount and the dates stay text
 * that callers must convert themselves if they need numbers or times.
 */
package com.dalderen.tenant.function.visitor.bean;

/**
 * One sent invitation as the invite record list shows it. passStatus is HTML.
 */
public class InviteRecordBean {

    private String applyId;
    private String visitorName;
    private String invitationDate;
    private String limitCount;
    private String projectName;
    private String visitorDate;
    private String arriveTime;
    private String passStatus;

    public String getApplyId() {
        return applyId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getInvitationDate() {
        return invitationDate;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getVisitorDate() {
        return visitorDate;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getPassStatus() {
        return passStatus;
    }
}
