/*
 * A three-row picker built on a ScrollView that holds a vertical column of fixed-height text rows,
 * with one blank row above the items and one below. Item i sits in the middle row when the scroll
 * offset is i*itemHeight, so selection and scroll position convert by that factor. setItems and
 * setSeletion change selectedIndex without notifying anyone. Taps and finger lifts go through
 * select, which clamps, recolours, scrolls and tells the listener.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items showing three rows, the middle one selected. Scrolling snaps to
 * the nearest item and a tap on an item selects it; either way the listener hears the new
 * selection. setSeletion may come before setItems: the index is kept and clamped to the items.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /** Empty rows above and below, so the first and last items can reach the middle. */
    private static final int OFFSET = 1;
    /**
     * Each row is 40dp, converted to pixels in the constructor; the view is three rows tall.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-clamps an index set earlier; 7 set before a 5-item list arrives becomes 4.
        selectedIndex = clamp(selectedIndex);
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            container.addView(createRow(items.get(i), i));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createRow("", -1));
        }
        refreshRows();
        scrollToSelection();
    }

    /** Selects the item at the index without telling the listener. */
    public void setSeletion(int position) {
        // With no items, the index is only kept non-negative, so setItems can clamp it once the
        // items arrive.
        selectedIndex = items.isEmpty() ? Math.max(position, 0) : clamp(position);
        refreshRows();
        scrollToSelection();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to 2*OFFSET+1 rows whatever the parent asks, here 3 × 40dp = 120dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (OFFSET * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-applies the selection's offset on every layout, so the wheel shows the selection once
        // it has a size.
        scrollTo(0, selectedIndex * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        // With 40px rows, a lift at scroll 70 gives round(1.75) = 2, so item 2 is selected and
        // scrolled to 80.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Snaps to the row nearest the middle once the finger lifts.
            select(Math.round(getScrollY() / (float) itemHeight));
        }
        return handled;
    }

    private TextView createRow(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setSingleLine(true);
        row.setText(text);
        // Blank padding rows get index -1 and no click listener.
        if (index >= 0) {
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        return row;
    }

    private void select(int index) {
        // With no items there is nothing to select or report, and the listener is not called.
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = clamp(index);
        refreshRows();
        scrollToSelection();
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshRows() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView row = (TextView) container.getChildAt(i);
            // Child i holds item i-OFFSET, so with item 2 selected the fourth child is coloured
            // blue and all the others grey.
            row.setTextColor(i - OFFSET == clamp(selectedIndex) ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    private void scrollToSelection() {
        // Posted so the scroll runs after the layout of rows just added. The index is clamped
        // again when the scroll runs.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, clamp(selectedIndex) * itemHeight);
            }
        });
    }

    private int clamp(int index) {
        if (items.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(index, items.size() - 1));
    }
}
