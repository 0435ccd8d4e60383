/*
 * Supplies the marquee library with one view per notice string. Each string becomes a single-line,
 * 14sp, dark-grey TextView, vertically centred.
 */
package com.dalderen.tenant.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.gongwen.marqueen.MarqueeFactory;

/**
 * 通知跑马灯：每条通知标题一行文字
 */
public class NoticeMarqueeTextView extends MarqueeFactory<TextView, String> {

    public NoticeMarqueeTextView(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(String data) {
        TextView textView = new TextView(mContext);
        textView.setText(data);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        // Single line together with the END ellipsis keeps a long title to one row, cut off with a
        // trailing ellipsis.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
