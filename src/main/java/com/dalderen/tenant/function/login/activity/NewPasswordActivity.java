/*
 * Password reset screen that takes the account name from the "loginName" intent extra, asks for
 * the new password twice, checks it locally and posts it to the password-recovery endpoint. The
 * watchers only restyle the submit button. onClick does the validation and sends the request with
 * this activity as the listener, and onSuccess or onFaild handles the reply.
 */
package com.dalderen.tenant.function.login.activity;

import android.graphics.Color;
import android.os.Bundle;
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
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private Button btn_next_step;
    private EditText edt_new_psw1, edt_new_psw2;
    private String loginName;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_pwd);
        // Read once here and sent together with the new password in onClick.
        loginName = getIntent().getStringExtra("loginName");
        findViews();
    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        edt_new_psw1 = (EditText) findViewById(R.id.edt_new_psw1);
        edt_new_psw2 = (EditText) findViewById(R.id.edt_new_psw2);
        // Both watchers apply the same rule: the next-step button looks active only while both
        // fields are non-empty. They use btn_next_step, which is assigned further down in this
        // method, before any text can be typed.
        edt_new_psw1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (s.toString().length() > 0 && edt_new_psw2.getText().toString().length() > 0) {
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

        edt_new_psw2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && edt_new_psw1.getText().toString().length() > 0) {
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


        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.login_label_findpwd));
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        btn_next_step.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;

            case R.id.btn_next_step:
                // Checks run in order on trimmed text and stop at the first failure: empty,
                // shorter than 8, longer than 20, not only letters and digits, then a mismatch
                // with the second field. For example, "abc1234" fails on length, "abc 12345"
                // passes the length checks but fails the letters-and-digits check, and "abcd1234"
                // typed twice passes.
                if (edt_new_psw1.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(this, getString(R.string.login_password_placeholder));
                    return;
                } else if (edt_new_psw1.getText().toString().trim().length() < 8) {
                    ToastUtils.showToastShort(this, "密码长度不能少于8位");
                    return;
                } else if (edt_new_psw1.getText().toString().trim().length() > 20) {
                    ToastUtils.showToastShort(this, "密码长度不能大于20位");
                    return;
                } else if (!edt_new_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")) {
                    ToastUtils.showToastShort(this, "请输入8-20位数字或字母");
                    return;
                } else if (!edt_new_psw1.getText().toString().trim().equals(edt_new_psw2.getText().toString().trim())) {
                    ToastUtils.showToastShort(this, "两次密码输入不一致");
                    return;
                }
                // The second field is used here; after the equality check, its trimmed text
                // matches the first.
                String data = JsonTool.JosnPassData(loginName, edt_new_psw2.getText().toString().trim());
                // This activity is the listener, so the reply arrives in onSuccess or onFaild.
                RequestNetwork.postRequest("找回密码", ConstantNet.PASSWORD_BACK, APIProxy.getParams(data), this);
                break;
        }
    }

    @Override
    public void onSuccess(String tag, String result) {
        // Tag and result are ignored; any success shows the fixed message and closes the screen.
        ToastUtils.showToastShort(this, getString(R.string.newpwd_success));
        finishiCurrentActivity();
    }

    @Override
    public void onFaild(String tag, String result) {
        // The failure text is shown exactly as passed in result, and the screen stays open for
        // another try.
        ToastUtils.showToastShort(this, result);
    }
}
