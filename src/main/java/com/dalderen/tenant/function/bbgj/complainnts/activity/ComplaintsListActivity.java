/*
 * Lists complaints and suggestions under three tabs: all (""), complaints ("01") and suggestions
 * ("02"). Each tab has its own cached list, and mIndex selects the active one. sendRequest posts
 * the tab code and page. onSuccess appends the returned rows to the active tab's list and sends
 * the handler a code that either sets a new adapter or notifies the current one. Pull-to-refresh
 * clears the active list and restarts at page 1, load-more advances page, and isLoading stops the
 * two from overlapping. Tapping a row opens ComplaintsDetailActivity, and a RESULT_OK from it
 * reloads the current tab.
 */
package com.dalderen.tenant.function.bbgj.complainnts.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.function.bbgj.complainnts.adapter.ComplaintsAndAdviceAdapter;
import com.dalderen.tenant.function.usercenter.bean.ComplaintsAndSuggestionBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.ListViewCompat;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Des ：  投诉建议处理列表
 */
public class ComplaintsListActivity extends BaseActivity implements View.OnClickListener, OnNetRequestListener, AdapterView.OnItemClickListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {
    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int CODE_REFRESH = 1001;
    private TextView tv_all, tv_complaints, tv_suggestion;
    private ListViewCompat listView;
    private ImageView img_btn_back;
    private View view_all_line, view_complaints_line, view_suggestion_line;
    private ComplaintsAndAdviceAdapter adapter;
    /**
     * Row caches, one per tab. They live as long as the activity, so switching tabs keeps rows
     * already fetched.
     */
    private List<ComplaintsAndSuggestionBean> listAll;
    private List<ComplaintsAndSuggestionBean> listComplain;
    private List<ComplaintsAndSuggestionBean> listAdvice;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // mIndex == "" 全部,mIndex==01 投诉,mIndex == 02 建议,
            List<ComplaintsAndSuggestionBean> list = null;
            if (mIndex.equals("")) {
                list =listAll;

            } else if (mIndex.equals("01")) {
                list = listComplain;
            } else if (mIndex.equals("02")) {
                list = listAdvice;
            }

            // Message 1 ends load-more and sets a new adapter over the active list. Message 2 ends
            // load-more and only notifies the existing adapter, so an adapter from an earlier 1 or
            // 3 must exist. Message 3 ends the refresh indicator and sets a new adapter.
            switch (msg.what) {
                case 1:
                    listView.onLoadComplete();
                    adapter = new ComplaintsAndAdviceAdapter(ComplaintsListActivity.this,list);
                    listView.setAdapter(adapter);
                    break;
                case 2:
                    listView.onLoadComplete();
                    // No list is handed over here. Rows appended by onSuccess reach the screen
                    // only through the list this adapter was built with.
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    listView.onRefreshComplete();
                    adapter = new ComplaintsAndAdviceAdapter(ComplaintsListActivity.this,list);
                    listView.setAdapter(adapter);
                    break;
            }
        }
    };
    private String mIndex = "";// 查询index  "":全部投诉建议 01:投诉,02:建议
    private ProgressDialog progressDialog = null;// 加载框
    /**
     * This blocks onLoad and onRefresh while a request is running. onFaild clears it, and so does
     * a response, whether it parses or not.
     */
    private boolean isLoading = false;
    /**
     * Chooses the handler message for a page-1 answer. True, the start value and the value after
     * onLoad, gives message 1. False, set by onRefresh, gives message 3, which closes the refresh
     * indicator.
     */
    private boolean isOnRefresh = true;
    /**
     * One page counter is shared by all three tabs. It resets to 1 when an empty tab is opened, on
     * refresh, or after a reply, and follows the cached rows when a tab is shown from memory.
     */
    private int page = 1;// page 页数,默认第一页

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbgj_complaitnts_list);
        listAll = new ArrayList<>();
        listComplain = new ArrayList<>();
        listAdvice = new ArrayList<>();
        findViewById();
        sendRequest(mIndex);

    }

    // 请求接口
    private void sendRequest(String a_index) {

        // Without a connection the failure goes through onFaild, which also rolls back a page that
        // onLoad advanced and ends the list indicators.
        if (!NetWorkUtils.isConnectedByState(this)) { // 无网络连接
            onFaild("投诉建议处理列表", "无网络连接,请稍后再试...");
            return;
        }
        // Set before the request so onLoad and onRefresh ignore gestures until a callback clears
        // it.
        isLoading = true;
        progressDialog = MyProgressDialog.getNetDialog(this, "请稍等...", "获取数据中...");
        progressDialog.setCancelable(true);

        // The request body carries the tab code and the current page number as strings.
        String json = JsonTool.JosnToolGetComplaintsList(a_index, page + "",this);
        RequestNetwork.postRequest("投诉建议处理列表", ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_LIST,
                APIProxy.getParams(json), this);
    }

    /**
     * Attaches this activity as listener to the tabs, the back button and the list's refresh, load
     * and item events, then paints the default "all" tab.
     */
    private void findViewById() {
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_complaints = (TextView) findViewById(R.id.tv_complaints);
        tv_suggestion = (TextView) findViewById(R.id.tv_suggestion);
        listView = (ListViewCompat) findViewById(R.id.listView);
        img_btn_back = (ImageView) findViewById(R.id.img_btn_back);
        view_all_line = findViewById(R.id.view_all_line);
        view_complaints_line = findViewById(R.id.view_complaints_line);
        view_suggestion_line = findViewById(R.id.view_suggestion_line);
        img_btn_back.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_complaints.setOnClickListener(this);
        tv_suggestion.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);
        setBackGround();
    }

    /**
     * 设置颜色
     */
    private void setBackGround() {
        // The selected tab gets the highlight colour and its underline. The other two get grey
        // text and INVISIBLE underlines, which still take space, so the tab row keeps its height.
        if (mIndex.equals("")) {
            tv_all.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.VISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        } else if (mIndex.equals("01")) {
            tv_complaints.setTextColor(Color.parseColor("#33b2b0"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.VISIBLE);
        } else if (mIndex.equals("02")) {
            tv_suggestion.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.VISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_all:// 全部
                mIndex = "";
                setBackGround();
                // A tab with cached rows is shown again from memory without a request, its page
                // the last one of its rows (ListViewCompat.PAGE_SIZE a page). Only an empty tab
                // fetches page 1.
                if (listAll.isEmpty()){
                    // An empty cache means the tab holds no rows, including when the server
                    // returned none or a refresh cleared it, so the tab asks again from page 1.
                    page = 1;
                    sendRequest(mIndex);

                }else {
                    page = ListViewCompat.pagesOf(listAll.size());
                    // Message 1 builds a new adapter over the cached rows; no request is sent.
                    handler.sendEmptyMessage(1);

                }
                break;
            case R.id.tv_complaints:// 投诉

                mIndex = "01";
                setBackGround();
                if (listComplain.isEmpty()){
                    page = 1;
                    sendRequest(mIndex);

                }else {
                    page = ListViewCompat.pagesOf(listComplain.size());
                    handler.sendEmptyMessage(1);

                }
                break;
            case R.id.tv_suggestion:// 建议

                mIndex = "02";
                setBackGround();
                if (listAdvice.isEmpty()){
                    page = 1;
                    sendRequest(mIndex);

                }else {
                    page = ListViewCompat.pagesOf(listAdvice.size());
                    handler.sendEmptyMessage(1);

                }
                break;
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
        }
    }

    @Override
    public void onSuccess(String method, String response) {
        List<ComplaintsAndSuggestionBean> list;
        try {
            // getString throws if the data key is missing, so the catch below reports it through
            // onFaild like a network error.
            JSONObject jsonObject = new JSONObject(response);
            String data = jsonObject.getString("data");
            list = new Gson().fromJson(data, new TypeToken<List<ComplaintsAndSuggestionBean>>() {
            }.getType());

            // Rows go to the tab active when the answer arrives, read from mIndex at that moment.
            if (mIndex.equals("")) {
                listAll.addAll(list);
            } else if (mIndex.equals("01")) {
                listComplain.addAll(list);
            } else if (mIndex.equals("02")) {
                listAdvice.addAll(list);
            }



            listView.setResultSize(list.size());
            isLoading = false;
            // Page 2 or higher means load-more. Example: onLoad moves page from 1 to 2, the reply
            // has fewer than ListViewCompat.PAGE_SIZE rows, a "no more data" toast shows, and
            // message 2 follows. Page 1 covers the first load, a tab fetch, a reply reload or a
            // refresh, which isOnRefresh tells apart.
            if (page >= 2) {
                if (list.size() < ListViewCompat.PAGE_SIZE) {
                    ToastUtils.showToastShort(this, "没有更多数据了");
                }
                handler.sendEmptyMessage(2);
            } else if (isOnRefresh) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(3);
            }
            if (progressDialog != null) {
                // The dialog closes here after a successful parse, else in onFaild.
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse error takes the failure path, which rolls page back, ends the list
            // indicators and closes the dialog.
            onFaild(method, "数据解析失败");

        }

    }

    /**
     * @des 处理网络请求失败
     */
    @Override
    public void onFaild(String errorMethod, String errorMsg) {
        // Clears isLoading so the next gesture can start a request.
        isLoading = false;
        // The page onLoad advanced was not shown: the next load asks for it again.
        if (page > 1) {
            // E.g. onLoad moved page from 2 to 3 and the request failed, so page returns to 2.
            // Page 1 is never lowered.
            page--;
        }
        // Both indicators end because the failure may answer either a load-more or a refresh.
        listView.onLoadComplete();
        listView.onRefreshComplete();
        ToastUtils.showToastShort(this, errorMsg);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    // 加载
    @Override
    public void onLoad() {

        // Ignored while a request runs, so only one page request is in flight at a time.
        if (!isLoading) {
            isOnRefresh = true;
            // Page advances before the request is sent; onFaild undoes it if the request fails.
            page++;
            sendRequest(mIndex);
        }

    }

    // 刷新
    @Override
    public void onRefresh() {
        if (!isLoading) {
            isOnRefresh = false;
            // Clears only the active tab's rows; the other tabs keep their cache.
            listClear();
            page = 1;
            sendRequest(mIndex);
        }

    }

    /**
     * 清空list集合
     */
    private void listClear() {
        if (mIndex.equals("")) {
            listAll.clear();
        } else if (mIndex.equals("01")) {
            listComplain.clear();
        } else if (mIndex.equals("02")) {
            listAdvice.clear();
        }
    }

    // item点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stays empty only if mIndex holds none of the three tab codes.
        String complaintId = "";
        Intent intent = new Intent(this, ComplaintsDetailActivity.class);

        if (mIndex.equals("")) {
            // position - 1 maps list position 1 to row 0, which fits a list view that places one
            // row before the data.
            complaintId = listAll.get(position - 1).getComplaintId();
        } else if (mIndex.equals("01")) {
            complaintId = listComplain.get(position - 1).getComplaintId();
        } else if (mIndex.equals("02")) {
            complaintId = listAdvice.get(position - 1).getComplaintId();
        }

        intent.putExtra("complaintId", complaintId);
        // Started for a result so that a posted reply can reload this list.
        startActivityForResult(intent, CODE_REFRESH);
    }

    /**
     * 回复成功后刷新当前列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == CODE_REFRESH) {
            // Reloads the current tab from page 1; the other tabs keep their cached rows until
            // they are refreshed. isOnRefresh is not reset here, so the page-1 answer uses message
            // 1 or 3 depending on the last gesture.
            page = 1;
            setBackGround();
            listClear();
            sendRequest(mIndex);

        }
    }

}
