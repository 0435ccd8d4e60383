package com.dalderen.tenant.function.door.bean;

import com.dalderen.tenant.function.door.adapter.MyPassAreaRecycleAdapter;

import java.io.Serializable;

/**
 * One row of the pass area screens: a project header, an area of a project, or a device of an
 * area; getType tells which (MyPassAreaRecycleAdapter.TYPE_*).
 */
public class MyPassAreaBean implements Serializable {
    /**
     * Areas come from the server without a type, so a parsed bean is an area; project headers are
     * made with the constructor and devices are set to TYPE_DEVICE by the door screen.
     */
    private int type = MyPassAreaRecycleAdapter.TYPE_AREA;
    private String projectName;
    private String arrangeId;
    private String arrangeName;
    private String deviceName;
    private String deviceCode;
    /** "01": asks entry or exit before opening; "02": opens at once. */
    private String deviceType;
    /** 0: the device can't be opened from the phone. */
    private int isRemote;

    public MyPassAreaBean() {
    }

    public MyPassAreaBean(int type, String projectName) {
        this.type = type;
        this.projectName = projectName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getArrangeId() {
        return arrangeId;
    }

    public String getArrangeName() {
        return arrangeName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getIsRemote() {
        return isRemote;
    }
}
