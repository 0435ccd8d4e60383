/*
 * Adds fixed 8dp gaps between a RecyclerView's items through item offsets. The constructor
 * converts 8dp to pixels once. Each item gets the gap on its bottom for HORIZONTAL or on its right
 * for VERTICAL, and the adapter's last item gets none.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing between a RecyclerView's items: below each item for HORIZONTAL (a horizontal divider
 * line between rows), to the right of each for VERTICAL, none after the last.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;

    public RecycleViewDivider(Context context, int orientation) {
        // Any other orientation value is rejected at construction, so getItemOffsets only ever
        // sees these two.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("orientation must be VERTICAL or HORIZONTAL");
        }
        this.orientation = orientation;
        this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With no adapter attached, no item counts as last, so every item gets the gap.
        boolean last = parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1;
        if (last) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }
}
