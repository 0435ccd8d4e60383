/*
 * Holds one top-level menu group: its code, its title and its list of HomeMenuLv2Bean entries,
 * each of which turns itself into a tile. No field has a default, so menus stays null until
 * setMenus is called.
 */
package com.dalderen.tenant.function.maintab.bean;

import java.util.List;

/** 服务菜单的一级分类(登录时下发的"menus"中的一项)，menus为其下的菜单 */
public class HomeMenuLv1Bean {
    private String code;
    private String title;
    private List<HomeMenuLv2Bean> menus;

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

    public List<HomeMenuLv2Bean> getMenus() {
        return menus;
    }

    public void setMenus(List<HomeMenuLv2Bean> menus) {
        this.menus = menus;
    }
}
