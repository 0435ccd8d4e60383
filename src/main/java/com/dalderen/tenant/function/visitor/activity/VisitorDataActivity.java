/*
 * Shows one visitor's company, name and phone from the VisitorListBean passed as the "data" extra,
 * and lists that visitor's pass log. onCreate wires the views, which also reads the bean, and only
 * then sends the request, because the request needs the bean's visitor id. The network layer calls
 * back into onSuccess or onFaild. onSuccess flattens the per-date groups into one row per log
 * entry in mList, the list the adapter was built on.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;
import com.dalderen.tenant.function.visitor.adapter.VisitorPassLogAdapter;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.function.visitor.bean.VisitorPassLogBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 访客信息
 */

public class VisitorDataActivity extends BaseActivity implements OnNetRequestListener {
    private ImageView img_btn_back;
    private TextView tv_title, company;
    private ListView mListView;
    private VisitorPassLogAdapter mAdapter;
    /**
     * Rows shown by the adapter. The same list instance is cleared and refilled on each response,
     * so the adapter keeps seeing it.
     */
    private List<VisitorPassLogBean> mList;
    private VisitorListBean bean;
    private TextView name, phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ArrayList<>();
        setContentView(R.layout.activity_visitordata);
        findViewById();
        sendRequest();
    }

    private void findViewById() {
        // Read before any view is filled, because the company, name, phone and the later request
        // all depend on it.
        bean = (VisitorListBean) getIntent().getSerializableExtra("data");
        company = (TextView) findViewById(R.id.tv_company);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.visitor_information));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        name = (TextView) findViewById(R.id.tv_name);
        phone = (TextView) findViewById(R.id.tv_phone);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new VisitorPassLogAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        company.setText(bean.getCompany());
        name.setText(bean.getName());
        phone.setText(bean.getPhone());
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    private void sendRequest() {
        // Posts the visitor id as the only parameter. The reply comes back to this activity
        // through onSuccess or onFaild.
        RequestNetwork.postRequest("访客通行日志", ConstantNet.VISITOR_PASS_LOG, APIProxy.paramsToMap("visitorId", bean.getVisitorId()), this);
    }

    @Override
    public void onSuccess(String url, String json) {
        try {
            // The response is a JSON array of date groups, each carrying its own list of transit
            // entries.
            List<PassLogMonthBean> beanList = new Gson().fromJson(json, new TypeToken<List<PassLogMonthBean>>() {
            }.getType());
            VisitorPassLogBean item;
            mList.clear();
            // Inside this loop, bean is the date group, which shadows the visitor field of the
            // same name.
            for (PassLogMonthBean bean : beanList) {
                for (int i = 0; i < bean.getTransitLog().size(); i++) {
                    item = new VisitorPassLogBean();
                    item.setDate(bean.getDate());
                    item.setWeek(bean.getWeek());
                    item.setCurTime(bean.getTransitLog().get(i).getCurTime());
                    item.setDeviceName(bean.getTransitLog().get(i).getDeviceName());
                    item.setProjectName(bean.getTransitLog().get(i).getProjectName());
                    item.setTypeName(bean.getTransitLog().get(i).getTypeName());
                    // Only the first entry of each group is marked as a date title. For example,
                    // groups of 3 and 2 entries give 5 rows flagged true, false, false, true,
                    // false.
                    if (i == 0) item.setDateTitle(true);
                    else
                        item.setDateTitle(false);
                    mList.add(item);
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
        }
    }

    @Override
    public void onFaild(String url, String reason) {
        // Shows the reason exactly as the network layer passed it.
        ToastUtils.showToastShort(this, reason);
    }
}
