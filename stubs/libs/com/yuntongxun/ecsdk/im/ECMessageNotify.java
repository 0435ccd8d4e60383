// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk.im;

/** A notice about a sent message (read, deleted and so on); the app ignores it. */
public class ECMessageNotify {
    private String msgId;

    public ECMessageNotify(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
