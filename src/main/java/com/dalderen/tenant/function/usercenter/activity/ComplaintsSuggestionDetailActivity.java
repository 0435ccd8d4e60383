/*
 * Loads one complaint or suggestion record, chosen by the "complaintId" extra, and shows it.
 * onCreate binds the views, hides the reply block and posts to COMPLAINTS_AND_ADVICE_INFO.
 * onSuccess parses the reply with Gson into the bean field and posts an empty message. The handler
 * then fills the views from that bean. The reply block appears only for status codes "04" and
 * "05". For other codes, the raw status text and the creator's organisation are shown instead.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.google.gson.Gson;

/**
 * 投诉建议详情
 */
public class ComplaintsSuggestionDetailActivity extends BaseActivity implements OnNetRequestListener {

    private TextView title, conten, name, time, type, status, tv_title, yTime, yConten, yName;
    private LinearLayout ac_details_com_lin;
    private ImageView back;
    /**
     * Written by onSuccess and read by the handler. The handler's message is sent only after the
     * assignment, so it sees the parsed bean.
     */
    private ComplaintsAndSuggestionBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_suggestion_detail);
        findViewById();
        String complaintId = getIntent().getStringExtra("complaintId");
        String content = JsonTool.JosnComplaintsAndAdviceDetails(complaintId);//投诉建议信息详情
        RequestNetwork.postRequest("投诉建议详情", ConstantNet.COMPLAINTS_AND_ADVICE_INFO, APIProxy.getParams(content), this);

    }

    private void findViewById() {
        name = (TextView) findViewById(R.id.ac_details_com_name_tv);
        title = (TextView) findViewById(R.id.ac_details_com_title_tv);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("投诉建议");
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
        // Starts GONE so it takes no space until a record with a reply status arrives.
        ac_details_com_lin.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishiCurrentActivity();
            }
        });
    }

    /**
     * Created as a field during activity construction, so it is bound to the main thread's looper.
     * View updates therefore run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Gson returns null for an empty body, and that case leaves every view untouched.
            if (bean != null) {
                // Codes "04" and "05" show the reply time, content and author, hide the status
                // text and show the creator's name alone. Any other code shows "creator(org)", for
                // example "A(B)", plus the status text.
                if (bean.getStatusCode().equals("04") || bean.getStatusCode().equals("05")) {
                    yTime.setText(bean.getReplyTime());
                    yConten.setText(bean.getReplyContents());
                    yName.setText(bean.getReplyUser());
                    ac_details_com_lin.setVisibility(View.VISIBLE);
                    status.setVisibility(View.GONE);
                    name.setText(bean.getCreateUser());
                } else {
                    name.setText(bean.getCreateUser() + "(" + bean.getOrgName() + ")");
                    status.setText(bean.getStatus());
                }
                conten.setText(bean.getContents());
                title.setText(bean.getComplaintCode());
                time.setText(bean.getCreateTime());
                // "投诉" is coloured #EDAE37 and "建议" red. Any other type name keeps the layout's
                // colour.
                if (bean.getInfoTypeName().equals("投诉")) {
                    type.setTextColor(Color.parseColor("#EDAE37"));
                } else if (bean.getInfoTypeName().equals("建议")) {
                    type.setTextColor(Color.RED);
                }
                type.setText(bean.getInfoTypeName());
            }

        }
    };

    @Override
    public void onSuccess(String tag, String result) {
        // If parsing throws, bean keeps this empty instance but no message is sent, so nothing is
        // displayed and only the toast appears.
        bean = new ComplaintsAndSuggestionBean();
        try {
            Gson gson = new Gson();
            bean = gson.fromJson(result, ComplaintsAndSuggestionBean.class);
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(ComplaintsSuggestionDetailActivity.this, "数据解析失败");
        }
    }

    @Override
    public void onFaild(String tag, String errorMsg) {
        ToastUtils.showToastShort(this, errorMsg);
    }
}
