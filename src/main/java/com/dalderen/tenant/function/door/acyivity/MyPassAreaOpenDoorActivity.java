/*
 * Lists the devices of one pass area received in the "data" extra and sends open-door commands to
 * them. onCreate posts a device query. One onSuccess serves both that query and every open
 * command: isOpen false means the reply is the device list, and isOpen true means it is an open
 * result. In that second case, type picks the toast: 1 for a plain open, 2 for entry and 3 for
 * exit. Tapping a remote-capable device of type "01" first asks for a direction through
 * EnterDoorDialogActivity, and the answer arrives in onActivityResult; a device of type "02" is
 * opened at once.
 */
package com.dalderen.tenant.function.door.acyivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.door.adapter.MyPassAreaRecycleAdapter;
import com.dalderen.tenant.function.door.bean.MyPassAreaBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MyPassAreaOpenDoorActivity extends BaseActivity implements OnNetRequestListener {

    private TextView title, tv_title;
    private RecyclerView recyclerView;
    private ImageView img_btn_back;
    private MyPassAreaRecycleAdapter areaAdapter;
    private List<MyPassAreaBean> list = new ArrayList<>();
    /**
     * Request code for EnterDoorDialogActivity, checked in onActivityResult.
     */
    private static final int CODE_SELECT_TYPE = 1001;
    /**
     * Starts as the area from the intent; onItemClick replaces it with the tapped device, so
     * onActivityResult reads that device's code.
     */
    private MyPassAreaBean bean;

    /**
     * Routes onSuccess: false parses a device list, true treats the reply as an open-door result.
     */
    private boolean isOpen = false;
    /**
     * 0 before any open, 1 plain open, 2 entry, 3 exit; chooses which toast onSuccess shows.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DataHelper(this).query(DataHelper.NEW_TABLE_USER);
        setContentView(R.layout.activity_pass_area_open_door);
        // The extra must be present, since findViews and the request below both read bean.
        bean = (MyPassAreaBean) getIntent().getSerializableExtra("data");
        findViews();
        // The device query is keyed by the area's arrange id and the signed-in account id.
        String jsonData = JsonTool.JosnToolOpenDoor(bean.getArrangeId(), UserBean.getInstance().getAccountId());
        type = 0;
        isOpen = false;
        RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_MYDECE, APIProxy.getParams(jsonData), this);
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.tv_my_pass_area_title);
        title.setText(bean.getArrangeName());
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.pass_area_guard));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishiCurrentActivity();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match; a cancelled dialog leaves isOpen and type untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_SELECT_TYPE) {
            String type = "";
            // The local type shadows the field, hence this.type; a "0" answer sends direction "00"
            // with toast type 2, and any other answer sends "01" with type 3.
            if (data.getStringExtra("data").equals("0")) {
                type = "00";
                this.type = 2;
            } else {
                type = "01";
                this.type = 3;
            }
            String jsonData = JsonTool.JosnToolOpenDoor(bean.getDeviceCode(), type, this);
            isOpen = true;
            RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_OPENG_DOOE, APIProxy.getParams(jsonData), this);
        }
    }

    @Override
    public void onSuccess(String url, String data) {
        if (isOpen) {
            if (type == 1) {
                ToastUtils.showToastShort(this, getString(R.string.pass_area_opendoor));
            } else if (type == 2) {
                ToastUtils.showToastShort(this, getString(R.string.pass_area_enter_open));
            } else if (type == 3) {
                ToastUtils.showToastShort(this, getString(R.string.pass_area_exit_open));
            }
            return;
        }
        try {
            // On a parse error list keeps its previous value, and a JSON null reply gives null;
            // both cases reach the null check below.
            list = new Gson().fromJson(data, new TypeToken<List<MyPassAreaBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("----", "通行区域下边没有设备，后台返回不合适，已处理");
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        for (MyPassAreaBean bean : list) {
            bean.setType(MyPassAreaRecycleAdapter.TYPE_DEVICE); // 设置为请求第二个网络的类型设备类型
        }
        // A new adapter is built over the freshly parsed list on every list reply, and the click
        // handler reads that same list.
        areaAdapter = new MyPassAreaRecycleAdapter(this, list, new MyPassAreaRecycleAdapter.OnAreaItemClickListener() {
            @Override
            public void onItemClick(int position) {
                bean = list.get(position);
                // Devices whose isRemote is 0 ignore taps.
                if (bean.getIsRemote() == 0) {
                    return;
                }
                // Types other than "01" and "02" do nothing on tap.
                if (bean.getDeviceType().equals("01")) {
                    Intent intent = new Intent(MyPassAreaOpenDoorActivity.this, EnterDoorDialogActivity.class);
                    startActivityForResult(intent, CODE_SELECT_TYPE);
                } else if (bean.getDeviceType().equals("02")) {
                    // Type "02" skips the direction dialog and always sends direction "00".
                    String type = "00";
                    String jsonData = JsonTool.JosnToolOpenDoor(bean.getDeviceCode(), type, MyPassAreaOpenDoorActivity.this);
                    MyPassAreaOpenDoorActivity.this.type = 1;
                    isOpen = true;
                    RequestNetwork.postRequest("同行区域", ConstantNet.MY_TRAFFICAREA_OPENG_DOOE, APIProxy.getParams(jsonData), MyPassAreaOpenDoorActivity.this);
                }
            }
        });
        recyclerView.setAdapter(areaAdapter);
    }

    @Override
    public void onFaild(String url, String msg) {
        ToastUtils.showToastShort(this, msg);
    }
}
