/*
 * Runs the forgot-password step that proves the user owns the phone. The user asks for an SMS
 * code, the screen posts the phone and device id, and on success a 60 second countdown starts on
 * the send label. Submitting posts the phone, device id and code. When the server accepts them,
 * the screen opens NewPasswordActivity with the phone and closes itself. Both requests report back
 * to this activity as the network listener, and the tag string given to postRequest is how
 * onSuccess and onFaild tell them apart.
 */
package com.dalderen.tenant.function.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.dalderen.tenant.utils.other.DevUtils;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.RegexUtil;
import com.dalderen.tenant.utils.other.ToastUtils;

/**
 * 忘记密码, 需要的参数 手机号和手机验证码
 */
public class ForgetPwdCodeAvtivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private TextView tv_title;
    private Button btn_next_step;
    private ImageView img_btn_back;
    private EditText edt_phone, edt_message_code;
    private TextView tv_send_message;
    private MyCount myCount;
    /**
     * Filled from resources in onCreate and shown on the send label once a countdown ends.
     */
    private String resendText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        findViewById();
        resendText = getString(R.string.forgetpwd_resend);
    }

    private void findViewById() {
        tv_send_message = (TextView) findViewById(R.id.tv_send_message);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.login_label_findpwd));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_message_code = (EditText) findViewById(R.id.edt_message_code);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the other field's current text, so the pair of watchers keeps the button
                // look in step with both fields: it looks active only while neither field is
                // empty. Only the background and text colour change. The button stays clickable,
                // so onClick checks the input again.
                if (s.toString().length() > 0 && edt_message_code.getText().toString().length() > 0) {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_next_step.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_next_step.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_message_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the phone watcher, with the two fields swapped.
                if (s.toString().length() > 0 && edt_phone.getText().toString().length() > 0) {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_next_step.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_next_step.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_next_step.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_next_step.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
        tv_send_message.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next_step:
                // Without a connection no request is sent, so no callback arrives.
                if (!NetWorkUtils.isConnectedByState(this)) {
                    ToastUtils.showToastShort(this, getString(R.string.common_network_check));
                    return;
                }

                // Only the code is required here. The phone text is sent trimmed.
                if (edt_message_code.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(this, getString(R.string.forgetpwd_please_input_vcode));
                    return;
                }
                getCheckCode();
                break;
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_send_message:
                if (!NetWorkUtils.isConnectedByState(this)) {
                    ToastUtils.showToastShort(this, getString(R.string.common_network_check));
                    return;
                }
                // The phone format is checked only before sending a code, not before submitting
                // one.
                if (RegexUtil.isPhoneNum(edt_phone.getText().toString().trim())) {
                    getCode();
                } else {
                    ToastUtils.showToastShort(this, getString(R.string.forgetpwd_right_phone));
                    return;
                }
                break;
        }

    }

    /**
     * Sends the trimmed phone, the device id and the trimmed code. The last argument is null.
     */
    private void getCheckCode() {
        String json = JsonTool.JosnToolData(edt_phone.getText().toString().trim(), DevUtils.getDevId(this),
                edt_message_code.getText().toString().trim(), null);
        // This tag ties the reply to the branch in onSuccess that opens the new password screen.
        RequestNetwork.postRequest("验证验证码", ConstantNet.CHECX_PHONE_CODE,
                APIProxy.getParams(json), this);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Stops any running countdown so an older timer cannot keep overwriting the label after a
        // new send.
        if (myCount != null) {
            myCount.cancel();
        }
        // The label stays disabled until the countdown finishes or this request fails. This blocks
        // repeat sends while one is pending.
        tv_send_message.setEnabled(false);
        String json = JsonTool.JosnTooAllcode(edt_phone.getText().toString().trim(), DevUtils.getDevId(this));
        RequestNetwork.postRequest("手机验证码", ConstantNet.SEND_PAW_CODE,
                APIProxy.getParams(json), this);
    }

    @Override
    public void onSuccess(String tag, String result) {
        // Tags must match the strings passed to postRequest exactly. A reply with any other tag is
        // ignored.
        if (tag.equals("验证验证码")) {
            Intent intent = new Intent(this, NewPasswordActivity.class);
            // The new password screen receives the phone as "loginName", trimmed.
            intent.putExtra("loginName", edt_phone.getText().toString().trim());
            startActivity(intent);
            // Closing after startActivity means pressing back on the new password screen does not
            // return here.
            finishiCurrentActivity();
        } else if (tag.equals("手机验证码")) {
            try {
                ToastUtils.showToastShort(this, getString(R.string.forgetpwd_send_success));
                // Counts down 60000 ms in 1000 ms steps. The label is re-enabled only in onFinish.
                myCount = new MyCount(60000, 1000);
                myCount.start();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastShort(this, "数据解析失败");
            }
        }
    }

    @Override
    public void onFaild(String tag, String error) {
        // Only a failed send re-enables the label. A failed check just shows the error and leaves
        // the send label as it was.
        if (tag.equals("手机验证码")) {
            tv_send_message.setEnabled(true);
            if (myCount != null) {
                myCount.cancel();
            }
        }
        ToastUtils.showToastShort(this, error);
    }

    @Override
    protected void onDestroy() {
        // The countdown writes this screen's views, so it ends with the screen.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    // 计时器
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onFinish() {
            // Restores the send label's text and clickability, ending the lock set in getCode.
            tv_send_message.setText(resendText);
            tv_send_message.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: a tick at 59987 ms shows "59s".
            tv_send_message.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
