/*
 * Shows a two-choice picker in a dialog-style screen, in either gender mode or
 * complaint/suggestion mode depending on the boolean "type" extra, and returns the chosen label as
 * the "data" string extra with RESULT_OK. The starting choice comes from the int "data" extra. The
 * radio group listener and the confirm button share the content field: the listener rewrites it on
 * every check change, and confirm sends whatever it holds.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;

/**
 * 性别 / 投诉建议类型选择框
 */
public class ChoiceSexDialogActivity extends BaseActivity {

    private RadioGroup rg_dialog_Sex = null;
    private RadioButton rb_dialog_ms = null;
    private RadioButton rb_dialog_sir = null;
    private Button btn_dialog_confirm;
    private TextView tv_dialog_title;
    /**
     * Label sent back on confirm. In gender mode with a "data" extra other than 1 or 2, it stays
     * null until the user checks a button.
     */
    private String content;
    /**
     * True selects gender mode and false selects complaint/suggestion mode. The listener below
     * reads it on every check change.
     */
    private boolean type;//表示的是弹出框的类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With outside-finish turned off, unconsumed touches reach onTouchEvent below, which
        // closes the screen itself.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_choice_sex_dialog);
        rg_dialog_Sex = (RadioGroup) findViewById(R.id.rg_dialog_Sex);
        tv_dialog_title= (TextView) findViewById(R.id.tv_dialog_title);
        rb_dialog_ms = (RadioButton) findViewById(R.id.rb_dialog_ms);
        rb_dialog_sir = (RadioButton) findViewById(R.id.rb_dialog_sir);
        btn_dialog_confirm= (Button) findViewById(R.id.btn_dialog_confirm);
        type=getIntent().getBooleanExtra("type",false);
        // Starting choice in gender mode: 1 pre-checks rb_dialog_sir, 2 pre-checks rb_dialog_ms,
        // and 0 or any other value leaves both unchecked.
        int data = getIntent().getIntExtra("data",0);
        if(type){
            tv_dialog_title.setText("选择性别");
            rb_dialog_ms.setText("女士");
            rb_dialog_sir.setText("男士");
            if(data==0){
                rb_dialog_ms.setChecked(false);
                rb_dialog_sir.setChecked(false);
            }else if(data==1){
                rb_dialog_sir.setChecked(true);
                // The check-change listener is attached only later, so the label matching the
                // pre-checked button must be set by hand here.
                content="男";
            }else if(data==2){
                rb_dialog_ms.setChecked(true);
                content="女";
            }
        }else{
            tv_dialog_title.setText("选择投诉建议类型");
            content="建议";
            // Complaint mode always starts on "建议", so content is never null in this mode.
            rb_dialog_sir.setChecked(true);
            rb_dialog_ms.setText("投诉");
            rb_dialog_sir.setText("建议");

        }
        // Maps the checked button to its label. rb_dialog_ms gives "女" or "投诉" and rb_dialog_sir
        // gives "男" or "建议", matching the texts set above for each mode.
        rg_dialog_Sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
               if(type){
                   if(checkedId==rb_dialog_ms.getId()){
                       content="女";
                   }else if(checkedId==rb_dialog_sir.getId()){
                       content="男";
                   }
               }else{
                   if(checkedId==rb_dialog_ms.getId()){
                       content="投诉";
                   }else if(checkedId==rb_dialog_sir.getId()){
                       content="建议";
                   }
               }
            }
        });
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("data",content);
                setResult(Activity.RESULT_OK,intent);
                finishiCurrentActivity();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any unconsumed tap that is released closes the dialog without calling setResult, so the
        // caller sees RESULT_CANCELED.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
