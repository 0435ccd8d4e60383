/*
 * Lets swiping be switched off. While the flag is false, both touch handling and interception
 * return false, so the pager neither pages nor takes touches from its children. setCurrentItem
 * still moves it.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off (setScrollble(false)); pages then change only through
 * setCurrentItem.
 */
public class CantScrollViewpager extends ViewPager {
    private boolean scrollble = true;

    public CantScrollViewpager(Context context) {
        super(context);
    }

    public CantScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public boolean isScrollble() {
        return scrollble;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // && short-circuits, so with scrolling off the ViewPager never receives the event at all.
        return scrollble && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }
}
