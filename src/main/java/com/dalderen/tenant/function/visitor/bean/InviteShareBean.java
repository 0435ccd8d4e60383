package com.dalderen.tenant.function.visitor.bean;

/**
 * What a resent invitation is shared with: the text, its title, the page's url and the visitor's
 * phone. position is the invite record's row, set on the app side.
 */
public class InviteShareBean {

    private String message;
    private String messageTitle;
    private String url;
    private String mobilephone;
    private int position;

    public String getMessage() {
        return message;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
