/*
 * Carries one system notice as its id, title, content and creation time, all as text. Being
 * Serializable, it can pass in an Intent extra.
 */
package com.dalderen.tenant.bean;

import java.io.Serializable;

/** 需要弹窗提示的系统通知 */
public class HotNoticeVo implements Serializable {
    private String noticeId;
    private String title;
    private String noticeContent;
    /**
     * Text as the server gives it; nothing here parses it.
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

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
