/*
 * Shows the details of the company whose id arrives as the "data" string extra. onCreate binds the
 * views, builds the request body with JsonTool, opens a progress dialog and posts to
 * COMPANY_DETAILS with this activity as listener. The success callback closes the dialog, fills
 * the four text fields and loads a circular logo. The failure callback closes the dialog and
 * toasts the error. The views must be bound before the request is posted, because both callbacks
 * write to them.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.GlideCircleTransform;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONObject;

/**
 * 所属公司详情
 */
public class CompanyDetailActivity extends BaseActivity implements OnNetRequestListener {
    private ProgressDialog dialog;
    private TextView tv_title;
    private ImageView img_btn_back;
    private ImageView img_company_icon;
    private TextView  tv_company_name,tv_company_city,tv_company_address,tv_company_phone;
    /**
     * Values parsed from the response. They start null and are turned into display strings in
     * onSuccess.
     */
    private String strImgPath,compaName,city,address,phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        findViewById();
        String compId = getIntent().getStringExtra("data");
        String companyJosn = JsonTool.JosnToolCompan(compId);//所属公司详情
        // Created before the request is posted so that either callback can cancel it. The null
        // checks in the callbacks cover the case where it was never shown.
        dialog = MyProgressDialog.getNetDialog(this, "请稍等...", "请求数据中...");
        RequestNetwork.postRequest("所属公司", ConstantNet.COMPANY_DETAILS, APIProxy.getParams(companyJosn), this);

    }
    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("所属公司");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_company_icon = (ImageView) findViewById(R.id.img_company_icon);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_city = (TextView) findViewById(R.id.tv_company_city);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_company_phone = (TextView) findViewById(R.id.tv_company_phone);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }
    @Override
    public void onSuccess(String tag, String json) {
        if (dialog != null) {
            dialog.cancel();
        }
        // getString throws when a key is missing, and the fields are read in a fixed order. If
        // "city" is absent, for example, phone and address are skipped and keep their earlier
        // values.
        try {
            JSONObject object = new JSONObject(json);
            strImgPath = object.getString("headpath");
            compaName=object.getString("companyName");
            city = object.getString("city");
            phone = object.getString("phone");
            address = object.getString("address");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A JSON null read through getString comes back as the text "null". It, or a skipped
        // field, is shown as an empty string rather than the word.
        if(compaName==null||compaName.equals("null")){
            compaName="";
        }
        if(city==null||city.equals("null")){
            city="";
        }
        if(address==null||address.equals("null")){
            address="";
        }
        if(phone==null||phone.equals("null")){
            phone="";
        }
        tv_company_name.setText(compaName);
        tv_company_city.setText(city);
        tv_company_address.setText(address);
        tv_company_phone.setText(phone);
        // With no image path, the icon from the layout stays in place.
        if (strImgPath == null || strImgPath.equals("")) {

        } else {
            // The same company icon serves as placeholder and error image. All cache variants are
            // kept on disk, and the image is cropped to a circle.
            Glide.with(this).load(strImgPath).placeholder(R.drawable.icon_company_icon).error(R.drawable.icon_company_icon)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideCircleTransform(this))
                    .into(img_company_icon);
        }
    }

    @Override
    public void onFaild(String tag, String errorMsg) {
        // Only the dialog is closed and a toast shown, so the text fields keep their layout
        // defaults.
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(this,errorMsg);
    }

}
