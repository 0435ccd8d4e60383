/*
 * Extends SwipeRefreshLayout with two constructors, each of which reads the device's scaled touch
 * slop into mTouchSlop; the inherited refresh behaviour is otherwise unchanged.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

/**
 * 自定义下拉刷新容器
 */
public class WebViewSwipRefreshLayout extends SwipeRefreshLayout {
    /**
     * Distance in pixels a finger may move before the system counts the touch as a scroll.
     */
    private int mTouchSlop;
    private float mPrevX;

    private float x1;
    private float x2;

    public WebViewSwipRefreshLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public WebViewSwipRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
