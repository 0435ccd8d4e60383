/*
 * Loads the signed-in account's order notice items with one POST and shows them in a
 * pull-to-refresh list. onCreate wires the list to an adapter that shares mList, then calls
 * getData once. Pulling to refresh and any activity result of RESULT_OK both run getData again.
 * Each response replaces the rows in place, and both the success and the failure callback cancel
 * the progress dialog and stop the refresh spinner.
 */
package com.dalderen.tenant.function.bbgj.orders.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.bbgj.orders.adapter.OrdersNoticeDotItemAdapter;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.SwipeRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 接单数据
 *
 */
public class OrdersNoticeDotItemActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshListView listView;
    private OrdersNoticeDotItemAdapter mAdapter;
    /**
     * The same instance is handed to the adapter, so getData changes it in place and never
     * reassigns it; a new list would leave the adapter showing the old rows.
     */
    private List<OrdersNoticeItemBean> mList;
    private ProgressDialog progressDialog;

    private TextView tv_title;
    private ImageView img_btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_notice_dot_item);

        // Calls the no-argument private overload below, which sets the title and the back button,
        // not the framework lookup by id.
        findViewById();

        listView = (SwipeRefreshListView) findViewById(R.id.listView);
        mList = new ArrayList<>();
        mAdapter = new OrdersNoticeDotItemAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(this);
        listView.setRefreshing(false);

        getData();
    }

    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务单");
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Every call, including each refresh, stores a new dialog here; the callbacks cancel
        // whichever dialog the field holds when they run.
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");

        // The account id is turned into a string by appending "", so the request map only ever
        // holds strings.
        RequestNetwork.postRequest(this, "获取接单数据", ConstantNet.GET_ORDERS_ITEM_NOTICE, APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId() + ""), new OnNetRequestListener() {
            @Override
            public void onSuccess(String requestApi, String jsonObject) {
                progressDialog.cancel();
                listView.setRefreshing(false);
                Gson gson = new Gson();
                List<OrdersNoticeItemBean> list = gson.fromJson(jsonObject, new TypeToken<List<OrdersNoticeItemBean>>() {
                }.getType());
                // Clearing before addAll replaces the rows, so repeated refreshes show the latest
                // response without duplicating entries.
                mList.clear();
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFaild(String requestApi, String error) {
                progressDialog.cancel();
                listView.setRefreshing(false);
                ToastUtils.showToastShort(OrdersNoticeDotItemActivity.this, error);
            }
        });


    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so a RESULT_OK from any started screen, whatever its
        // request code, reloads the list.
        if (resultCode ==RESULT_OK){
            onRefresh();
        }
    }
}
