package com.dalderen.tenant.bean;

import java.io.Serializable;

/**
 * A notice handed to the React Native notice detail screen: its kind (0 marquee notice, 1 hot
 * notice, 2 pushed notice) and the notice itself as JSON text.
 */
public class NoticeEntity implements Serializable {
    private int noticeType;
    private String message;

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
