/*
 * Holds the id and display name of a project the user belongs to, as two mutable strings that stay
 * null until their setters are called.
 */
package com.dalderen.tenant.function.maintab.bean;

/** 用户所在园区 */
public class ProjectBean {
    private String projectID;
    private String projectName;

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
