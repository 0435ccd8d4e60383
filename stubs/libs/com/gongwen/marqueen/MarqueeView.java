// Stand-in for the marqueen library (com.gongwen.marqueen), written from the app's calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper that shows its factory's views one after another, each sliding up in place of the
 * last (startFlipping / stopFlipping). Only the shown view is VISIBLE, the others are GONE.
 */
public class MarqueeView extends ViewFlipper {
    private MarqueeFactory<?, ?> factory;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        if (this.factory != null && this.factory != factory) {
            this.factory.detach();
        }
        this.factory = factory;
        factory.attachTo(this);
        refresh();
    }

    void detachFactory(MarqueeFactory<?, ?> old) {
        if (factory == old) {
            factory = null;
            removeAllViews();
        }
    }

    /** Shows the factory's current views, from the first. */
    void refresh() {
        boolean flipping = isFlipping();
        if (flipping) {
            stopFlipping();
        }
        removeAllViews();
        if (factory != null) {
            for (View v : factory.getMarqueeViews()) {
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                addView(v);
            }
        }
        if (flipping) {
            startFlipping();
        }
    }
}
