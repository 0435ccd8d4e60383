/*
 * Builds and at once shows an AlertDialog with two text fields and confirm/cancel buttons. The
 * constructor shows the dialog and wires cancel to dismiss. Callers read the fields through the
 * getters and attach confirm behaviour with setOnConfirm, which passes the click on only when both
 * fields are filled.
 */
package com.dalderen.tenant.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalderen.tenant.R;

public class BoHuiDialog {
    private AlertDialog dialog;
    private Activity activity;
    private EditText edt_yuanyin;
    private EditText edt_jianyi ;
    private  Button  btn_ok ;
    private Button btn_cancel ;

    /**
     * Showing before getWindow matters: after show() the window's content is replaced with a new
     * inflation of the layout, so every view lookup below goes through the window rather than the
     * inflated linearLayout.
     */
    public BoHuiDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).create();
        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_bohui_dialog, null);
        dialog.setView(linearLayout);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_bohui_dialog);

        edt_yuanyin = (EditText) window.findViewById(R.id.edt_yuanyin);
        edt_jianyi = (EditText) window.findViewById(R.id.edt_jianyi);
        btn_ok = (Button) window.findViewById(R.id.btn_ok);
        btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getYuanYin(){
        return  edt_yuanyin.getText().toString();
    }

    public  String getJianYi(){
        return edt_jianyi.getText().toString();
    }


    /**
     * The listener runs only when both edt_yuanyin and edt_jianyi are non-empty, and whitespace
     * counts as content. Otherwise a short toast appears and the dialog stays open. A passing
     * click does not dismiss either, so the listener must call dismiss itself.
     */
    public void setOnConfirm(final View.OnClickListener listener) {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_yuanyin.getText().toString().equals("") && !edt_jianyi.getText().toString().equals("") ) {
                    listener.onClick(view);
                } else {
                    Toast.makeText(activity, "请完善退回信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setCancelable(boolean isCancelable){
        dialog.setCancelable(isCancelable);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
