/*
 * Shows the user's profile (avatar, login name, real name, sex) from the UserBean singleton, and a
 * company list parsed from a JSON string that UserBean holds. Tapping the avatar or sex row opens
 * a picker activity for a result; onActivityResult then sends an upload or post request, tagged by
 * a string, with this activity as the listener. onSuccess and onFaild branch on that tag, and on
 * success they write the value kept in imgHeaderUri/imgHeaderFile or strSex to the view, to
 * UserBean and to the local database through DataHelper. The login row and each company row open
 * other screens.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.usercenter.adapter.CompanyListAdapter;
import com.dalderen.tenant.function.usercenter.bean.CompanyListBeanv;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 名称：我的资料
 * <p/>
 * 作用：我的资料
 */

public class UserDataActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener, AdapterView.OnItemClickListener {

    /*******************************
     * variables
     **********************************/
    private ImageView img_btn_back, img_user_header;
    private TextView tv_title, tv_login_name, tv_user_real_name, tv_user_sex;
    private LinearLayout ll_user_header, ll_login_name, ll_user_sex;// 个人信息块

    /**
     * Set in onActivityResult and read again in onSuccess, so the file chosen before the upload is
     * the one shown and saved once the server answers.
     */
    private File imgHeaderFile = null; // 头像文件
    private Uri imgHeaderUri = null; // 头像uri
    private static final int CODE_SELECT_PICTURE = 1001; // 选择头像的request
    private static final int CODE_SET_SEX = 1002; // 选择性别的request
    private ProgressDialog progressDialog; // 等待dialog
    /**
     * Holds the chosen sex from onActivityResult until the server confirms; only onSuccess writes
     * it to the view, the database and UserBean.
     */
    private String strSex;
    private List<CompanyListBeanv> mList;
    private CompanyListAdapter mAdapter;

    private ListView listView_company;

    /*******************************
     * LIFE CIRCLE
     **********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 基本设置
        setContentView(R.layout.activity_user_data);
        // The list is created before the adapter because the adapter is built around this same
        // list, and getCompanyList later adds to it.
        mList = new ArrayList<>();
        mAdapter = new CompanyListAdapter(this, mList);
        findViews();
        // 初始化控件、数据
        listView_company.setAdapter(mAdapter);

        // Runs after setAdapter so that its notifyDataSetChanged refreshes a ListView that already
        // has the adapter.
        getCompanyList();
    }

    /**
     * findViews and Init Data
     */
    private void findViews() {

        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.user_profile));
        ll_user_header = (LinearLayout) findViewById(R.id.ll_user_header);
        listView_company = (ListView) findViewById(R.id.listView_company);
        img_user_header = (ImageView) findViewById(R.id.img_user_header);
        ll_login_name = (LinearLayout) findViewById(R.id.ll_login_name);
        tv_login_name = (TextView) findViewById(R.id.tv_login_name);
        tv_user_real_name = (TextView) findViewById(R.id.tv_user_real_name);

        ll_user_sex = (LinearLayout) findViewById(R.id.ll_user_sex);
        tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);


        img_btn_back.setOnClickListener(this);
        ll_user_header.setOnClickListener(this);
        ll_login_name.setOnClickListener(this);
        ll_user_sex.setOnClickListener(this);

        tv_login_name.setText(UserBean.getInstance().getLoginId());

        // Row clicks go to onItemClick, which uses the position as an index into mList.
        listView_company.setOnItemClickListener(this);
        //加载头像
        Glide.with(this)
                .load(UserBean.getInstance().getHeadPath())
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .transform(new GlideCircleTransform(this))
                .into(img_user_header);

        // An empty or null login id falls back to the setting-prompt string.
        String name = UserBean.getInstance().getLoginId();
        if (name == null || name.equals("")) {
            name = getString(R.string.toSetting);
        }
        tv_login_name.setText(name);
        tv_login_name.setText(getString(R.string.toSetting));
        tv_user_real_name.setText(UserBean.getInstance().getLoginName());

        tv_user_sex.setText(UserBean.getInstance().getSex());

    }

    /**
     * 获取公司列表
     */
    private void getCompanyList() {
        // With no stored companies string, the list stays empty and the adapter is not notified.
        if (UserBean.getInstance().getCompanies() == null) {
            return;
        }
        try {
            // Parses the stored JSON array into company beans; any parse error, or a null result
            // that makes addAll throw, is caught and printed, leaving mList as it was.
            List<CompanyListBeanv> list = new Gson().fromJson(UserBean.getInstance().getCompanies(), new TypeToken<List<CompanyListBeanv>>() {
            }.getType());
            mList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a caught error, so the ListView always redraws from the current mList.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Only four view ids are handled here; each is registered in findViews.
        switch (v.getId()) {
            // 退出
            case R.id.img_btn_back: {
                this.finishiCurrentActivity();
                break;
            }
            // 头像
            case R.id.ll_user_header: {
                Intent intentToPicture = new Intent(this, SelectPricturesDialogActivity.class);
                intentToPicture.putExtra("isCrop", true);
                startActivityForResult(intentToPicture, CODE_SELECT_PICTURE);
                break;
            }
            // 账号安全
            case R.id.ll_login_name: {
                Intent intentAccountSafety = new Intent(this, AccountSafetyActivity.class);
                startActivity(intentAccountSafety);
                break;
            }
            // 性别
            case R.id.ll_user_sex: {
                Intent intentSetSex = new Intent(this, ChoiceSexDialogActivity.class);

                String male = getString(R.string.common_Male);
                String female = getString(R.string.common_Female);
                // Male is tested first, so a sex text that contains both strings gives 1; e.g. a
                // text containing only the female string gives 2, and an unmatched text gives 0.
                int index = UserBean.getInstance().getSex().contains(male) ? 1 :
                        UserBean.getInstance().getSex().contains(female) ? 2 :
                                0;

                intentSetSex.putExtra("data", index);
                intentSetSex.putExtra("type", true);

                startActivityForResult(intentSetSex, CODE_SET_SEX);
                break;
            }
        }
    }

    /**
     * 处理选择头像、选择性别的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 判定是否取消操作
        if (Activity.RESULT_OK == resultCode) {
            // 判定返回的requestCode
            switch (requestCode) {
                // 头像
                case CODE_SELECT_PICTURE: {
                    // File(URI) accepts only an absolute hierarchical URI with the file scheme, so
                    // the picker's result is expected in that form.
                    imgHeaderUri = data.getData();
                    try {
                        imgHeaderFile = new File(new URI(imgHeaderUri.toString()));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (!imgHeaderFile.exists()) {
                        ToastUtils.showToastShort(this, "图像丢失");
                        return;
                    }
                    // Only the avatar upload creates this dialog; the sex change reuses whatever
                    // dialog the field already holds, which is why the callbacks check for null.
                    progressDialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
                    progressDialog.setCancelable(true);
                    String jsonParams = JsonTool.JosnToolPropertyImage(this);
                    // The tag string passed here must equal the one compared in onSuccess and
                    // onFaild, or the response is not handled there.
                    RequestNetwork.uploadFile("上传头像", ConstantNet.UPLOAD_HEAD, APIProxy.getParams(jsonParams), this, imgHeaderFile);
                    break;
                }
                case CODE_SET_SEX: {
                    strSex = data.getStringExtra("data");
                    // Exactly that literal maps to "1"; any other returned value is sent as "2".
                    String jsonParams = JsonTool.JosnToolUpSex(strSex.equals("男") ? "1" : "2", this);
                    RequestNetwork.postRequest("修改性别", ConstantNet.UPLOAD_SEX, APIProxy.getParams(jsonParams), this);
                    break;
                }
            }
        }
        // Called after both handled and unhandled results, so BaseActivity still sees every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放头像文件引用
        imgHeaderFile = null;
    }

    /**
     * 网络请求成功
     */
    @Override
    public void onSuccess(String tag, String response) {
        // A fresh ContentValues per response means updateInfo receives only the one column that
        // changed, headPath or sex.
        DataHelper dataHelper = new DataHelper(this);
        ContentValues contentValues = new ContentValues();
        if ("上传头像".equals(tag)) {
            // The local URI is loaded rather than a server path, so the new avatar shows without a
            // new download.
            Glide.with(this)
                    .load(imgHeaderUri)
                    .placeholder(R.drawable.icon_exist_account_head)
                    .error(R.drawable.icon_exist_account_head)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade()
                    .transform(new GlideCircleTransform(this))
                    .into(img_user_header);
            UserBean.getInstance().setHeadPath(imgHeaderFile.getPath());
            ToastUtils.showToastShort(this, "上传头像成功");
            contentValues.put("headPath", imgHeaderFile.getPath());
            dataHelper.updateInfo(contentValues);
        } else if ("修改性别".equals(tag)) {
            // strSex is the value picked before the request, not anything read from the response.
            tv_user_sex.setText(strSex);
            contentValues.put("sex", strSex);
            dataHelper.updateInfo(contentValues);
            UserBean.getInstance().setSex(strSex);
            ToastUtils.showToastShort(this, "修改成功");
        }

        // Dismissed after either branch, including a tag that matches neither.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求失败!
     */
    @Override
    public void onFaild(String tag, String response) {
        // For the avatar a fixed message is shown; for the sex change the server's response text
        // itself is shown.
        if ("上传头像".equals(tag)) {
            ToastUtils.showToastShort(this, "上传头像失败");
        } else if ("修改性别".equals(tag)) {
            ToastUtils.showToastShort(this, response);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CompanyDetailActivity.class);
        // Passes only the company id; the detail screen receives it under the "data" extra.
        intent.putExtra("data", mList.get(position).getCompanyId());
        startActivity(intent);
    }
}
