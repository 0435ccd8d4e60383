/*
 * Mutable holder for one update or notice message: title, type, delivery way, content, colour,
 * skip target, download URL, display time, version name and HTML title, all kept as strings and
 * passed through getters and setters unchanged.
 */
package com.dalderen.tenant.bean;

/**
 * Unlike SystemNoticeVo it does not implement Serializable, so it cannot go into an Intent or
 * Bundle as a Serializable extra as written.
 */
public class SystemUpdateVo  {
    private String title;//标题
    private String noticeType;//通知类型
    private String noticeWay;//通知方式


    private String noticeContent;//内容
    private String fontColor;//字体颜色
    private String skipPath;   //短信：电话号码，应用内：mainPage  作为应用的标识，打开相应页面，网页:链接地址

    private String downloadPath;//版本更新下载地址url

    /**
     * Held as raw text like every other field; nothing here parses or checks the time, colour or
     * URLs, so any format check must happen where they are read.
     */
    private String displayTime;//显示时间
    private String versionName;
    private String htmlTitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeWay() {
        return noticeWay;
    }

    public void setNoticeWay(String noticeWay) {
        this.noticeWay = noticeWay;
    }


    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getSkipPath() {
        return skipPath;
    }

    public void setSkipPath(String skipPath) {
        this.skipPath = skipPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }
}
