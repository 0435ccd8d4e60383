/*
 * Sends user feedback text. A single onClick handles the back button, the submit button and the
 * confirm button of the popup. Submit checks the trimmed text and then opens SettingShowPopwindow
 * with this activity as its listener. The popup's confirm id therefore comes back into the same
 * switch and posts the text to FEED_BACK. Success clears the text, closes the popup and finishes
 * the screen. onDestroy also closes the popup.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.SettingShowPopwindow;

/**
 * 发送反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private TextView tv_title;
    private EditText edt_content;
    private Button btn_confirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        findViews();

    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        img_btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.btn_confirm:
                String content = edt_content.getText().toString().trim();
                // Blank input, including whitespace only since the text is trimmed, is ignored
                // without any message.
                if (content.isEmpty()){
                    return;
                }
                // Length counts chars after trimming. For example, "abcd" has 4 and gets the
                // toast, while "abcde" opens the confirmation.
                if (content.length() < 5) {
                    ToastUtils.showToastShort(FeedBackActivity.this, "请输入至少5个字");
                    return;
                }
                SettingShowPopwindow.showPopwindow(FeedBackActivity.this, btn_confirm, "确认提交？", "提交", "暂不提交", FeedBackActivity.this);
                break;
            case R.id.btn_set_popwindow_confirm:
                // The text is read and trimmed again at confirm time, so edits made while the
                // popup is open are the ones sent.
                String data = JsonTool.JosnToolFeedback(edt_content.getText().toString().trim(), FeedBackActivity.this);
                RequestNetwork.postRequest("意见反馈", ConstantNet.FEED_BACK, APIProxy.getParams(data), this);
                break;
        }
    }
    @Override
    public void onSuccess(String tag, String result) {
        ToastUtils.showToastShort(this, "提交成功");
        edt_content.setText("");
        // The popup is closed before finishing so it does not outlive the screen.
        SettingShowPopwindow.dismiss();
        finishiCurrentActivity();
    }

    @Override
    public void onFaild(String tag, String errorMsg) {
        // The typed text is kept, so the user can try again.
        ToastUtils.showToastShort(this, "提交失败");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers leaving by back or finish while the popup is still open.
        SettingShowPopwindow.dismiss();
    }
}
