/*
 * Runs a two-stage registration screen: the user enters an eight-character invitation code, the
 * presenter looks up the phone number bound to it, an SMS code is requested, and then code, phone
 * and SMS code are checked together. The result of that check sets bt_type and decides the second
 * stage: an existing account sees its avatar and name and logs in, while a new account enters and
 * confirms a password and registers. Every network call goes through the LoginContract presenter,
 * which answers through the on...Success and on...Faild callbacks below. Values accepted at the
 * check are kept in fields for the second stage, and a CountDownTimer holds SMS resends back for
 * sixty seconds.
 */
package com.dalderen.tenant.function.login.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.ActivityManagerStack;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.presenter.LoginCodePresenter;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.usercenter.activity.ClauseActivity;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.RegexUtil;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 注册页面
 */
public class RegisterCodeActivity extends BaseActivity implements View.OnClickListener, LoginContract.MCodeView {

    private EditText edt_code;
    private TextView tv_phone;
    private EditText edt_message_code;
    private TextView tv_send_message;
    private Button btn_next_step;
    private ImageView img_exit_account_header;
    private TextView   tv_exit_account_name;
    private LinearLayout ll_code_check;
    private LinearLayout ll_exit_account;
    private LinearLayout ll_input_psw;
    private ImageView img_btn_back;
    private TextView tv_title;
    private TextView tv_login;
    private TextView tv_xieyi;
    private EditText edt_psw1;
    private EditText edt_psw2;
    private CheckBox cb_eye1;
    private CheckBox cb_eye2;
    /**
     * Built in onCreate before findView, so the text watcher and click handlers below can call it.
     */
    private LoginContract.MCodePresenter mPresenter;
    /**
     * These three are set only in onTestCodeInvicationSuccess, from the inputs as they were when
     * the check passed. They, not the fields' current text, are what doLogin and doRegister send.
     */
    private String strMessageCode;///验证码
    private String strPhoneNum;///手机号
    private String codeYq;///邀请码
    /**
     * A new one is created on each successful SMS send and kept so that a new send, a failed send
     * or onDestroy can cancel the running countdown.
     */
    private MyCount myCount;
    /**
     * Set just before a login or register request; the success and failure callbacks of that
     * request both dismiss it and clear it.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Starts at 0 and changes only in onTestCodeInvicationSuccess; onClick uses it to route the
     * next-step button.
     */
    private int bt_type = 0;//0表示验证邀请码，1表示老用户绑定第二个店铺，2表示新用户注册
    /**
     * Sent by doRegister; it is replaced by the server's name only on the new-registration branch
     * of the check.
     */
    private String strUserName = "null";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_code_register);
        // getPresenter ignores its arguments and builds a LoginCodePresenter on this activity,
        // which serves as both the view and the Activity.
        mPresenter= getPresenter(this,this);

        findView();

    }

    private void findView() {
        edt_code =  (EditText) findViewById(R.id.edt_code);
        tv_phone= (TextView) findViewById(R.id.tv_phone);
        edt_message_code= (EditText) findViewById(R.id.edt_message_code);
        tv_send_message= (TextView) findViewById(R.id.tv_send_message);
        btn_next_step= (Button) findViewById(R.id.btn_next_step);
        tv_login= (TextView) findViewById(R.id.tv_login);
        tv_xieyi= (TextView) findViewById(R.id.tv_xieyi);

        ll_code_check= (LinearLayout) findViewById(R.id.ll_code_check);
        ll_exit_account= (LinearLayout) findViewById(R.id.ll_exit_account);
        tv_exit_account_name= (TextView) findViewById(R.id.tv_exit_account_name);
        ll_input_psw= (LinearLayout) findViewById(R.id.ll_input_psw);
        cb_eye1= (CheckBox) findViewById(R.id.cb_eye1);
        cb_eye2= (CheckBox) findViewById(R.id.cb_eye2);
        // The listener reads edt_psw1 when the box is toggled, not now, so assigning the field
        // further down is enough.
        cb_eye1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示为普通文本
                    edt_psw1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置文本为隐藏形式
                    edt_psw1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Puts the cursor back at the end of the text after the switch; with 'abc12345'
                // typed, it lands after the eighth character.
                Editable etable = edt_psw1.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }

            }
        });

        cb_eye2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //显示为普通文本
                    edt_psw2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置文本为隐藏形式
                    edt_psw2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                // Same cursor handling for the confirmation box.
                Editable etable = edt_psw2.getText();
                if (etable != null) {
                    Selection.setSelection(etable, etable.length());
                }

            }
        });

        edt_psw1= (EditText) findViewById(R.id.edt_psw1);
        edt_psw2= (EditText) findViewById(R.id.edt_psw2);
        img_exit_account_header= (ImageView) findViewById(R.id.img_exit_account_header);

        tv_send_message.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册账号");
        img_btn_back= (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);


        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reacts to the full length after each edit. Exactly 8 characters asks the
                // presenter for the phone bound to the code, anything longer toasts and blanks the
                // phone, and anything shorter just blanks it. Typing the ninth character of
                // '12345678X' therefore clears the number fetched at eight. The length is counted
                // before trimming, while the query sends trimmed text.
                if (s.length() == 8)
                    mPresenter.getPhoneNumByCode(edt_code.getText().toString().trim());
                else if (s.length() > 8) {
                    ToastUtils.showToastShort(RegisterCodeActivity.this, "请输入8位正确邀请码");
                    tv_phone.setText("");
                } else
                    tv_phone.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Prefills the code from the intent extra 'code'. Setting the text fires the watcher
        // above, so a prefilled 8-character code starts the phone lookup at once.
        edt_code.setText(getIntent().getStringExtra("code"));
        tv_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and the login link both just close this screen.
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_send_message:
                sendCodeInvitation();
                break;
            case R.id.btn_next_step:
                // The same button runs the stage held in bt_type: 0 checks the invitation, 1 logs
                // in the existing account and 2 registers.
                if (bt_type == 0) {
                    testCodeInvitation();
                } else if (bt_type == 1) {
                    doLogin();
                } else if (bt_type == 2) {
                    doRegister();
                }
                break;
            case R.id.tv_login:
                finishiCurrentActivity();
                break;
            case R.id.tv_xieyi:
                startActivity(new Intent(RegisterCodeActivity.this,ClauseActivity.class));

                break;
            case R.id.tv_phone:
                // The phone row is filled by the lookup. Tapping it while it is still blank tells
                // the user the code did not resolve to a number.
                if (tv_phone.getText().toString().equals(""))
                    ToastUtils.showToastShort(this, "输入的邀请码有误");
                break;


        }
    }

    /**
     * 注册账号
     */
    private void doRegister() {
        // Checks run in order and stop at the first failure, each with its own toast; a request is
        // sent only when all of them pass.
        if (!NetWorkUtils.isConnectedByState(this)) {
            ToastUtils.showToastShort(this, "请检查网络");
            return ;
        }


        if (edt_psw1.getText().toString().isEmpty()){
            ToastUtils.showToastShort(this,"密码不能为空");
            return;
        }

        // Allows letters and digits only, so inner spaces or symbols fail here. With the length
        // checks below, 'abc12345' (8) passes, while 'abc1234' (7) stops at the minimum.
        if (!edt_psw1.getText().toString().trim().matches("^[a-zA-Z0-9]+$")){
            ToastUtils.showToastShort(this,"请输入8-20位数字或字母");
            return;
        }
        // Like the character and maximum checks, the minimum is checked on the trimmed text that
        // is sent.
        if (edt_psw1.getText().toString().trim().length()<8){
            ToastUtils.showToastShort(this,"密码不能少于8位");
            return;
        }
        if (edt_psw1.getText().toString().trim().length()>20){
            ToastUtils.showToastShort(this,"密码长度不能大于20位");
            return;
        }

        // Compares the untrimmed texts, so a trailing space typed in only one box counts as a
        // mismatch even though the trimmed password would pass.
        if (!edt_psw1.getText().toString().equals(edt_psw2.getText().toString())){
            ToastUtils.showToastShort(this,"两次密码输入不一致");
            return;
        }


        // Stored so that onDoRegisterSuccess or onDoRegisterFaild can dismiss it; because it is
        // cancelable, the user may close it while the request still runs.
        progressDialog = MyProgressDialog.getNetDialog(this,"请稍等...","正在注册中...");
        progressDialog.setCancelable(true);
        // Sends the phone, invitation code and SMS code saved when the check passed, not the
        // current inputs, together with the trimmed password.
        mPresenter.doRegister(strPhoneNum,codeYq,strMessageCode,strUserName,edt_psw1.getText().toString().trim());
    }

    /**
     * 已绑定第一个店铺的用户点击下一步
     */
    private void doLogin() {
        if (!NetWorkUtils.isConnectedByState(this)) {
            ToastUtils.showToastShort(this, "请检查网络");
            return ;
        }


        progressDialog = MyProgressDialog.getNetDialog(this,"请稍等...","正在登录中...");
        progressDialog.setCancelable(true);

        // No password is needed on this branch: only the saved phone and invitation code are sent.
        // The answer arrives in onDoLoginSuccess or onDoLoginFaild.
        mPresenter.doLogin(strPhoneNum,codeYq);


    }

    /**
     * 检验邀请码是否正确
     */
    private void testCodeInvitation() {
        if (!NetWorkUtils.isConnectedByState(this)) {
            ToastUtils.showToastShort(this, "请检查网络");
            return ;
        }

        if (edt_code.getText().toString().isEmpty()) {

            ToastUtils.showToastShort(this, "请输入邀请码");
            return;
        }

        // Rejects codes under 8 characters. A longer code has already blanked the phone in the
        // watcher, so the phone check below stops it.
        if (edt_code.getText().toString().length() < 8) {
            ToastUtils.showToastShort(this, "请输入8位邀请码");
            return;
        }

        if (tv_phone.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastShort(this, "手机号码不能为空");
            return;
        }

        if (!RegexUtil.isPhoneNum(tv_phone.getText().toString().trim())) {
            ToastUtils.showToastShort(this, "手机号码格式有误");
            return;
        }
        if (edt_message_code.getText().toString().isEmpty()) {
            ToastUtils.showToastShort(this, "请输入验证码");
            return;
        }


        // Sends the phone shown by the code lookup, the code and the trimmed SMS code; the reply
        // comes in onTestCodeInvicationSuccess or onTestCodeInvicationFaild.
        mPresenter.testCodeInvitation(tv_phone.getText().toString(), edt_code.getText().toString(), edt_message_code.getText().toString().trim());
    }


    /**
     * 获取验证码
     */
    private void sendCodeInvitation() {
        if (!NetWorkUtils.isConnectedByState(this)) {
            ToastUtils.showToastShort(this, "请检查网络");
            return ;
        }

        if (edt_code.getText().toString().isEmpty()) {

            ToastUtils.showToastShort(this, "请输入邀请码");
            return;
        }


        // Requires exactly 8 characters, the same length at which the watcher fetches the phone.
        if (edt_code.getText().toString().length() != 8) {
            ToastUtils.showToastShort(this, "请输入8位邀请码");
            return;
        }

        if (tv_phone.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastShort(this, "手机号码不能为空");
            return;
        }

        if (!RegexUtil.isPhoneNum(tv_phone.getText().toString().trim())) {
            ToastUtils.showToastShort(this, "手机号码格式有误");
            return;
        }

        // The resend label stays disabled from here until the countdown ends or
        // onSendCodeInvicationFaild enables it again. Any earlier countdown is stopped so an older
        // timer does not keep writing its text.
        tv_send_message.setEnabled(false);
        if (myCount != null)
            myCount.cancel();

        mPresenter.sendCodeInvitation(tv_phone.getText().toString().trim());
    }

    @Override
    public LoginContract.MCodePresenter getPresenter(BaseView baseMView, Activity activity) {
        return new LoginCodePresenter(this, this);
    }

    @Override
    public void onGetPhoneNumByCodeSuccess(String phone_num) {///获取手机号成功
        tv_phone.setText(phone_num);
    }

    @Override
    public void onGetPhoneNumByCodeFaild(String message) {///获取手机号失败
        ToastUtils.showToastShort(this, message);
    }

    @Override
    public void onSendCodeInvicationSuccess() {///获取验证码成功
        // Counts 60000 ms in 1000 ms steps: onTick shows the whole seconds left, and onFinish
        // restores the resend label and enables it.
        myCount = new MyCount(60000, 1000);
        myCount.start();
        ToastUtils.showToastShort(this, "验证码已发送");

    }
    @Override
    public void onSendCodeInvicationFaild(String message) {///获取验证码失败
        ToastUtils.showToastShort(this, message);
        // Stops any countdown and offers a resend at once, so the user can retry immediately.
        if (myCount != null)
            myCount.cancel();
        tv_send_message.setText("重新发送");
        tv_send_message.setEnabled(true);
    }

    /**
     * 验证邀请码成功
     * @param flagReg
     * @param head_url
     * @param strUserName
     */
    @Override
    public void onTestCodeInvicationSuccess(boolean flagReg,String head_url,String strUserName) {
        strMessageCode=edt_message_code.getText().toString().trim();
        strPhoneNum= tv_phone.getText().toString().trim();
        codeYq= edt_code.getText().toString().trim();
        // When flagReg is true, the password panel opens and the next tap registers (bt_type 2)
        // with the name the server returned. Otherwise the existing-account panel shows the avatar
        // and name, and the next tap logs in (bt_type 1).
        if (flagReg) {
            // Only this branch keeps the returned name; the parameter shadows the field, hence
            // this.strUserName.
            this.strUserName=strUserName;
            bt_type = 2;

            ll_code_check.setVisibility(View.GONE);
            ll_exit_account.setVisibility(View.GONE);
            ll_input_psw.setVisibility(View.VISIBLE);/////输入密码
        } else {
            ll_code_check.setVisibility(View.GONE);
            ll_exit_account.setVisibility(View.VISIBLE);
            ll_input_psw.setVisibility(View.GONE);
            bt_type = 1;
            // Loads the avatar URL cropped to a circle and shows the default head icon while
            // loading and if the load fails. DiskCacheStrategy.ALL keeps both the source and the
            // transformed image in Glide's disk cache.
            Glide.with(this)
                    .load(head_url)
                    .placeholder(R.drawable.icon_exist_account_head)
                    .error(R.drawable.icon_exist_account_head)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this))
                    .into( img_exit_account_header);///加载头像

            tv_exit_account_name.setText(strUserName);///加载用户名称

        }


    }

    @Override
    public void onTestCodeInvicationFaild(String message) {
        ToastUtils.showToastShort(this, message);
    }



    @Override
    public void onDoLoginSuccess() {
        // Dismissed and cleared before leaving; each request's success and failure paths do this,
        // so the field is null between requests.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Opens the main tabs first, then asks ActivityManagerStack to finish LoginActivity and
        // finally closes this screen.
        startActivity(new Intent(this, MainTabActivity.class));
        ActivityManagerStack.getInstance().finishActivity(LoginActivity.class);
        finishiCurrentActivity();
    }



    @Override
    public void onDoLoginFaild(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        ToastUtils.showToastShort(this, message);
    }


    @Override
    public void onDoRegisterSuccess() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Same exit as after login: the main tabs open, then LoginActivity and this screen are
        // finished.
        startActivity(new Intent(this, MainTabActivity.class));
        ActivityManagerStack.getInstance().finishActivity(LoginActivity.class);
        finishiCurrentActivity();

    }

    @Override
    public void onDoRegisterFaild(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        ToastUtils.showToastShort(this, message);
    }


    @Override
    protected void onDestroy() {
        // The countdown writes this screen's views, so it ends with the screen.
        if (myCount != null)
            myCount.cancel();
        super.onDestroy();
    }

    /**
     * 计时器类
     */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的时间总数
         * @param countDownInterval 隔多少秒回调
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {///结束回调

            // Turns the label back into a clickable resend once the 60 seconds run out.
            tv_send_message.setText("重新发送");
            tv_send_message.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {///每隔一秒执行一次

            // Integer division truncates, so 42700 ms left shows as '42s'.
            tv_send_message.setText((millisUntilFinished / 1000) + "s");
        }
    }


}
