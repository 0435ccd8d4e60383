package com.dalderen.tenant.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that takes the full height of its rows and so never scrolls by itself, for lists set
 * inside a ScrollView.
 */
public class CantScrollListView extends ListView {

    public CantScrollListView(Context context) {
        super(context);
    }

    public CantScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CantScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
