/*
 * A serializable holder for one notice, carrying its id, title and creation time as plain strings
 * with getters and setters and no checks.
 */
package com.dalderen.tenant.bean;

import java.io.Serializable;

/** 跑马灯滚动显示的重点通知 */
public class NoticePaomadengVo implements Serializable {
    private String noticeId;
    private String title;
    /**
     * Stored as the text it was given; nothing here parses or formats it.
     */
    private String createTime;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
