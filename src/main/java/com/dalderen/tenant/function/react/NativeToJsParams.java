/*
 * Carries the values handed to the React Native screen: ReactMainActivity fills one instance and
 * turns it into JSON with Gson for the launch options.
 */
package com.dalderen.tenant.function.react;

import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.bean.react.TokenEntity;

import java.io.Serializable;

public class NativeToJsParams implements Serializable{
    private TokenEntity tokenEntity; //用户信息
    private String rnviewType;  // rn页面类型
    /**
     * ReactMainActivity sets this only for the notice-detail view type. Otherwise it stays null,
     * and Gson leaves null fields out of the JSON by default.
     */
    private NoticeEntity noticeEntity;   //消息详情页实体

    public NoticeEntity getNoticeEntity() {
        return noticeEntity;
    }

    public void setNoticeEntity(NoticeEntity noticeEntity) {
        this.noticeEntity = noticeEntity;
    }

    public String getRnviewType() {
        return rnviewType;
    }

    public void setRnviewType(String rnviewType) {
        this.rnviewType = rnviewType;
    }

    public TokenEntity getTokenEntity() {
        return tokenEntity;
    }

    public void setTokenEntity(TokenEntity tokenEntity) {
        this.tokenEntity = tokenEntity;
    }




}
