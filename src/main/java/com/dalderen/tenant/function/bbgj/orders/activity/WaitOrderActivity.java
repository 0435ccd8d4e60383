/*
 * Lets the user pick an employee and dispatch a service order to them. onCreate reads serverId
 * from the intent, checks connectivity and, if online, posts a staff request for the account and
 * that serverId. The response fills the shared list, and a Handler message then builds the
 * adapter. Pressing send requires the static bpaccountId to be non-null, which this class only
 * ever clears. It posts the dispatch, and on success returns RESULT_OK and finishes.
 */
package com.dalderen.tenant.function.bbgj.orders.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.bbgj.orders.adapter.UserItemSearchAdapter;
import com.dalderen.tenant.function.bbgj.orders.bean.WaitOrderBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择派单员工
 */
public class WaitOrderActivity extends BaseActivity implements View.OnClickListener{
    private ListView listView;
    private List<WaitOrderBean> list;
    private Button send;
    private TextView tv_title;
    private UserItemSearchAdapter adapter;
    /**
     * null means no one is chosen. It is public static, is read when send is pressed and is reset
     * in onDestroy.
     */
    public static String bpaccountId;
    private String serverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_wait);
        list = new ArrayList<>();
        // The same serverId goes into both the staff request and the dispatch request.
        serverId = getIntent().getStringExtra("serverId");

        listView = (ListView) findViewById(R.id.waitorder_listView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        send = (Button) findViewById(R.id.waitorder_send);
        tv_title.setText("选择员工");
        findViewById(R.id.img_btn_back).setOnClickListener(this);

        // Returning here skips the staff request and attaching the send listener below.
        if (!NetWorkUtils.isConnectedByState(this)) {
            toastShow("无网络连接,请稍后再试...");
            return;
        }
        getPersonnel(ConstantNet.BUSINESS_ORDER_PERSON_URL, APIProxy
                .paramsToMap("accountId", UserBean.getInstance().getAccountId()
                        , "serverId", serverId));

        // Attached only after the connectivity check passes, so offline the send button does
        // nothing.
        send.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.waitorder_send:
                // Without a chosen employee no request is sent; the method only shows a prompt.
                if (bpaccountId==null){
                    toastShow("请选择被派单人员");
                    return;
                }
                sendOrder(ConstantNet.BUSINESS_ORDER_SEND_URL, APIProxy
                        .paramsToMap("accountId", UserBean.getInstance().getAccountId()
                                , "serverId", serverId
                                , "bpaccountId", bpaccountId));
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, so building
     * the adapter and setting it on the list always happen on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each load builds a fresh adapter over the shared list rather than notifying an
            // existing one.
            adapter = new UserItemSearchAdapter(WaitOrderActivity.this,list);
            listView.setAdapter(adapter);
        }
    };


    /*派单*/
    private void sendOrder(String url, Map<String, String> paramsToMap) {
        RequestNetwork.postRequest("派单", url, paramsToMap, new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String requestApi, String jsonObject) {
                        // RESULT_OK is set before finishing, so the calling screen receives it in
                        // onActivityResult.
                        setResult(RESULT_OK);
                        toastShow("派单成功");
                        finishiCurrentActivity();
                    }

                    @Override
                    public void onFaild(String requestApi, String error) {
                        toastShow("派单失败");
                    }
                });
    }

    private void getPersonnel(String url, Map<String, String> paramsToMap){
        RequestNetwork.postRequest("获取派单人", url, paramsToMap, new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String requestApi, String jsonObject) {
                        Gson gson = new Gson();
                        // This local list shadows the field, which is why the field is named with
                        // WaitOrderActivity.this below.
                        List<WaitOrderBean> list = gson.fromJson(jsonObject,
                                new TypeToken<List<WaitOrderBean>>() {}.getType());
                        // Clearing before adding replaces the rows instead of appending to an
                        // earlier load.
                        WaitOrderActivity.this.list.clear();
                        WaitOrderActivity.this.list.addAll(list);
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onFaild(String requestApi, String error) {
                        toastShow("获取数据失败");
                    }
                });
    }

    private void toastShow(String str){
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the choice so the next opening starts with no employee selected and send is
        // blocked until one is picked.
        bpaccountId = null;
    }
}
