/*
 * Draws the 27 index letters in equal vertical slots and turns touches into letter choices. The
 * touch handler maps the finger's height to a letter with letterAt. When that letter differs from
 * the current choice, it stores the index, tells the listener, shows the letter in the optional
 * popup text view and redraws, so onDraw colours the chosen slot. Lifting or cancelling clears the
 * choice and hides the popup.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a sorted list: A to Z and "#" from top to bottom. Touching or dragging
 * over it reports the letter under the finger and shows it in the letter popup text view.
 */
public class SideBar extends View {

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;
    private final Paint paint = new Paint();

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Each letter gets height/27 pixels; a 540px bar gives 20px slots with 14px text.
        float singleHeight = (float) height / LETTERS.length;
        paint.setAntiAlias(true);
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of slot i, so in that example letter 0 is drawn at y
            // 20.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    /**
     * The letter at a height within the bar, clamped to the first and last letter.
     */
    public String letterAt(float y) {
        int height = getHeight();
        // Scales y to a slot index: y 105 in a 540px bar gives 105/540*27 = 5.25, slot 5, "F". A
        // zero height gives the first letter without dividing.
        int index = height <= 0 ? 0 : (int) (y / height * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        return LETTERS[index];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            // True is returned for every event, so the bar keeps the whole gesture once it
            // receives the down event.
            return true;
        }
        String letter = letterAt(event.getY());
        int index = java.util.Arrays.asList(LETTERS).indexOf(letter);
        // Only a change of letter notifies, so dragging within one slot reports that letter once.
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
            if (textDialog != null) {
                textDialog.setText(letter);
                textDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
