/*
 * Collects the old password and the new one twice, checks them in a fixed order, and posts a
 * change request only when every check passes and the device reports a network connection. Each
 * failed check shows one toast and stops, so the user sees only the first problem. The screen is
 * its own click and network listener: onClick starts the request, and onSuccess or onFaild receive
 * the reply under the tag passed to postRequest.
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
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;

/**
 * 修改密码 Controller.
 */
public class ModifyPassWordActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private ImageView img_btn_back;
    private TextView tv_title;
    private EditText edt_old_psw;
    private EditText edt_new_psw1;
    private EditText edt_new_psw2;
    private Button btn_confirm;


    /**
     * Binds the views and their click handlers after the layout is inflated; findViews must run
     * after setContentView, or findViewById would find nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        findViews();
    }

    private void findViews() {
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.user_pwd_reset_pwd));
        edt_old_psw = (EditText) findViewById(R.id.edt_old_psw);
        edt_new_psw1 = (EditText) findViewById(R.id.edt_new_psw1);
        edt_new_psw2 = (EditText) findViewById(R.id.edt_new_psw2);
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
                // Checks run in this order: old password not blank, new password at least 8
                // characters, both entries equal, at most 20 characters, letters and digits only.
                // Length checks use the trimmed text, so "abc12345 " counts as 8 characters and
                // passes.
                if (edt_old_psw.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToastShort(ModifyPassWordActivity.this, "原密码不能为空");
                } else {
                    if (edt_new_psw1.getText().toString().trim().length() < 8) {
                        ToastUtils.showToastShort(ModifyPassWordActivity.this, "新密码不能少于8位");
                    } else {
                        if (!edt_new_psw1.getText().toString().trim().equals(edt_new_psw2.getText().toString().trim())) {
                            ToastUtils.showToastShort(ModifyPassWordActivity.this, "两次密码输入不一致");
                        } else {
                            if (edt_new_psw1.getText().toString().trim().length() > 20) {
                                ToastUtils.showToastShort(ModifyPassWordActivity.this, "密码长度不能大于20位");
                            } else {
                                // The pattern accepts only ASCII letters and digits, at least one
                                // of them, so "abc_1234" fails here even though its length of 8
                                // passed above.
                                if (!edt_new_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")) {//判断字母 数字
                                    ToastUtils.showToastShort(ModifyPassWordActivity.this, "请输入8-20位数字或字母");
                                } else {
                                    if (NetWorkUtils.isConnectedByState(this)) {//检测网络状态
                                        // The new password is read from the second field, which by
                                        // now equals the first after trimming; the old password is
                                        // passed as typed, without trimming.
                                        String dataString = JsonTool.JosnNewPassData(edt_new_psw2.getText().toString().trim(), edt_old_psw.getText().toString(), ModifyPassWordActivity.this);
                                        RequestNetwork.postRequest("修改密码", ConstantNet.PASSWORD_BACK, APIProxy.getParams(dataString), ModifyPassWordActivity.this);
                                    } else {
                                        ToastUtils.showToastShort(ModifyPassWordActivity.this, "请检查网络");
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Any successful reply, whatever its body, shows the success toast and closes the screen.
     */
    @Override
    public void onSuccess(String methodName, String result) {
        ToastUtils.showToastShort(ModifyPassWordActivity.this, "修改密码成功");
        finishiCurrentActivity();
    }

    /**
     * The failure text from the network layer is shown as is; the entered fields stay filled so
     * the user can retry.
     */
    @Override
    public void onFaild(String methodName, String data) {
        ToastUtils.showToastShort(ModifyPassWordActivity.this, data);
    }


}
