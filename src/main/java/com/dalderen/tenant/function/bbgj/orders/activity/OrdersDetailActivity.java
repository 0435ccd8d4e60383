/*
 * Shows one property work order, fetched by the ID passed in the launching intent, and lets the
 * user accept, complete, dispatch or recall it depending on the pd and jd intent extras and on the
 * order's status code. onCreate reads the extras, binds the views and calls getOrderDetails, which
 * posts the request. On success the JSON is parsed into propertyBean and a Handler message fills
 * in the screen and sets the two action buttons for that status. Clicks either open a child
 * activity for a result, or confirm through setDialog and then post a complete or recall request.
 * Every RESULT_OK, whether from a child or from a successful request, is passed back to this
 * activity's caller.
 */
package com.dalderen.tenant.function.bbgj.orders.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.ErrorActivity;
import com.dalderen.tenant.base.ImagePagerActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.property.adapter.OrderScheduleAdapterIM;
import com.dalderen.tenant.function.property.adapter.OrderScheduleAdapterTV;
import com.dalderen.tenant.function.property.bean.PropertyServerDetailBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.CantScrollListView;
import com.dalderen.tenant.widgets.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 物业工单详情页面
 */
public class OrdersDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent unchanged as "serverId" in every request here and in the intents for both child
     * activities.
     */
    private String serverId;//工单ID
    /**
     * Dispatch flag from the intent: "1" lets the send button act, any other value hides it in
     * findViewById, and null leaves the layout's own visibility.
     */
    private String pd;//派单权限
    /**
     * Accept flag from the intent: onClick lets the join button act only when this equals "1".
     */
    private String jd;//接单权限
    private TextView tv_title, address_tv, time_tv;
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first successful parse; onClick reads its type and status code, so the
     * buttons assume the details have loaded.
     */
    private PropertyServerDetailBean propertyBean = null;
    private TextView content_tv, odd_tv;
    private TextView join, send;//接单  派单
    /**
     * Replaced by the bean's progress list on each successful load; both schedule adapters are
     * built from the same list.
     */
    private List<PropertyServerDetailBean> list;//进度list
    /**
     * Image paths in display order: index i goes to the i-th image slot, and that index is also
     * the page opened in ImagePagerActivity.
     */
    private ArrayList<String> picPathList;
    private CantScrollListView list_tv, list_im;
    private OrderScheduleAdapterTV adapter_tv;
    private OrderScheduleAdapterIM adapter_im;
    private TextView name_tv, phone_tv, type_tv, project_tv, pro_server_type_tv;
    private LinearLayout time_lin, horizontalListView;
    private ScrollView scrollView;
    private ImageView pro_server_im1, pro_server_im2, pro_server_im3, pro_server_im4;

    private TextView or_yuorder_title, or_yuorder_content;
    private TextView or_yutime_title, or_yutime_tv;
    /**
     * Kept in a field so that onDestroy can dismiss a confirmation that is still showing.
     */
    private MyAlertDialog dialog;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity, which is the main thread; the network callback reaches the views only through
     * this handler. The message's what value is never checked.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (propertyBean != null) {
                scrollView.setVisibility(View.VISIBLE);
                content_tv.setText(propertyBean.getBillDesc());
                odd_tv.setText("单号:" + propertyBean.getBillCode());
                project_tv.setText(propertyBean.getProject());
                address_tv.setText(propertyBean.getAddress());
                time_tv.setText(propertyBean.getServertime());
                pro_server_type_tv.setText(propertyBean.getBillType());
                name_tv.setText(propertyBean.getCustomerName());
                phone_tv.setText((propertyBean.getPhone()));
                type_tv.setText(propertyBean.getType());//工单状态
                // Status "03" or "04": join becomes accept, and send becomes a gray recall button,
                // but only for the account whose ID matches getPdAccountId.
                if (propertyBean.getStatusCode().equals("04") || propertyBean.getStatusCode().equals("03")) {
                    if (propertyBean.getIsSend().equals("1")) {//1:被指派
                        or_yuorder_title.setText("被指派人:");

                    } else {
                        or_yuorder_title.setText("派单人:");
                    }
                    join.setText("接单");
                    if (UserBean.getInstance().getAccountId().equals(propertyBean.getPdAccountId())) {//派单人账号和当前用户的相等,则可以操作
                        send.setBackgroundResource(R.drawable.btn_bg_orders_gray);
                        send.setText("撤回");
                    } else {
                        send.setVisibility(View.GONE);
                    }
                } else if (propertyBean.getStatusCode().equals("06")) {//进行中
                    send.setVisibility(View.GONE);
                    join.setText("完成");
                    type_tv.setText("进行中");
                    or_yuorder_title.setText("接单人:");
                    or_yuorder_content.setText(propertyBean.getParameter());
                    or_yutime_title.setText("预计完成时间:");
                    or_yutime_tv.setText(propertyBean.getPreservertime());
                    time_lin.setVisibility(View.VISIBLE);
                } else if (propertyBean.getStatusCode().equals("07") || propertyBean.getStatusCode().equals("08") || propertyBean.getStatusCode().equals("09")) {//已完成
                    join.setVisibility(View.GONE);
                    send.setVisibility(View.GONE);
                    or_yuorder_title.setText("完成人:");
                    or_yuorder_content.setText(propertyBean.getParameter());
                    or_yutime_title.setText("实际完成时间:");
                    or_yutime_tv.setText(propertyBean.getRealservertime());
                    time_lin.setVisibility(View.VISIBLE);
                } else if (propertyBean.getStatusCode().equals("01") || propertyBean.getStatusCode().equals("02") || propertyBean.getStatusCode().equals("05")) {
                    send.setBackgroundResource(R.drawable.btn_bg_orders_green);
                    send.setText("派单");
                    join.setText("接单");
                }
                // Adapters are recreated on every render, so a reload after onActivityResult shows
                // the fresh progress list instead of the old one.
                adapter_tv = new OrderScheduleAdapterTV(OrdersDetailActivity.this, list);
                list_tv.setAdapter(adapter_tv);
                adapter_im = new OrderScheduleAdapterIM(OrdersDetailActivity.this, list);
                list_im.setAdapter(adapter_im);

                //有图片就显示
                if (picPathList.size() != 0) {
                    horizontalListView.setVisibility(View.VISIBLE);
                    // Each path is loaded into the first of the four ImageViews that still has no
                    // drawable, so slots fill in order; once all four hold a drawable, later paths
                    // match no branch and are not shown.
                    for (int i = 0; i < picPathList.size(); i++) {
                        if (pro_server_im1.getDrawable() == null) {
                            glideMethod(i, pro_server_im1);
                        } else if (pro_server_im2.getDrawable() == null) {
                            glideMethod(i, pro_server_im2);
                        } else if (pro_server_im3.getDrawable() == null) {
                            glideMethod(i, pro_server_im3);
                        } else if (pro_server_im4.getDrawable() == null) {
                            glideMethod(i, pro_server_im4);
                        }
                    }
                }
            }
            // Runs even when propertyBean is null, so the loading dialog always closes once a
            // render message arrives.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_detail);
        list = new ArrayList<PropertyServerDetailBean>();
        picPathList = new ArrayList<String>();
        // The three extras must be read before findViewById, which uses pd to decide whether the
        // send button is shown.
        serverId = getIntent().getStringExtra("serverId");
        pd = getIntent().getStringExtra("pd");
        jd = getIntent().getStringExtra("jd");
        findViewById();
        getOrderDetails();
    }

    private void glideMethod(int i, ImageView imageView) {
        // Uses the same drawable as placeholder and error image, so a slot that fails to load
        // still holds a drawable and stays clickable.
        Glide.with(this).load(picPathList.get(i)).crossFade().placeholder(R.drawable.icon_exist_account_head).error(R.drawable.icon_exist_account_head).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Binds every view and sets the click listeners. Its name matches Activity.findViewById, but
     * it takes no arguments, so it is an overload and not a replacement.
     */
    private void findViewById() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("工单详情");
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.order_scrollview);
        pro_server_im1 = (ImageView) findViewById(R.id.pro_server_im1);
        pro_server_im2 = (ImageView) findViewById(R.id.pro_server_im2);
        pro_server_im3 = (ImageView) findViewById(R.id.pro_server_im3);
        pro_server_im4 = (ImageView) findViewById(R.id.pro_server_im4);
        or_yuorder_title = (TextView) findViewById(R.id.or_yuorder_title);
        or_yuorder_content = (TextView) findViewById(R.id.or_yuorder_content);
        horizontalListView = (LinearLayout) findViewById(R.id.horizon_listview);

        join = (Button) findViewById(R.id.orderdetails_join_bt);
        send = (Button) findViewById(R.id.orderdetails_send_bt);
        or_yutime_tv = (TextView) findViewById(R.id.or_yutime);
        or_yutime_title = (TextView) findViewById(R.id.or_yutime_title);
        time_lin = (LinearLayout) findViewById(R.id.or_lin_time);

        list_tv = (CantScrollListView) findViewById(R.id.orderdetails_list_tv);
        list_im = (CantScrollListView) findViewById(R.id.orderdetails_list_im);
        odd_tv = (TextView) findViewById(R.id.pro_server_odd_tv);
        pro_server_type_tv = (TextView) findViewById(R.id.pro_server_type_tv);
        project_tv = (TextView) findViewById(R.id.or_project);
        address_tv = (TextView) findViewById(R.id.or_address);
        content_tv = (TextView) findViewById(R.id.or_content);
        name_tv = (TextView) findViewById(R.id.or_name);
        time_tv = (TextView) findViewById(R.id.or_time);
        phone_tv = (TextView) findViewById(R.id.or_phone);
        type_tv = (TextView) findViewById(R.id.or_type);

        join.setOnClickListener(this);
        send.setOnClickListener(this);

        pro_server_im1.setOnClickListener(this);
        pro_server_im2.setOnClickListener(this);
        pro_server_im3.setOnClickListener(this);
        pro_server_im4.setOnClickListener(this);

        // A null pd returns before the visibility branch; the listeners above are already set, so
        // clicks still work.
        if (pd == null) {
            return;
        } else if (pd.equals("1")) {
            send.setVisibility(View.VISIBLE);
        } else {
            send.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.orderdetails_join_bt:
                // Both action buttons check connectivity first and return with a toast, so no
                // dialog or child screen opens while the device is offline.
                if (!NetWorkUtils.isConnectedByState(this)) {
                    toastShow("无网络连接,请稍后再试...");
                    return;
                }
                if (jd.equals("1")) {
                    // When the bean's type is "已接单", completion is confirmed in place; otherwise
                    // OrdersCompletedTimeDialog opens with request code 0, and its RESULT_OK comes
                    // back through onActivityResult.
                    if (propertyBean.getType().equals("已接单")) {
                        setDialog("完成工单", "确定完成工单？", false);
                    } else {
                        it = new Intent(OrdersDetailActivity.this, OrdersCompletedTimeDialog.class);
                        it.putExtra("serverId", serverId);
                        startActivityForResult(it, 0);
                    }
                } else {
                    toastShow("你没有权限");
                }
                break;
            case R.id.orderdetails_send_bt:
                if (!NetWorkUtils.isConnectedByState(this)) {
                    toastShow("无网络连接,请稍后再试...");
                    return;
                }
                if (pd.equals("1")) {
                    // Status 03 and 04 turn this button into recall with a confirmation. Any other
                    // status opens WaitOrderActivity to pick who receives the order.
                    if (propertyBean.getStatusCode().equals("04") || propertyBean.getStatusCode().equals("03")) {//撤回
                        setDialog("撤回工单", "确定撤回工单？", true);
                    } else {
                        // WaitOrderActivity is started with the same request code 0;
                        // onActivityResult does not tell the two children apart.
                        it = new Intent(OrdersDetailActivity.this, WaitOrderActivity.class);
                        it.putExtra("serverId", serverId);
                        startActivityForResult(it, 0);
                    }
                } else {
                    toastShow("你没有权限");
                }
                break;

            case R.id.pro_server_im1:
                // A slot with no drawable was never filled, so its page index would not exist in
                // picPathList and the click is ignored.
                if (pro_server_im1.getDrawable() == null)
                    return;
                it = new Intent(OrdersDetailActivity.this, ImagePagerActivity.class);
                it.putStringArrayListExtra("data", picPathList);
                it.putExtra("page", 0);
                startActivity(it);
                break;

            case R.id.pro_server_im2:
                if (pro_server_im2.getDrawable() == null)
                    return;
                it = new Intent(OrdersDetailActivity.this, ImagePagerActivity.class);
                it.putStringArrayListExtra("data", picPathList);
                it.putExtra("page", 1);
                startActivity(it);
                break;

            case R.id.pro_server_im3:
                if (pro_server_im3.getDrawable() == null)
                    return;
                it = new Intent(OrdersDetailActivity.this, ImagePagerActivity.class);
                it.putStringArrayListExtra("data", picPathList);
                it.putExtra("page", 2);
                startActivity(it);
                break;

            case R.id.pro_server_im4:
                if (pro_server_im4.getDrawable() == null)
                    return;
                it = new Intent(OrdersDetailActivity.this, ImagePagerActivity.class);
                it.putStringArrayListExtra("data", picPathList);
                it.putExtra("page", 3);
                startActivity(it);
                break;

        }
    }

    /**
     * Any child that reports RESULT_OK marks this screen's result as RESULT_OK for its caller and
     * reloads the details in place; cancelled children change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            getOrderDetails();
        }
    }

    /**
     * isRecall true confirms a recall and false confirms completion. The dialog closes as soon as the
     * request is posted, not when the reply arrives.
     */
    private void setDialog(String title, String conten, boolean isRecall) {
        // A new dialog is created on each call and replaces the field. Nothing here calls show on
        // it.
        dialog = new MyAlertDialog(this, true);
        dialog.setTitle(title);
        dialog.setContentTv(conten);
        // Cancel only closes the dialog; no request is sent.
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecall) {
                    recalurl();
                } else {
                    completeOrder();
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    //完成工单
    private void completeOrder() {
        // Same two parameters as the recall and detail requests: the logged-in account from
        // UserBean and this order's serverId.
        Map<String, String> params = APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId);
        RequestNetwork.postRequest(this, "完成工单", ConstantNet.BUSINESS_ORDER_OVER_URL, params, new OnNetRequestListener() {

            @Override
            public void onSuccess(String requestUrl, String result) {
                // On success the caller gets RESULT_OK and this screen closes; on failure the
                // error text is shown and the screen stays open on the same order.
                setResult(RESULT_OK);
                toastShow("工单完成");
                finishiCurrentActivity();

            }

            @Override
            public void onFaild(String requestUrl, String error) {
                toastShow(error);
            }
        });
    }

    //撤回工单
    private void recalurl() {
        Map<String, String> params = APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId);
        // Uses the revoke endpoint, but otherwise mirrors completeOrder: RESULT_OK and close on
        // success, a toast on failure.
        RequestNetwork.postRequest(this, "撤回工单", ConstantNet.BUSINESS_REVOKE_URL, params, new OnNetRequestListener() {

            @Override
            public void onSuccess(String requestUrl, String result) {
                setResult(RESULT_OK);
                toastShow("工单撤回");
                finishiCurrentActivity();

            }

            @Override
            public void onFaild(String requestUrl, String error) {
                toastShow(error);
            }
        });
    }

    /**
     * 获取工单详情
     */
    private void getOrderDetails() {
        // The dialog is cancelable, so the user can back out of a slow load; handleMessage
        // dismisses it after a successful parse, and onFaild after a failed request.
        progressDialog = ProgressDialog.show(this, "请稍等...", "获取数据中...", true);
        // Also lets a back press close the dialog while the request is still pending.
        progressDialog.setCancelable(true);

        Map<String, String> params = APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId);
        RequestNetwork.postRequest(this, "工单详情", ConstantNet.SERVER_INFO, params, new OnNetRequestListener() {

            @Override
            public void onFaild(String requestUrl, String error) {
                toastShow(error);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(String requestUrl, String result) {
                // A literal "{}" reply is treated as missing order data: ErrorActivity opens, this
                // screen finishes, and nothing is parsed.
                if (result.equals("{}")) {
                    Intent intent = new Intent(OrdersDetailActivity.this, ErrorActivity.class);
                    startActivity(intent);
                    OrdersDetailActivity.this.finishiCurrentActivity();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                try {
                    // On a parse exception only a toast is shown and no render message is sent, so
                    // handleMessage never dismisses the loading dialog on this path.
                    propertyBean = new Gson().fromJson(result, PropertyServerDetailBean.class);
                    // The cast assumes getPicPath returns an ArrayList; any other List type throws
                    // here and ends up in the catch below.
                    picPathList = (ArrayList<String>) propertyBean.getPicPath();
                    list = propertyBean.getpList();
                    // The fields are assigned before the message is sent, so handleMessage reads
                    // the new bean and lists when it runs.
                    handler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastShort(OrdersDetailActivity.this, "数据解析失败");
                }

            }
        });
    }

    private void toastShow(String text) {
        Toast.makeText(OrdersDetailActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a confirmation dialog that is still open, so it does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        // When the MainTabActivity.isRunApplicat flag is 0, MainTabActivity is started as this
        // screen is destroyed.
        if (MainTabActivity.isRunApplicat == 0) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
    }
}
