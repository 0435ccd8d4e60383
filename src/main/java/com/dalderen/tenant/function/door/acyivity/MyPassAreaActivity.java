/*
 * Shows the user's pass areas in a two-column grid and lets them filter the grid by project
 * through a drop-down popup. onCreate builds the views and adapter, then posts one request with
 * this activity as the listener. onSuccess parses the reply into a map from project name to areas
 * and builds a flattened list that holds one project entry followed by that project's areas. It
 * also builds projectNames, with the "all" label at index 0. dataList is the list handed to the
 * adapter; every change clears and refills it in place, and tapping an item passes that bean on to
 * MyPassAreaOpenDoorActivity.
 */
package com.dalderen.tenant.function.door.acyivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.door.adapter.MyPassAreaRecycleAdapter;
import com.dalderen.tenant.function.door.bean.MyPassAreaBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyPassAreaActivity extends BaseActivity implements OnNetRequestListener, MyPassAreaRecycleAdapter.OnAreaItemClickListener, View.OnClickListener {

    private ImageView img_btn_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Shares dataList, so notifyDataSetChanged after each refill is what updates the grid.
     */
    private MyPassAreaRecycleAdapter mAdapter;
    private List<MyPassAreaBean> dataList;
    private List<MyPassAreaBean> dataAllList; // 存放全部项目的数据
    private ProgressDialog progressDialog;

    private TextView tv_project_name; // 项目名称

    private String[] projectNames; // 下拉列表的项目名数据
    /**
     * Parsed reply, mapping each project name to its areas; filled in onSuccess and read again
     * when a project other than "all" is picked.
     */
    private Map<String, List<MyPassAreaBean>> resultMap;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pass_area);
        // Both lists are created before the adapter because the adapter receives dataList itself;
        // later code never reassigns dataList and only clears and refills it.
        dataList = new ArrayList<>();
        dataAllList = new ArrayList<>();
        findViews();
        String jsonData = JsonTool.JosnToolLandingData(this);
        // Cancelled in both onSuccess and onFaild, whichever answers the request.
        progressDialog = MyProgressDialog.getNetDialog(this, getString(R.string.common_waiting), getString(R.string.loading_data));
        mAdapter = new MyPassAreaRecycleAdapter(this, dataList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(mAdapter);
        // The reply comes back through onSuccess or onFaild, because this activity is passed as
        // the listener.
        RequestNetwork.postRequest("通行区域", ConstantNet.MY_PASS_AREA, APIProxy.getParams(jsonData), this);
    }

    private void findViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.pass_area_my));
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_project_name.setOnClickListener(this);
        img_btn_back.setOnClickListener(this);
    }

    @Override
    public void onSuccess(String url, String data) {
        try {
            // The reply must be a JSON object whose keys are project names and whose values are
            // arrays of areas; any other shape throws into the catch below.
            resultMap = new Gson().fromJson(data, new TypeToken<Map<String, List<MyPassAreaBean>>>() {}.getType());
            int size = resultMap.size(); // 项目数量
            // One slot more than the project count, because index 0 holds the "all" label; with 2
            // projects the array is [all, P1, P2], and its indexes match the drop-down positions.
            projectNames = new String[size + 1]; // 全部 + 项目名称
            projectNames[0] = getString(R.string.pass_area_all);
            int index = 1;
            // Walks projects in the order the parsed map returns them; {"A":[a1,a2],"B":[b1]}
            // yields dataAllList [A entry, a1, a2, B entry, b1] and projectNames [all, A, B].
            for (Map.Entry<String, List<MyPassAreaBean>> dataEntry : resultMap.entrySet()) {
                projectNames[index] = dataEntry.getKey();
                // Project entry built with TYPE_PROJECT and the project name, placed ahead of that
                // project's areas in the full list.
                dataAllList.add(new MyPassAreaBean(MyPassAreaRecycleAdapter.TYPE_PROJECT, projectNames[index]));
                dataAllList.addAll(dataEntry.getValue());
                index++;
            }
            dataList.clear();
            // With an empty map, the grid stays empty and the label keeps its layout text,
            // although projectNames still holds just the "all" entry.
            if (resultMap.size() > 0) {
                dataList.addAll(dataAllList);
                tv_project_name.setText(projectNames[0]);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastShort(this, "数据解析失败");
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    @Override
    public void onFaild(String url, String msg) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        ToastUtils.showToastShort(this, msg);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, MyPassAreaOpenDoorActivity.class);
        intent.putExtra("data", dataList.get(position));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            case R.id.tv_project_name:
                // Nothing to pick until the areas have loaded.
                if (projectNames == null) {
                    break;
                }
                // The popup is built only on the first tap; its list adapter is bound to
                // projectNames as it was then, and later taps reuse the same window.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View popView = LayoutInflater.from(this).inflate(R.layout.layout_my_pass_area_pop, null);
                    ListView listView = (ListView) popView.findViewById(R.id.listView);
                    listView.setAdapter(new ArrayAdapter(this, R.layout.adapter_pass_area_projectnames, R.id.tv_name, projectNames));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dataList.clear();
                            // Position 0 restores the full list, including the project entries;
                            // position 2, for example, shows resultMap.get(projectNames[2]), which
                            // is the second project's areas without a project entry.
                            if (position == 0) {
                                dataList.addAll(dataAllList);
                            } else {
                                dataList.addAll(resultMap.get(projectNames[position]));
                            }
                            mAdapter.notifyDataSetChanged();
                            tv_project_name.setText(projectNames[position]);
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.setContentView(popView);
                    // A background drawable is set together with outside-touchable so that a touch
                    // outside the popup dismisses it.
                    popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
                    popupWindow.setOutsideTouchable(true);
                }
                popupWindow.showAsDropDown(tv_project_name);
                break;
        }
    }
}
