/*
 * Wraps a support-library AlertDialog that is shown as soon as it is constructed, with a title,
 * two buttons, and either a read-only text line or an editable field. The constructor flag picks
 * which of the two is visible and the setters then fill the views. The caller supplies both button
 * listeners and must call dismiss itself, since neither button dismisses by default.
 */
package com.dalderen.tenant.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;

public class MyAlertDialog  {
    private AlertDialog dialog;
    private TextView tv_dialog_title;
    private EditText edt_dialog;
    private Button btn_dialog_confirm;
    private Button btn_dialog_cancel ;
    private TextView tv_content;


    public MyAlertDialog(Activity activity,boolean isShowContent) {
        dialog = new AlertDialog.Builder(activity).create();
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.layout_my_alert_dialog, null);
        dialog.setView(linearLayout);
        dialog.show();
        Window window = dialog.getWindow();
        // Because the window content is replaced after show(), the views must be found through the
        // window, not through linearLayout.
        window.setContentView(R.layout.layout_my_alert_dialog);

        tv_dialog_title = (TextView) window.findViewById(R.id.tv_set_popwindow_title);
        tv_content = (TextView) window.findViewById(R.id.tv_dialog_content);
        edt_dialog = (EditText) window.findViewById(R.id.edt_dialog);
        // With isShowContent true, tv_content shows and the edit field is hidden, and the hidden
        // field is also made white, centered and disabled. With false, only the edit field shows.
        if( isShowContent ){
            tv_content.setVisibility(View.VISIBLE);
            edt_dialog.setVisibility(View.GONE);
            edt_dialog.setBackgroundColor(Color.parseColor("#ffffff"));
            edt_dialog.setGravity(Gravity.CENTER);
            edt_dialog.setEnabled(false);
        }else{
            edt_dialog.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.GONE);
        }
        btn_dialog_confirm = (Button) window.findViewById(R.id.btn_set_popwindow_confirm);
        btn_dialog_cancel = (Button) window.findViewById(R.id.btn_set_popwindow_cancel);
    }

    public void setHint(String msg) {
        edt_dialog.setHint(msg);
    }

    public void setContentTv(String content){
        tv_content.setText(content);
    }

    public void setContent(String msg) {
        edt_dialog.setTextColor(Color.parseColor("#81939d"));
        edt_dialog.setText(msg);
    }

    public void setTitle(String title) {
        tv_dialog_title.setText(title);
    }

    public void setCancelable(boolean canceled) {
        dialog.setCancelable(canceled);
    }

    public void setSendBt(String text){
        btn_dialog_confirm.setText(text);
    }

    /**
     * btType must be non-null. "2" hides the cancel button and any other value leaves it visible;
     * the text is set in both cases.
     */
    public void setCancelBt(String text,String btType){
        if(btType.equals("2")){
            btn_dialog_cancel.setVisibility(View.GONE);
        }
        btn_dialog_cancel.setText(text);
    }


    /**
     * Never returns an empty string: an empty field yields a fixed placeholder text, so callers
     * cannot tell an empty field from one holding that text. Whitespace-only input is returned as
     * is.
     */
    public String getContent() {
        String content = edt_dialog.getText().toString();
        if (content.isEmpty()) {
            return "不能为空";
        } else {
            return  content;
        }
    }

    public void setPositiveButton(View.OnClickListener listener) {
        btn_dialog_confirm.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        btn_dialog_cancel.setOnClickListener(listener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
