package com.dalderen.tenant.function.door.bean;

import java.io.Serializable;

/**
 * One pass: when, in or out, and at which device of which project.
 */
public class PassLogDayBean implements Serializable {
    private String curTime;
    private String passTypeName;
    private String typeName;
    private String projectName;
    private String deviceName;

    public String getCurTime() {
        return curTime;
    }

    public String getPassTypeName() {
        return passTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
