/*
 * A Dialog with a builder-style API: the set methods only store values and return this, and
 * showDialog applies them to the inflated layout and shows the dialog. Values set after showDialog
 * have no effect until it is called again.
 */
package com.dalderen.tenant.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;

public class ConfirmDialog extends Dialog {
    private String title;
    private String message;
    private String confirmStr;
    private boolean isCancelable = true;
    private Context mContext;
    private View contentView;
    private View.OnClickListener confirmOnclickListener;
    /**
     * The sentinel "1" keeps the layout's message color. Any other value is parsed by
     * Color.parseColor, so it must be a form that method accepts, such as "#ff0000", or an
     * IllegalArgumentException is thrown.
     */
    private String messageTextColor = "1";

    public ConfirmDialog(Context context) {
        super(context, R.style.yesOrNoDialog);
        mContext = context;
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_confirm_dialog, null);
        setContentView(contentView);
    }

    /**
     * Overloads Dialog.setTitle with a String parameter. It only stores the text for showDialog
     * and does not set the window title.
     */
    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog setConfirmOnClickListener(String confirmStr, View.OnClickListener confirmOnclickListener) {
        this.confirmStr = confirmStr;
        this.confirmOnclickListener = confirmOnclickListener;
        return this;
    }

    public ConfirmDialog setCancelableMy(boolean isCancelable) {
        this.isCancelable = isCancelable;
        return this;
    }

    public ConfirmDialog setOnCancelListenerMy(String cancelStr, OnCancelListener onCancelListener) {
        setOnCancelListener(onCancelListener);
        return this;
    }

    public ConfirmDialog setMessageTextColor(String messageTextColor) {
        this.messageTextColor = messageTextColor;
        return this;
    }

    /**
     * Each section (title, message, confirm button) is made visible and filled only when its
     * string is non-empty; otherwise its view keeps whatever the layout declares. Cancelability
     * defaults to true and is applied just before show().
     */
    public ConfirmDialog showDialog() {
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
            tv_title.setVisibility(View.VISIBLE);
            tv_title.getPaint().setFakeBoldText(true);
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
            if(!messageTextColor.equals("1")){
                tv_message.setTextColor(Color.parseColor(messageTextColor));
            }
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            TextView btn_dialog_confirm = (TextView) contentView.findViewById(R.id.tv_dialog_confirm);
            btn_dialog_confirm.setVisibility(View.VISIBLE);
            btn_dialog_confirm.setText(confirmStr);
            // A confirm label without a listener still shows the button, but no click listener is
            // attached here, and the dialog is not dismissed automatically.
            if (confirmOnclickListener != null) {
                btn_dialog_confirm.setOnClickListener(confirmOnclickListener);
            }
        }
        setCancelable(isCancelable);
        show();
        return this;
    }
}
