/*
 * Shows one property service order. It reads the order id from the "serverId" extra and posts a
 * detail request tagged "订单详情". On success it parses the JSON into a bean, a photo path list and a
 * progress list, then messages the handler, which fills the views, the timeline and up to four
 * photos. The action button either opens the rating screen or, through a confirm dialog, posts a
 * cancel request tagged "取消订单"; a successful cancel sets two flags on the order list screen and
 * fetches the detail again so the page redraws. Both requests answer through onSuccess and
 * onFaild, which route on the tag string.
 */
package com.dalderen.tenant.function.property.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.ErrorActivity;
import com.dalderen.tenant.base.ImagePagerActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.property.adapter.OrderScheduleAdapterIM;
import com.dalderen.tenant.function.property.adapter.OrderScheduleAdapterTV;
import com.dalderen.tenant.function.property.bean.PropertyServerDetailBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.CantScrollListView;
import com.dalderen.tenant.widgets.MyAlertDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * description :物业服务单详情页
 */
public class PropertyServiceDetailsActivty extends BaseActivity implements View.OnClickListener, OnNetRequestListener {
    private TextView tv_title;
    private ImageView img_btn_back;
    private Button btn_next_step;
    //图片view
    private ImageView pro_server_im1;
    private ImageView pro_server_im2;
    private ImageView pro_server_im3;
    private ImageView pro_server_im4;
    //图片地址集合ArrayList
    private ArrayList<String> picPathList;
    private TextView tv_feedback_title0;
    private TextView tv_feedback_content0;
    private LinearLayout horizontalListView;
    private TextView tv_feedback_title1;
    private TextView tv_feedback_content1;
    private LinearLayout ll_time_line;
    private CantScrollListView listview_time_line_content;
    private CantScrollListView listview_time_line_img;
    private TextView tv_serve_num;
    private TextView tv_serve_type;
    private TextView tv_project;
    private TextView tv_address;
    private TextView tv_content;
    private TextView tv_name;
    private TextView tv_expect_time;
    private TextView tv_phone;
    private TextView tv_status;
    private MyAlertDialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Stays null until a detail reply parses. The handler draws nothing while it is null, and the
     * action button reads its status code.
     */
    private PropertyServerDetailBean propertyBean = null;
    /**
     * Progress entries of the order. Both timeline adapters get this same list, so the text column
     * and the icon column show the same rows.
     */
    private List<PropertyServerDetailBean> listSchedule;
    private LinearLayout ll_property_detail_gone;
    /**
     * Order id from the launching intent. It is reused for the detail request, the cancel request
     * and the rating screen's "billId" extra.
     */
    private String serverId;
    /**
     * Draws the parsed reply. onSuccess sends an empty message here only after storing
     * propertyBean, picPathList and listSchedule, so all three are set before any view reads them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (propertyBean != null) {
                tv_content.setText(propertyBean.getBillDesc());
                ll_property_detail_gone.setVisibility(View.VISIBLE);

                tv_serve_num.setText("单号:" + propertyBean.getBillCode());
                tv_project.setText(propertyBean.getProject());
                tv_address.setText(propertyBean.getAddress());
                tv_expect_time.setText(propertyBean.getServertime());
                tv_serve_type.setText(propertyBean.getBillType());
                tv_name.setText(propertyBean.getCustomerName());
                tv_phone.setText(propertyBean.getPhone());
                tv_status.setText(propertyBean.getType());
                // The text status picks the feedback labels. An accepted order is shown as in
                // progress with the acceptor and expected time, and a finished one with the
                // finisher and actual time. Any other status hides the feedback timeline block.
                if (propertyBean.getType().equals("已接单")) {
                    tv_status.setText("进行中");
                    tv_feedback_title0.setText("接单人：");
                    tv_feedback_content0.setText(propertyBean.getParameter());
                    tv_feedback_title1.setText("预计完成时间：");
                    tv_feedback_content1.setText(propertyBean.getServertime());
                    ll_time_line.setVisibility(View.VISIBLE);
                } else if (propertyBean.getType().equals("已完成")) {
                    tv_feedback_title0.setText("完成人：");
                    tv_feedback_content0.setText(propertyBean.getParameter());
                    tv_feedback_title1.setText("实际完成时间：");
                    tv_feedback_content1.setText(propertyBean.getRealservertime());
                    ll_time_line.setVisibility(View.VISIBLE);
                } else {
                    ll_time_line.setVisibility(View.GONE);
                }
                // The button follows the status code, not the text status: "02" and "04" offer
                // cancelling, "07" offers rating, and other codes hide it. onClick checks only for
                // "07", so every other visible case leads to the cancel dialog.
                if (propertyBean.getStatusCode().equals("02") || propertyBean.getStatusCode().equals("04")) {
                    btn_next_step.setVisibility(View.VISIBLE);
                    btn_next_step.setText("取消该服务单");
                } else if (propertyBean.getStatusCode().equals("07")) {
                    btn_next_step.setVisibility(View.VISIBLE);
                    btn_next_step.setText("马上评价");
                } else {
                    btn_next_step.setVisibility(View.GONE);
                }

                // New adapters are built on each draw, so the redraw after a cancel replaces the
                // timeline rather than adding to it.
                adapter_tv = new OrderScheduleAdapterTV(PropertyServiceDetailsActivty.this, listSchedule);
                listview_time_line_content.setAdapter(adapter_tv);
                adapter_im = new OrderScheduleAdapterIM(PropertyServiceDetailsActivty.this, listSchedule);
                listview_time_line_img.setAdapter(adapter_im);
                // Each path goes to the first view that has no drawable yet. Glide puts the
                // placeholder into a view when its load starts, so on a first draw path 0 fills
                // view 1, path 1 fills view 2, and so on. Paths past the fourth find no empty view
                // and are skipped.
                if (picPathList.size() != 0) {
                    horizontalListView.setVisibility(View.VISIBLE);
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
                // The progress dialog is closed here only after a non-null bean has been drawn.
                // The error paths in onSuccess and onFaild close it themselves.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };
    private OrderScheduleAdapterTV adapter_tv;
    private OrderScheduleAdapterIM adapter_im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_serve_detail);
        listSchedule = new ArrayList<>();
        // Made cancelable so the user can back out while the detail request is pending.
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);
        serverId = getIntent().getStringExtra("serverId");
        findViewById();
        // The detail request goes out as soon as the views are bound. This activity is the
        // listener, so the reply comes back to onSuccess or onFaild under the "订单详情" tag.
        String params = JsonTool.JosnToolVisitorsDetail(serverId, PropertyServiceDetailsActivty.this);
        RequestNetwork.postRequest("订单详情", ConstantNet.SERVER_INFO,
                APIProxy.getParams(params), PropertyServiceDetailsActivty.this);
    }

    private void findViewById() {
        ll_property_detail_gone = (LinearLayout) findViewById(R.id.ll_property_detail_gone);
        pro_server_im1 = (ImageView) findViewById(R.id.pro_server_im1);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("服务单详情");
        pro_server_im2 = (ImageView) findViewById(R.id.pro_server_im2);
        pro_server_im3 = (ImageView) findViewById(R.id.pro_server_im3);
        pro_server_im4 = (ImageView) findViewById(R.id.pro_server_im4);
        tv_feedback_title0 = (TextView) findViewById(R.id.tv_feedback_title0);
        tv_feedback_content0 = (TextView) findViewById(R.id.tv_feedback_content0);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        horizontalListView = (LinearLayout) findViewById(R.id.horizon_listview);
        tv_feedback_title1 = (TextView) findViewById(R.id.tv_feedback_title1);
        tv_feedback_content1 = (TextView) findViewById(R.id.tv_feedback_content1);
        ll_time_line = (LinearLayout) findViewById(R.id.ll_time_line);
        listview_time_line_content = (CantScrollListView) findViewById(R.id.listview_time_line_content);
        listview_time_line_img = (CantScrollListView) findViewById(R.id.listview_time_line_img);
        tv_serve_num = (TextView) findViewById(R.id.tv_serve_num);
        tv_serve_type = (TextView) findViewById(R.id.tv_serve_type);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_expect_time = (TextView) findViewById(R.id.tv_expect_time);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);
        pro_server_im1.setOnClickListener(this);
        pro_server_im2.setOnClickListener(this);
        pro_server_im3.setOnClickListener(this);
        pro_server_im4.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.pro_server_im1:
                if (pro_server_im1.getDrawable() == null) {
                    return;
                }
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            case R.id.pro_server_im2:
                if (pro_server_im2.getDrawable() == null) {
                    return;
                }
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
            case R.id.pro_server_im3:
                if (pro_server_im3.getDrawable() == null) {
                    return;
                }
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 2);
                startActivity(intent);
                break;
            case R.id.pro_server_im4:
                if (pro_server_im4.getDrawable() == null) {
                    return;
                }
                intent = new Intent(this, ImagePagerActivity.class);
                intent.putStringArrayListExtra("data", picPathList);
                intent.putExtra("page", 3);
                startActivity(intent);
                break;
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.btn_next_step:
                // For status "07", the rating screen replaces this one: it gets the order id as
                // "billId" and this activity finishes. Any other status goes to the cancel
                // confirmation dialog.
                if (propertyBean.getStatusCode().equals("07")) {
                    intent = new Intent(this, PropertyRatedActivity.class);
                    intent.putExtra("billId", serverId);
                    startActivity(intent);
                    finishiCurrentActivity();
                } else {
                    setDialog("取消服务单", "确定取消该工单？");
                }
                break;
        }
    }


    /**
     * Builds a new confirm dialog on each call and keeps it in the dialog field, so onSuccess and
     * onDestroy can dismiss it.
     */
    private void setDialog(String title, String dialogContent) {
        dialog = new MyAlertDialog(this, true);
        dialog.setTitle(title);
        dialog.setContentTv(dialogContent);
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        //确定取消订单
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request uses the same id-based parameters as the detail request. The
                // dialog stays open while it runs: a success reply dismisses it, and a failure
                // only toasts the error text.
                String params = JsonTool.JosnToolVisitorsDetail(serverId, PropertyServiceDetailsActivty.this);
                RequestNetwork.postRequest("取消订单", ConstantNet.SERVER_CANCEL,
                        APIProxy.getParams(params), PropertyServiceDetailsActivty.this);
            }
        });
        dialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // When the static MainTabActivity.isRunApplicat flag is 0, closing this screen also
        // launches the main tab screen.
        if (MainTabActivity.isRunApplicat == 0) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    @Override
    public void onSuccess(String tag, String result) {
        if ("订单详情".equals(tag)) {
            // An empty JSON object is treated as no order. The error screen opens and this one
            // closes without parsing.
            if (result.equals("{}")) {
                startActivity(new Intent(this, ErrorActivity.class));
                finishiCurrentActivity();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                return;
            }
            // Parsing and the hand-off to the handler share one try block. If an exception occurs,
            // the code logs it and shows a "数据解析失败" toast, and the handler is never messaged.
            try {
                Gson gson = new Gson();
                propertyBean = gson.fromJson(result, PropertyServerDetailBean.class);
                // Cast to ArrayList because the pager intent carries the list through
                // putStringArrayListExtra.
                picPathList = (ArrayList) propertyBean.getPicPath();
                listSchedule = propertyBean.getpList();
                handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastShort(PropertyServiceDetailsActivty.this, "数据解析失败");
            }

        } else if ("取消订单".equals(tag)) {
            if (dialog != null) {
                dialog.dismiss();
            }
            ToastUtils.showToastShort(PropertyServiceDetailsActivty.this, "取消服务单成功");
            PropertyServeTabActivity.SEND_OK = true;
            PropertyServeTabActivity.mStateType = "1";
            // After the cancel flags are set, the detail is fetched again under the detail tag, so
            // the handler redraws the page with the order's new status and button.
            String params = JsonTool.JosnToolVisitorsDetail(serverId, PropertyServiceDetailsActivty.this);
            RequestNetwork.postRequest("订单详情", ConstantNet.SERVER_INFO,
                    APIProxy.getParams(params), PropertyServiceDetailsActivty.this);
        }

    }

    @Override
    public void onFaild(String tag, String error) {
        // A failed detail request leaves nothing to show, so it goes to the error screen. A failed
        // cancel keeps the page and the dialog as they are and toasts the error text.
        if ("订单详情".equals(tag)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            startActivity(new Intent(this, ErrorActivity.class));
            finishiCurrentActivity();
            return;
        } else if ("取消订单".equals(tag)) {
            ToastUtils.showToastShort(PropertyServiceDetailsActivty.this, error);
        }

    }

    /**
     * Loads path i into the given view with a cross-fade. The same account-head drawable is shown
     * while loading and on error, and Glide caches both the source and the resized image on disk.
     */
    private void glideMethod(int i, final ImageView myview) {
        Glide.with(PropertyServiceDetailsActivty.this)
                .load(picPathList.get(i))
                .crossFade()
                .placeholder(R.drawable.icon_exist_account_head)
                .error(R.drawable.icon_exist_account_head)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(myview);
    }
}
