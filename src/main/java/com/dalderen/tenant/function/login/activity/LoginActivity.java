/*
 * Login screen that prefills cached credentials, toggles password visibility, switches the app
 * language, offers registration when an invite code is on the clipboard, and hands the login
 * itself to a presenter. onCreate builds the presenter through getPresenter and then wires the
 * views. A login click validates the input, shows a progress dialog and calls doLogin. The
 * presenter reports back through onLoginSuccess or onLoginFaild, and both close that dialog. Each
 * onResume rescans the clipboard, and every way of leaving the invite dialog clears the clipboard
 * so the same code is not offered twice.
 */
package com.dalderen.tenant.function.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.presenter.LoginAccountPresenter;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.cache.Store;
import com.dalderen.tenant.utils.other.LanguageUtils;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.YesOrNoDialog;
import com.yuntongxun.ecsdk.ECInitParams;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginContract.MAccountView {
    /**
     * Shared login mode for the messaging SDK; it starts as AUTO and is switched to FORCE_LOGIN
     * each time this screen is created.
     */
    public static ECInitParams.LoginMode RongYunLoginMode = ECInitParams.LoginMode.AUTO;
    private EditText edt_loginName, edt_loginPsw;
    private CheckBox cb_eye, language_cb_zh, language_cb_ja, language_cb_en, cb_remember;
    private TextView tv_forget_psw, tv_register;

    private Button btn_login;

    private ClipboardManager clipboardManager;
    private ProgressDialog progressDialog;
    private ACache cache;

    private LoginContract.MAccountPresenter mAccountPresenter;
    /**
     * Kept in a field so that onPause and the dialog's own buttons can dismiss it.
     */
    private YesOrNoDialog codeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginActivity.RongYunLoginMode = ECInitParams.LoginMode.FORCE_LOGIN;
        setContentView(R.layout.activity_login);
        cache = ACache.get(this);
        // getPresenter is overridden below to build a LoginAccountPresenter bound to this activity
        // as its view, so this cast holds.
        mAccountPresenter = (LoginContract.MAccountPresenter) getPresenter(this, this);
        findView();
    }

    private void findView() {
        btn_login = (Button) findViewById(R.id.btn_login);

        edt_loginName = (EditText) findViewById(R.id.edt_loginName);
        // Both watchers apply the same rule: the login button takes the active look with white
        // text only while both fields are non-empty, and the grey look otherwise. This is visual
        // only, because onClick checks the fields again.
        edt_loginName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && edt_loginPsw.getText().toString().length() > 0) {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_login.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_loginPsw = (EditText) findViewById(R.id.edt_loginPsw);
        edt_loginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0 && edt_loginName.getText().toString().length() > 0) {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_p));
                    btn_login.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    btn_login.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_login_btn_n));
                    btn_login.setTextColor(Color.parseColor("#7d8488"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The prefill must come after both fields are found, because each watcher reads the other
        // field. Setting the name first leaves the button grey; setting the password then turns it
        // active if both cached values are non-empty.
        edt_loginName.setText(cache.getAsString("name"));
        edt_loginPsw.setText(cache.getAsString("psw"));
        cb_eye = (CheckBox) findViewById(R.id.cb_eye);
        tv_register = (TextView) this.findViewById(R.id.tv_register);
        tv_forget_psw = (TextView) this.findViewById(R.id.tv_forget_psw);
        tv_register.setOnClickListener(this);
        tv_forget_psw.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        cb_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it.
                if (isChecked) {
                    edt_loginPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    edt_loginPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end. The cast holds because an EditText's text is an Editable, which is
                // Spannable.
                CharSequence text = edt_loginPsw.getText();
                if (text != null) {
                    Selection.setSelection((Spannable) text, text.length());
                }
            }
        });


        language_cb_zh = (CheckBox) findViewById(R.id.language_cb_zh);
        language_cb_ja = (CheckBox) findViewById(R.id.language_cb_ja);
        language_cb_en = (CheckBox) findViewById(R.id.language_cb_en);
        // cb_remember gets no listener; its state is only read when login is clicked.
        cb_remember = (CheckBox) findViewById(R.id.cb_remember);
        language_cb_zh.setOnClickListener(this);
        language_cb_ja.setOnClickListener(this);
        language_cb_en.setOnClickListener(this);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed on pause, but the clipboard is not cleared here, so the next
        // onResume finds the same code and shows the dialog again.
        if (codeDialog != null) {
            codeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen returns to the foreground, including after recreate().
        checkClipData();
    }

    /*检查剪切板是否有8位邀请码（方括号内） */
    private void checkClipData() {
        //获取剪贴板管理器：
        try {
            clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

            // Any exception in this block is caught below and simply means no dialog is shown.
            // Examples are a null primary clip when the clipboard is empty, or a ']' that comes
            // before the first '['.
            String pasteContent = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                pasteContent = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
            } else {
                pasteContent = clipboardManager.getText().toString();
            }
            if (!pasteContent.equals("")) {
                if (pasteContent.contains("[") && pasteContent.contains("]")) {
                    // Takes the text between the first '[' and the first ']'. For "code [Ab12Cd34]
                    // here" that is "Ab12Cd34", which is 8 letters or digits and opens the dialog;
                    // "[Ab12]" yields 4 characters and is ignored.
                    String recieveCode = pasteContent.substring(pasteContent.indexOf("[") + 1, pasteContent.indexOf("]"));
                    if (recieveCode.matches("^[a-zA-Z0-9]+$") && recieveCode.length() == 8) {
                        setDialog(recieveCode);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDialog(String code) {
        // Confirm clears the clipboard and opens RegisterCodeActivity with the code under the
        // extra "code". Decline and back-cancel only clear the clipboard, so the code is not
        // offered again on the next resume.
        codeDialog = new YesOrNoDialog(this).setCancelableMy(true)
                .setTitle("邀请码：" + code)
                .setMessage("系统检测到邀请码，是否马上进行注册？")
                .setConfirmOnClickListener("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        codeDialog.dismiss();
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                        Intent intent = new Intent(LoginActivity.this, RegisterCodeActivity.class);
                        intent.putExtra("code", code);
                        startActivity(intent);
                    }
                }).setCancelOnClickListener("否", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (codeDialog != null) {
                            codeDialog.dismiss();
                        }
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                }).setOnCancelListenerMy(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                }).showDialog();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Checks run in order: network first, then both fields non-empty. Either failure
                // shows a toast and skips the request.
                if (!NetWorkUtils.isConnectedByState(this)) {
                    ToastUtils.showToastShort(this, getString(R.string.common_network_check));
                    return;
                }
                if (edt_loginName.getText().toString().isEmpty() || edt_loginPsw.getText().toString().isEmpty()) {
                    ToastUtils.showToastShort(this, getString(R.string.login_error_tooltip));
                    return;
                }
                progressDialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting),
                        getString(R.string.login_Logging_in));
                // The dialog is closed by onLoginSuccess or onLoginFaild when the presenter
                // reports back.
                progressDialog.setCancelable(true);
                mAccountPresenter.doLogin(edt_loginName.getText().toString(), edt_loginPsw.getText().toString(), cb_remember.isChecked());
                break;

            case R.id.tv_forget_psw:
                startActivity(new Intent(this, ForgetPwdCodeAvtivity.class));
                break;

            case R.id.tv_register:
                startActivity(new Intent(this, RegisterCodeActivity.class));
                break;

            case R.id.language_cb_zh:
            case R.id.language_cb_ja:
            case R.id.language_cb_en:
                //设置本地语言，登录成功后传到远程
                Store.setLanguageLocal(APP.mContext, v.getId() == R.id.language_cb_zh ? "zh" : v.getId() == R.id.language_cb_ja ? "ja" : "en");
                // The three boxes act as a single choice: only the clicked box stays checked.
                language_cb_zh.setChecked(v.getId() == R.id.language_cb_zh);
                language_cb_ja.setChecked(v.getId() == R.id.language_cb_ja);
                language_cb_en.setChecked(v.getId() == R.id.language_cb_en);
                LanguageUtils.changeAppLanguage(this);
                // recreate() reloads the layout so that its strings use the newly applied
                // language.
                recreate();
                break;
        }

    }

    @Override
    public void onLoginSuccess(JSONObject json) {
        startActivity(new Intent(this, MainTabActivity.class));
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Sends the language chosen before login to the server, completing what the language case
        // in onClick defers.
        LanguageUtils.saveLanguageToRemote();
        finishiCurrentActivity();
    }

    @Override
    public void onLoginFaild(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The result text is not shown; every failure shows the same generic error.
        ToastUtils.showToastShort(this, getString(R.string.login_error_tooltip));
    }


    @Override
    public BasePresenter getPresenter(BaseView view, Activity activity) {
        // Called from onCreate, where the returned object is stored as mAccountPresenter.
        return new LoginAccountPresenter((LoginContract.MAccountView) view, activity);
    }


}
