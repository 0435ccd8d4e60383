/*
 * Holds seven String values that MHomePageModel hands to its listener and MHomePagerView receives
 * in onGetHomePagerUrlSuccess. Each field has a plain getter and setter with no checks or
 * defaults.
 */
package com.dalderen.tenant.function.maintab.bean;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so Java derives one from the class shape;
 * adding, removing or renaming a field changes it, and older serialized forms then fail to read.
 */
public class HtmlUrlBean implements Serializable {

    /**
     * Every field starts null and stays null until its setter runs, since no getter supplies a
     * fallback value.
     */
    private String shouye;
    private String huiwu;
    private String bangong;
    private String faxian;
    private String jieneng;
    private String tousu;
    private String zhangdan;

    public String getShouye() {
        return shouye;
    }

    public void setShouye(String shouye) {
        this.shouye = shouye;
    }

    public String getHuiwu() {
        return huiwu;
    }

    public void setHuiwu(String huiwu) {
        this.huiwu = huiwu;
    }

    public String getBangong() {
        return bangong;
    }

    public void setBangong(String bangong) {
        this.bangong = bangong;
    }

    public String getFaxian() {
        return faxian;
    }

    public void setFaxian(String faxian) {
        this.faxian = faxian;
    }

    public String getJieneng() {
        return jieneng;
    }

    public void setJieneng(String jieneng) {
        this.jieneng = jieneng;
    }

    public String getTousu() {
        return tousu;
    }

    public void setTousu(String tousu) {
        this.tousu = tousu;
    }

    public String getZhangdan() {
        return zhangdan;
    }

    public void setZhangdan(String zhangdan) {
        this.zhangdan = zhangdan;
    }
}
