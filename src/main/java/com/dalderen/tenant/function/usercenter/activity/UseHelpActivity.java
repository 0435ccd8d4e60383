/*
 * Help screen listing fixed questions, each paired with an HTML page bundled in the app's assets.
 * Tapping a row opens that page in Html5Activity under the heading "帮助中心". The list is built once
 * in onCreate and handed to the adapter, and onItemClick reads mList at the tapped position, so
 * the order added here decides which page each row opens.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.Html5Activity;
import com.dalderen.tenant.function.usercenter.adapter.HelpListAdapter;
import com.dalderen.tenant.function.usercenter.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用帮助
 */
public class UseHelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ImageView img_btn_back;
    private TextView tv_title;

    private ListView listView;

    private HelpListAdapter mAdapter;
    private List<HelpBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinghelp);
        img_btn_back = (ImageView)findViewById(R.id.img_btn_back);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("使用帮助");
        listView = (ListView)findViewById(R.id.listView);

        mList = new ArrayList<HelpBean>();
        mList.add(new HelpBean("如何邀请临时访客","file:///android_asset/help/1.html"));
        mList.add(new HelpBean("如何发布工单","file:///android_asset/help/2.html"));
        mList.add(new HelpBean("如何更改手机号","file:///android_asset/help/3.html"));
        mList.add(new HelpBean("如何找回密码","file:///android_asset/help/4.html"));
        mList.add(new HelpBean("如何修改密码","file:///android_asset/help/5.html"));
        mList.add(new HelpBean("如何退出登录","file:///android_asset/help/6.html"));
        mList.add(new HelpBean("手机扫码通过闸机时，闸机没反应，档板没有打开，是什么原因","file:///android_asset/help/7.html"));
        mList.add(new HelpBean("在无网络的情况下可以使用爱包办APP进行扫描通行吗","file:///android_asset/help/8.html"));
        mList.add(new HelpBean("下载了爱包办APP，但登录时，总是提示无法连接网络","file:///android_asset/help/9.html"));
        mList.add(new HelpBean("通过爱包办APP邀请访客功能生成的二维码有效期是多久","file:///android_asset/help/10.html"));
        mList.add(new HelpBean("邀请的访客因某种原因打不开短信链接也没有微信怎么办","file:///android_asset/help/11.html"));
        mList.add(new HelpBean("手机是WP系统或者不是智能手机，不能下载安装APP怎么办","file:///android_asset/help/12.html"));
        mList.add(new HelpBean("智能手机在有无线网络的情况下，仍下载不了爱包办APP，怎么办","file:///android_asset/help/13.html"));
        mList.add(new HelpBean("员工离职了，怎么停用其闸机或门禁的通行权限","file:///android_asset/help/14.html"));
        mList.add(new HelpBean("如果管理员需要变更，怎么处理","file:///android_asset/help/15.html"));

        mAdapter = new HelpListAdapter(UseHelpActivity.this,mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(UseHelpActivity.this,Html5Activity.class);
        intent.putExtra("title","帮助中心");
        // Html5Activity gets the page to load under "webHtml" and the heading under "title".
        intent.putExtra("webHtml",mList.get(position).getHtmlSrc());
        startActivity(intent);
    }
}
