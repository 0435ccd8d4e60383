/*
 * Holds one pass record for display, with each field set by whoever builds the list.
 * VisitorPassLogAdapter reads all of the fields and uses dateTitle alone to decide whether a day
 * header appears.
 */
package com.dalderen.tenant.function.visitor.bean;

/**
 * One pass of a visitor through a door, with its day; dateTitle marks the first pass of a day,
 * under which the day is shown.
 */
public class VisitorPassLogBean {

    /**
     * Shown with week as the header text, separated by two spaces.
     */
    private String date;
    private String week;
    private String curTime;
    private String deviceName;
    private String projectName;
    private String typeName;
    /**
     * Defaults to false, so a record shows no day header unless its builder marks it. The builder
     * must mark just the first record of each day for the headers to group correctly.
     */
    private boolean dateTitle;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getCurTime() {
        return curTime;
    }

    public void setCurTime(String curTime) {
        this.curTime = curTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isDateTitle() {
        return dateTitle;
    }

    public void setDateTitle(boolean dateTitle) {
        this.dateTitle = dateTitle;
    }
}
