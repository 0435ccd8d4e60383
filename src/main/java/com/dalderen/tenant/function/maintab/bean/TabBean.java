/*
 * Pairs a tab's title with the web address its page loads. The constructor fills both, and the
 * setters let a tab be renamed or pointed elsewhere later.
 */
package com.dalderen.tenant.function.maintab.bean;

/** 头条页签：标题与网页地址 */
public class TabBean {
    private String title;
    private String url;

    public TabBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
