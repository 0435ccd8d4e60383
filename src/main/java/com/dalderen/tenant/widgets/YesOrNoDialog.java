/*
 * Builds a confirm/cancel dialog in a fluent style: the setters only store texts, listeners and
 * flags, and showDialog applies them to the inflated layout and then shows it. The title, the
 * message and each button are made visible only when their text is non-empty, so unset parts keep
 * the layout's own visibility. showDialog must come after the setters, because values set later
 * are not applied to the views.
 */
package com.dalderen.tenant.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;

public class YesOrNoDialog extends Dialog {

    private Context mContext;
    private View contentView;

    private String title;
    private String message;
    private String confirmStr;
    private String cancelStr;
    private View.OnClickListener confirmOnclickListener;
    private View.OnClickListener cancelOnclickListener;
    private boolean isCancelable = true;
    /**
     * "1" marks no custom color; any other value must be a color string that Color.parseColor
     * accepts, such as "#FF0000", or showDialog throws.
     */
    private String messageTextColor = "1";

    public YesOrNoDialog(Context context) {
        super(context, R.style.yesOrNoDialog);
        this.mContext = context;
        // Inflated once here, so repeated showDialog calls reuse and update the same views.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_yes_or_no_dialog, null);
        setContentView(contentView);
    }

    public YesOrNoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public YesOrNoDialog setMessage(String message) {
        this.message = message;
        return this;
    }


    public YesOrNoDialog setConfirmOnClickListener(String confirmMessage,View.OnClickListener onclickListener) {
        this.confirmStr = confirmMessage;
        this.confirmOnclickListener = onclickListener;
        return this;
    }

    public YesOrNoDialog setCancelOnClickListener(String cancelMessage, View.OnClickListener onclickListener) {
        this.cancelStr = cancelMessage;
        this.cancelOnclickListener = onclickListener;
        return this;
    }

    public YesOrNoDialog setCancelableMy(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    public YesOrNoDialog setOnCancelListenerMy(DialogInterface.OnCancelListener onCancelListener) {
        // Passed straight to the Dialog, unlike the other setters, so it takes effect without
        // waiting for showDialog.
        this.setOnCancelListener(onCancelListener);
        return this;
    }

    public YesOrNoDialog showDialog() {
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = (TextView) contentView.findViewById(R.id.tv_title);
            titleView.setVisibility(View.VISIBLE);
            // Fake bold draws the title as bold without needing a bold typeface.
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            TextView messageView = (TextView) contentView.findViewById(R.id.tv_message);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            if (!messageTextColor.equals("1")) {
                messageView.setTextColor(Color.parseColor(messageTextColor));
            }
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            TextView confirmBtn = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(confirmStr);
            // With a null listener, the confirm button dismisses the dialog.
            if (confirmOnclickListener != null) {
                confirmBtn.setOnClickListener(confirmOnclickListener);
            } else {
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        if (!TextUtils.isEmpty(cancelStr)) {
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(cancelStr);
            if (cancelOnclickListener != null) {
                cancelBtn.setOnClickListener(cancelOnclickListener);
            } else {
                // Without a listener, cancel() runs, which also fires any OnCancelListener set
                // through setOnCancelListenerMy, unlike the confirm button's plain dismiss().
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
        }

        // Runs after the cancel block, so a false flag hides the cancel button even when a cancel
        // text was set. It does not call setCancelable, so the back key and outside touches still
        // follow the Dialog's own cancelable setting.
        if (!isCancelable) {
            TextView cancelBtn = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
            cancelBtn.setVisibility(View.GONE);
        }

        this.show();

        return this;
    }

    public YesOrNoDialog setMessageTextColor(String color) {
        this.messageTextColor = color;
        return this;
    }
}
