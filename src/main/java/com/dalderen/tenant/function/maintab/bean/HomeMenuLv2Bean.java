/*
 * Holds one service menu entry as plain mutable fields and turns it into the tile that
 * MenuConstant builds from its code, title and url.
 */
package com.dalderen.tenant.function.maintab.bean;

import com.dalderen.tenant.base.MenuConstant;

/** 一个服务菜单：code决定图标与打开的页面(见MenuConstant)，isHome为"1"时不在首页显示 */
public class HomeMenuLv2Bean {
    private String code;
    private String title;
    private String url;
    private String isHome;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getIsHome() {
        return isHome;
    }

    public void setIsHome(String isHome) {
        this.isHome = isHome;
    }

    /** The tile that MenuConstant shows and opens for this menu. */
    public MenuConstant.HomeMenuViewBean toMenuV1() {
        return MenuConstant.getMenuBean(code, title, url);
    }
}
