/*
 * Holds one news item or advertisement from the server as plain text fields with getters and
 * setters. Being Serializable, it can be put into an Intent extra.
 */
package com.dalderen.tenant.bean;

import java.io.Serializable;

/** 新闻/广告：newsPlace 01首页轮播，02首页底部图片，03通行证页轮播，04通行证页弹出广告 */
public class AdvNews implements Serializable {
    private String newsId;
    private String newsTitle;
    private String newsUrl;
    private String mediaPath;
    /**
     * Kept as the two-digit text code, so compare it with strings such as "01", not with numbers.
     */
    private String newsPlace;
    private String createTime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public String getNewsPlace() {
        return newsPlace;
    }

    public void setNewsPlace(String newsPlace) {
        this.newsPlace = newsPlace;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
