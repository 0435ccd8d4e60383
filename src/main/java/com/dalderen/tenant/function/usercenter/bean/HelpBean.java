/*
 * Holds one help entry as a serializable pair of a display name and an HTML source string. The
 * constructor sets both values, and plain getters and setters read or replace them.
 */
package com.dalderen.tenant.function.usercenter.bean;

import java.io.Serializable;

/**
 * 帮助中心实体类
 */

public class HelpBean implements Serializable {

    private String name;//名称
    private String htmlSrc;//url

    public HelpBean(String name, String htmlSrc) {
        this.name = name;
        this.htmlSrc = htmlSrc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHtmlSrc() {
        return htmlSrc;
    }

    public void setHtmlSrc(String htmlSrc) {
        this.htmlSrc = htmlSrc;
    }
}
