/*
 * Shows a wheel of completion windows and, when the button is pressed, posts the acceptance with
 * the account id, the serverId from the launching intent and a code for the chosen window.
 * selectorTime holds that code, starting at "2" until the wheel's listener rewrites it. On success
 * it toasts and finishes; on failure it only toasts the server's message and stays open.
 */
package com.dalderen.tenant.function.bbgj.orders.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.TimeDate;
import com.dalderen.tenant.widgets.WheelView;

import java.util.Map;

/**
 * Dialog-style screen that accepts an order for serverId with a promised completion time. It
 * returns RESULT_OK to its caller on success.
 */
public class OrdersCompletedTimeDialog extends BaseActivity {
    private WheelView time;
    private Button bt;
    private TimeDate timeDate;
    /**
     * Sent as pretime; it stays "2" until the wheel reports a selection, so pressing the button at
     * once sends "2".
     */
    private String selectorTime = "2";
    private String serverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside finishes the screen with no result set, so the caller does not reload.
        setFinishOnTouchOutside(true);
        serverId=getIntent().getStringExtra("serverId");
        timeDate = new TimeDate();
        setContentView(R.layout.activity_orders_com_time);
        time = (WheelView) findViewById(R.id.wheelview_time);
        bt = (Button) findViewById(R.id.wheelview_tv_ok);
        time.setSeletion(1);
        time.setItems(timeDate.getTime2());
        time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Each label maps to a code: "1小时内" to "1", "3小时内" to "2", "1天内" to "3". Any other
                // item keeps the previous code.
                if (item.equals("1小时内")) {
                    selectorTime = "1";
                } else if (item.equals("3小时内")) {
                    selectorTime = "2";
                } else if (item.equals("1天内")) {
                    selectorTime = "3";
                }
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is built at tap time, so it carries the latest selectorTime.
                orferReceiving(APIProxy.paramsToMap(
                        "accountId", UserBean.getInstance().getAccountId(),
                        "serverId",serverId,
                        "pretime",selectorTime
                ));
            }
        });
    }
    /**
     * 接单
     */
    private void orferReceiving(Map<String, String> params) {

        RequestNetwork.postRequest("接单", ConstantNet.BUSINESS_ORDER_REECEIVING_URL, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String TAG, String response) {
                toastShow("接单成功");
                // The caller uses RESULT_OK to decide whether to reload.
                setResult(RESULT_OK);
                finishiCurrentActivity();
            }

            @Override
            public void onFaild(String TAG, String response) {
                // The screen stays open, so the user can press the button again.
                toastShow(response);
            }
        });
    }
    private void toastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
