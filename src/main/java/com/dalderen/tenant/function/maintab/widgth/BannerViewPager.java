/*
 * Pager for the headline tabs that ignores all touch input. Swipes pass to the web pages inside,
 * and pages change only when code selects one.
 */
package com.dalderen.tenant.function.maintab.widgth;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 头条的翻页：页签切换，左右滑动不翻页(页内网页自己横向滚动)
 */
public class BannerViewPager extends ViewPager {

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves horizontal drags to the child web view.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Not consuming touches means a drag that reaches the pager itself cannot start a page
        // turn either.
        return false;
    }
}
