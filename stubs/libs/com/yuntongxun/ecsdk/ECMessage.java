// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/** A received message: sender, nickname, body and the sender's user data (a JSON string here). */
public class ECMessage {
    private String msgId;
    private String form;
    private String to;
    private String nickName;
    private String userData;
    private long msgTime = System.currentTimeMillis();
    private ECMessageBody body;

    public ECMessage() {
    }

    /** A text message, as the push service sends them. */
    public static ECMessage createTextMessage(String nickName, String text, String userData) {
        ECMessage m = new ECMessage();
        m.setNickName(nickName);
        m.setBody(new ECTextMessageBody(text));
        m.setUserData(userData);
        return m;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }
}
