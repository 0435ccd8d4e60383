// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk.im.group;

/** A group notice (member joined, group dismissed and so on); the app ignores it. */
public class ECGroupNoticeMessage {
    private String groupId;

    public ECGroupNoticeMessage(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
