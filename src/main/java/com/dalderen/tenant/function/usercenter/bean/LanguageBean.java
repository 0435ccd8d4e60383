/*
 * Holds a selectable language's id and name, read-only once filled by deserialization or
 * reflection.
 */
package com.dalderen.tenant.function.usercenter.bean;

import java.io.Serializable;

/**
 * 可选语言（id 如 15001 中文、15002 英文、15003 日文）
 */
public class LanguageBean implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
