/*
 * Loads one complaint or suggestion, picked by the complaintId intent extra, and lets the user
 * post a reply to it. onCreate posts the detail request with the current account id. onSuccess
 * parses the JSON into the bean field and signals the handler, which fills the views and shows one
 * of two layouts by status code. sendCom posts a reply through its own listener; on success it
 * returns RESULT_OK and closes, and the list screen uses that result to reload. Each request
 * replaces the progressDialog field, and the callback that answers it cancels it.
 */
package com.dalderen.tenant.function.bbgj.complainnts.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.google.gson.Gson;

/**
 * 功能 ：投诉建议处理详情
 */
public class ComplaintsDetailActivity extends BaseActivity implements OnNetRequestListener {


    /**
     * Detail views filled by the handler; the y-prefixed ones hold the reply's time, text and
     * author.
     */
    private TextView name, title, conten, time, type, status, yConten, yTime, yName,tv_title;
    private EditText ac_details_com_con_ed;
    private ImageView back;
    private LinearLayout ac_details_com_lin, ac_details_com_lin1;
    /**
     * Stays null until the first detail response arrives, and the handler does nothing while it is
     * null.
     */
    private ComplaintsAndSuggestionBean bean;

    /**
     * Receives the empty message that onSuccess sends after assigning bean, so all detail views
     * are filled here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null != bean) {

                // Status "04" or "05" shows the lin block with the reply fields and hides the
                // status text. Any other status shows lin1 and the status text, and appends the
                // organisation to the author, e.g. author A in org B shows "A(B)".
                if (bean.getStatusCode().equals("04") || bean.getStatusCode().equals("05")) {
                    yTime.setText(bean.getReplyTime());
                    yConten.setText(bean.getReplyContents());
                    yName.setText(bean.getReplyUser());

                    ac_details_com_lin.setVisibility(View.VISIBLE);
                    ac_details_com_lin1.setVisibility(View.GONE);
                    status.setVisibility(View.GONE);
                    name.setText(bean.getCreateUser());
                } else {
                    ac_details_com_lin.setVisibility(View.GONE);
                    ac_details_com_lin1.setVisibility(View.VISIBLE);
                    name.setText(bean.getCreateUser() + "(" + bean.getOrgName() + ")");
                    status.setText(bean.getStatus());
                }


                conten.setText(bean.getContents());
                title.setText(bean.getComplaintCode());
                time.setText(bean.getCreateTime());

                // Only these two type names get a colour; any other name keeps the layout's text
                // colour but is still shown.
                if (bean.getInfoTypeName().equals("投诉")) {
                    type.setTextColor(Color.parseColor("#EDAE37"));
                } else if (bean.getInfoTypeName().equals("建议")) {
                    type.setTextColor(Color.RED);
                }
                type.setText(bean.getInfoTypeName());

            }
        }
    };
    /**
     * 加载框
     */
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbgj_complaints_detail);
        findViewById();
        progressDialog = MyProgressDialog.getNetDialog(this,
                "请稍等...", "获取数据中...");
        // Cancelable, so the user can dismiss the wait while the detail loads; the reply dialog in
        // sendCom is not cancelable.
        progressDialog.setCancelable(true);
        // 请求网络
        RequestNetwork.postRequest("投诉建议处理详情",
                ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_INFO,
                APIProxy.paramsToMap("complaintId", getIntent().getStringExtra("complaintId"),
                        "accountId", UserBean.getInstance().getAccountId()), this);
    }

    //发表回复
    public void sendCom(View view) {
        // An empty reply is not rejected: a fixed thank-you text is sent in its place, so tapping
        // send always posts something.
        String replay = ac_details_com_con_ed.getText().toString();
        if (replay.isEmpty()) {
            replay = "感谢你对我们工作支持和监督,我们会加以改进！";
        }
        progressDialog = MyProgressDialog.getNetDialog(this,
                "请稍等...", "获取数据中...");
        // Not cancelable: the screen stays blocked until the reply request answers.
        progressDialog.setCancelable(false);
        // 请求网络
        RequestNetwork.postRequest("投诉建议回复",
                ConstantNet.BBGJ_NEW_COMPLAINTS_PROJECT,
                APIProxy.paramsToMap("complaintId", getIntent().getStringExtra("complaintId"),
                        "replyContents", replay,
                        "accountId", UserBean.getInstance().getAccountId()), new OnNetRequestListener() {
                    // A separate listener keeps reply results away from the activity's own
                    // onSuccess, which parses detail JSON.
                    @Override
                    public void onSuccess(String method, String response) {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        ToastUtils.showToastShort(ComplaintsDetailActivity.this, response);
                        // RESULT_OK makes ComplaintsListActivity.onActivityResult clear and reload
                        // its current tab.
                        setResult(RESULT_OK);
                        finishiCurrentActivity();
                    }

                    @Override
                    public void onFaild(String errorMethod, String errorMsg) {
                        // On failure the screen stays open and the typed text stays in the field,
                        // so the user can send again.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                        ToastUtils.showToastShort(ComplaintsDetailActivity.this, errorMsg);
                    }
                });

    }

    /**
     * Binds the views, sets the header text, hides both status layouts until the handler picks
     * one, and wires the back button to close the screen.
     */
    private void findViewById() {
        name = (TextView) findViewById(R.id.ac_details_com_name_tv);
        title = (TextView) findViewById(R.id.ac_details_com_title_tv);
        ac_details_com_con_ed = (EditText) findViewById(R.id.ac_details_com_con_ed);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投诉建议处理");
        conten = (TextView) findViewById(R.id.ac_details_com_content_tv);
        time = (TextView) findViewById(R.id.ac_details_com_time_tv);
        type = (TextView) findViewById(R.id.ac_details_com_type_tv);
        status = (TextView) findViewById(R.id.ac_details_com_status_tv);
        yTime = (TextView) findViewById(R.id.ac_details_com_time_ytv);
        yConten = (TextView) findViewById(R.id.ac_details_com_content_ytv);
        yName = (TextView) findViewById(R.id.ac_details_com_name_ytv);
        yName = (TextView) findViewById(R.id.ac_details_com_name_ytv);
        back = (ImageView) findViewById(R.id.img_btn_back);
        ac_details_com_lin = (LinearLayout) findViewById(R.id.ac_details_com_lin);
        ac_details_com_lin1 = (LinearLayout) findViewById(R.id.ac_details_com_lin1);
        // Both layouts start hidden, so neither shows before the detail arrives.
        ac_details_com_lin1.setVisibility(View.GONE);
        ac_details_com_lin.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    /**
     * Answers the detail request from onCreate, since this activity is that request's listener.
     */
    @Override
    public void onSuccess(String method, String response) {

        if (progressDialog != null) {
            progressDialog.cancel();
        }
        bean = new ComplaintsAndSuggestionBean();
        if (progressDialog != null) {
            progressDialog.cancel();
        }

        // If parsing throws, bean keeps the empty instance created above, a toast is shown, and
        // the handler is never signalled.
        try {
            bean = new Gson().fromJson(response, ComplaintsAndSuggestionBean.class);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
        }
    }

    /**
     * @des 处理网络请求失败
     */
    @Override
    public void onFaild(String errorMethod, String errorMsg) {
        // When the detail request fails, the dialog closes and both status layouts stay hidden, as
        // findViewById left them.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(this, errorMsg);
    }
}
