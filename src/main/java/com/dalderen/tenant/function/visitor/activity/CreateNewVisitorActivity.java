/*
 * Collects a visitor's name, phone and company, checks them and posts them as a new-visitor
 * request; the name and phone can also be filled from ContactsListActivity. Two buttons send the
 * same request and differ only in isInvite. onSuccess reads isInvite to either finish at once or
 * open InviteVisitorActivity and wait for it. In both cases RESULT_OK is set for the caller once
 * the server accepts the visitor.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;

public class CreateNewVisitorActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener {

    /**
     * Request code for the invite screen; its return finishes this screen whatever the result
     * code.
     */
    public static final int CODE_INVITE_VISITOR = 10020;
    private static final int CODE_SELECT_VISITOR_BY_PHONE = 1001;
    private EditText edt_company, edt_phone, edt_name;
    private ImageView img_add_visitor_phone, img_btn_back;
    private Button btn_confirm, btn_invite;
    private TextView tv_title;

    /**
     * Set by the last submit button pressed and read in onSuccess to decide the next screen.
     */
    private boolean isInvite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_newvisitor);
        findViewBuId();
    }

    private void findViewBuId() {
        edt_company = (EditText) findViewById(R.id.edt_company);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_name = (EditText) findViewById(R.id.edt_name);
        img_add_visitor_phone = (ImageView) findViewById(R.id.img_add_visitor_phone);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_invite = (Button) findViewById(R.id.btn_invite);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.visitor_new_invisitor));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(this);
        img_add_visitor_phone.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        btn_invite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back and the contacts button leave at once. The two submit buttons only set isInvite and
        // fall through to the shared validation and request below.
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                return;
            case R.id.img_add_visitor_phone://从联系人中添加
                Intent intent = new Intent(this, ContactsListActivity.class);
                startActivityForResult(intent, CODE_SELECT_VISITOR_BY_PHONE);
                return;
            case R.id.btn_confirm://确定
                //网络 新建访客
                isInvite = false;
                break;
            case R.id.btn_invite://邀请
                //网络 新建访客
                isInvite = true;
                break;
            default:
                return;
        }
        // Spaces and hyphens are stripped before the length check, so "138-0000 0000" becomes
        // "13800000000". That is eleven digits, which passes the 3 to 15 range; both limits are
        // inclusive.
        String phone = edt_phone.getText().toString().replace(" ", "").replace("-", "");
        if (edt_name.getText().toString().trim().isEmpty()) {
            ToastUtils.showToastShort(this, getString(R.string.visitor_new_invisitor_hint_name));
            return;
        }
        if (phone.length() < 3 || phone.length() > 15) {
            ToastUtils.showToastShort(this, getString(R.string.visitor_new_invisitor_phone_hint));
            return;
        }

        //新建访客
        String jsonObject = JsonTool.JosnToolSendVisitorData(edt_name.getText().toString().trim(), phone, edt_company.getText().toString().trim(), this);
        // This activity is the listener, so the outcome comes back through onSuccess or onFaild.
        RequestNetwork.postRequest("新建访客", ConstantNet.INVITATION_VISITORS, APIProxy.getParams(jsonObject), this);


    }

    @Override
    public void onSuccess(String type, String msg) {
        ToastUtils.showToastShort(this, getString(R.string.visitor_new_invisitor_susccess_info));
        // Set before branching, so the caller sees success even when the invite screen is opened
        // next.
        setResult(RESULT_OK);
        if (isInvite) {//如果邀请访客，跳转分享界面
            Intent intent = new Intent(this, InviteVisitorActivity.class);
            intent.putExtra("type", false);
            VisitorListBean bean = new VisitorListBean();
            bean.setName(edt_name.getText().toString());
            // The phone is stripped the same way as in the request, so the invite screen gets the
            // number that was sent.
            bean.setPhone(edt_phone.getText().toString().replace(" ", "").replace("-", ""));
            intent.putExtra("data", bean);
            startActivityForResult(intent, CODE_INVITE_VISITOR);
        } else {
            finishiCurrentActivity();
        }

    }

    @Override
    public void onFaild(String type, String msg) {
        ToastUtils.showToastShort(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == CODE_SELECT_VISITOR_BY_PHONE) {
            // A contact's phone is put into the field unchanged; spaces and hyphens are removed
            // only when a submit button is pressed.
            VisitorListBean visitorListBean = (VisitorListBean) data.getSerializableExtra("bean");
            edt_name.setText(visitorListBean.getName());
            edt_phone.setText(visitorListBean.getPhone());
        }
        if (requestCode == CODE_INVITE_VISITOR) {
            finishiCurrentActivity();
        }
    }
}
