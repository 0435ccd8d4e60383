/*
 * Shows a full-screen dimmed PopupWindow with a title and three buttons. The window is static, so
 * only one such popup exists at a time and each new call closes the previous one. Every button
 * closes the popup first and then calls the same listener with the clicked view, so the listener
 * tells the buttons apart by view id.
 */
package com.dalderen.tenant.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.tenant.R;

public class SettingShowPopwindow {
    private static PopupWindow window;

    public static void showPopwindow(final Activity activity, View parent, final String title,
                                     final String cancel, final String confirm, final View.OnClickListener listener) {
        View popView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_setting_popwindow, null);
        if (window != null) {
            window.dismiss();
        }
        // The window is shown before its texts and listeners are set, so they are applied to views
        // already on screen.
        window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // The cancel argument labels the button with id btn_set_popwindow_confirm and the confirm
        // argument labels btn_set_popwindow_confirm2. btnQuXiao keeps the label from the layout.
        final Button btnQueCong = (Button) popView.findViewById(R.id.btn_set_popwindow_confirm);
        btnQueCong.setText(cancel);
        final Button btnQueCong2 = (Button) popView.findViewById(R.id.btn_set_popwindow_confirm2);
        btnQueCong2.setText(confirm);
        final TextView tvTitle = (TextView) popView.findViewById(R.id.tv_set_popwindow_title);
        final Button btnQuXiao = (Button) popView.findViewById(R.id.btn_set_popwindow_cancel);
        tvTitle.setText(title);
        // With a null listener each button only closes the popup.
        btnQueCong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback lets the listener open another popup through
                // showPopwindow without that new static window being closed right afterwards.
                window.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        btnQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        btnQueCong2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
        // Clicks that reach the background dismiss the popup without calling the listener.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
    }

    public static void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
