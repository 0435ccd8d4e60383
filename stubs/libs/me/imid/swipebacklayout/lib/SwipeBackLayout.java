// Stand-in for SwipeBackLayout (me.imid.swipebacklayout), written from the app's calls.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds an activity's content. A drag that starts within the edge size of a tracked edge moves the
 * content with the finger; released past a third of the width (or flung) it finishes the
 * activity, otherwise the content springs back.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 1 << 1;
    public static final int EDGE_BOTTOM = 1 << 3;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private int edgeFlags = EDGE_LEFT;
    private int edgeSize;
    private boolean enabled = true;
    private Activity activity;

    private final int touchSlop;
    private int trackingEdge;
    private float downX;
    private float downY;
    private boolean dragging;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (20 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Which edges start a swipe: EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, or several or'ed together. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public int getEdgeTrackingEnabled() {
        return edgeFlags;
    }

    /** Width in pixels of the zone along an edge where a swipe may start. */
    public void setEdgeSize(int size) {
        this.edgeSize = size;
    }

    public int getEdgeSize() {
        return edgeSize;
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    /** Finishes the activity, as a completed swipe does. */
    public void scrollToFinishActivity() {
        // The library first slides the content off screen and finishes the activity once it is
        // fully out; this stub finishes at once, with no animation.
        if (activity != null) {
            activity.finish();
        }
    }

    /** Takes the activity's content view as this layout's only child. */
    public void attachToActivity(Activity activity, View content) {
        // The library's attachToActivity(Activity) moves the decor view's content into this layout
        // and adds the layout to the window itself; this stub only adopts the given view, so the
        // caller must place the layout.
        this.activity = activity;
        removeAllViews();
        if (content.getLayoutParams() == null) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            addView(content);
        }
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private int edgeAt(float x, float y) {
        if ((edgeFlags & EDGE_LEFT) != 0 && x <= edgeSize) return EDGE_LEFT;
        if ((edgeFlags & EDGE_RIGHT) != 0 && x >= getWidth() - edgeSize) return EDGE_RIGHT;
        if ((edgeFlags & EDGE_BOTTOM) != 0 && y >= getHeight() - edgeSize) return EDGE_BOTTOM;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                trackingEdge = edgeAt(downX, downY);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge != 0 && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    dragging = trackingEdge == EDGE_BOTTOM
                            ? -dy > touchSlop && Math.abs(dy) > Math.abs(dx)
                            : Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                            && (trackingEdge == EDGE_LEFT ? dx > 0 : dx < 0);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!enabled || content == null || trackingEdge == 0) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                if (trackingEdge == EDGE_LEFT) {
                    content.setTranslationX(Math.max(0, dx));
                } else if (trackingEdge == EDGE_RIGHT) {
                    content.setTranslationX(Math.min(0, dx));
                } else {
                    content.setTranslationY(Math.min(0, dy));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release finishes only past a third of the width or height, whatever its speed;
                // the library uses a 0.3 threshold and also finishes on a fling.
                boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                        && (trackingEdge == EDGE_BOTTOM
                        ? -dy > getHeight() / 3f
                        : Math.abs(content.getTranslationX()) > getWidth() / 3f);
                dragging = false;
                trackingEdge = 0;
                if (finish) {
                    scrollToFinishActivity();
                } else {
                    content.animate().translationX(0).translationY(0).setDuration(200).start();
                }
                return true;
            default:
                return true;
        }
    }
}
