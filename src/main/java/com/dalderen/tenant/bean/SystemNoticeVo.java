/*
 * Serializable holder for a notice summary: an unread count, one HotNoticeVo and a list of
 * NoticePaomadengVo items, each read and written through a plain getter and setter with no checks.
 */
package com.dalderen.tenant.bean;

import java.io.Serializable;
import java.util.List;

public class SystemNoticeVo implements Serializable {

    /**
     * A primitive int, so it reads 0 until the setter runs, while the two object fields stay null
     * until set.
     */
    private int focusNoticeNoReadCount;
    private HotNoticeVo hotNotice;
    private List<NoticePaomadengVo> focusNoticeTitleObjArray;

    public int getFocusNoticeNoReadCount() {
        return focusNoticeNoReadCount;
    }

    public void setFocusNoticeNoReadCount(int focusNoticeNoReadCount) {
        this.focusNoticeNoReadCount = focusNoticeNoReadCount;
    }

    public HotNoticeVo getHotNotice() {
        return hotNotice;
    }

    public void setHotNotice(HotNoticeVo hotNotice) {
        this.hotNotice = hotNotice;
    }

    public List<NoticePaomadengVo> getFocusNoticeTitleObjArray() {
        return focusNoticeTitleObjArray;
    }

    public void setFocusNoticeTitleObjArray(List<NoticePaomadengVo> focusNoticeTitleObjArray) {
        this.focusNoticeTitleObjArray = focusNoticeTitleObjArray;
    }

}
