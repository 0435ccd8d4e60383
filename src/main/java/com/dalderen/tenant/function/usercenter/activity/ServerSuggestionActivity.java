/*
 * Shows the user's complaints and suggestions in a paged list with pull-to-refresh and three tabs:
 * all (""), complaints ("01") and suggestions ("02"). Each tab has its own cached list. mIndex
 * names the selected tab and drives the highlight, the request and which list the handler binds.
 * sendRequest posts the tab index and page number. onSuccess appends the parsed rows to the tab
 * named in the request tag and posts a message, and the handler then builds or refreshes the
 * adapter. onFaild resets the indicators and steps the page back. isLoading keeps a refresh and a
 * load-more from overlapping, and page holds the last page asked for.
 */
package com.dalderen.tenant.function.usercenter.activity;

import android.app.Activity;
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
import com.dalderen.tenant.function.usercenter.adapter.ComplaintsAndSuggestionAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ServerSuggestionActivity extends BaseActivity implements View.OnClickListener,OnNetRequestListener,AdapterView.OnItemClickListener,ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    /**
     * Custom list with pull-down refresh and load-more callbacks, both delivered to this activity;
     * it also reports item clicks with positions one ahead of the row indexes.
     */
    private ListViewCompat listView;

    private ImageView img_btn_back,img_btn_add;

    private TextView tv_all,tv_complaints,tv_suggestion;

    private View view_all_line,view_complaints_line,view_suggestion_line;

    private ComplaintsAndSuggestionAdapter adapter;

    /**
     * Cached rows of the all tab, kept when another tab is selected so coming back shows them
     * without a request.
     */
    private List<ComplaintsAndSuggestionBean> listAll ;

    /**
     * Cached rows of the complaints tab, index "01".
     */
    private List<ComplaintsAndSuggestionBean> listComplain ;

    /**
     * Cached rows of the suggestions tab, index "02".
     */
    private List<ComplaintsAndSuggestionBean> listAdvice ;

    /** handler通知主线程更新 */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The list is chosen by the tab selected when the message runs, not carried in the
            // message, so it always matches what the tabs show at that moment.
            List<ComplaintsAndSuggestionBean> list = null;
            if (mIndex.equals("")){
                list = listAll ;
            }else if (mIndex.equals("01")){
                list = listComplain;
            }else if (mIndex.equals("02")){
                list = listAdvice ;
            }
            // Messages 1 and 3 both build a fresh adapter over the list and differ only in which
            // indicator of the list view they close. Message 2 reuses the adapter made by an
            // earlier 1 or 3.
            switch (msg.what){
                case 1://第一次加载
                    listView.onLoadComplete();
                    adapter = new ComplaintsAndSuggestionAdapter(ServerSuggestionActivity.this,list);
                    listView.setAdapter(adapter);
                    break;
                case 2://加载更多的数据
                    listView.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 3://刷新list数据
                    listView.onRefreshComplete();
                    adapter = new ComplaintsAndSuggestionAdapter(ServerSuggestionActivity.this,list);
                    listView.setAdapter(adapter);
                    break;
            }

        }
    };

    /**
     * Selected tab: "" for all, "01" for complaints, "02" for suggestions. It is sent as the
     * request index and picks the cached list, the highlight and the rows an item click reads.
     */
    private String mIndex = "";

    /**
     * Request code for the new-entry screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private  static final int CODE_NEW = 1001;

    /**
     * Loading dialog of the latest request with network, dismissed by onSuccess or onFaild; it
     * stays null until the first such request.
     */
    private ProgressDialog progressDialog = null;

    private boolean isLoading = false;
    /** 为false时表示当前请求来自下拉刷新 */
    private boolean isOnRefresh = true;

    /**
     * Page sent with each request, starting at 1. onLoad raises it before sending, onRefresh and
     * an empty tab reset it to 1, and onFaild steps it back. For example, a failed load of page 3
     * leaves page at 2, so the next scroll to the end asks for page 3 again.
     */
    private  int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_suggestion);
        // The three lists must exist before the first request, because onSuccess appends to them
        // and the tab clicks read their sizes.
        listAll = new ArrayList<>();
        listComplain = new ArrayList<>();
        listAdvice = new ArrayList<>();
        findViewById();
        // The first request loads page 1 of the all tab. isOnRefresh starts true, so its result
        // goes through message 1 and creates the adapter.
        sendRequest(mIndex);
    }

    /**
     * 请求网络
     * 投诉建议列表
     * 1.全部,2:01.投诉,3:02.建议"
     */
    private void sendRequest(String index) {
        isLoading = true;
        if (!NetWorkUtils.isConnectedByState(ServerSuggestionActivity.this)){
            // Ends as a failed request does, so isLoading and the indicators are reset.
            onFaild("投诉建议列表" + index, "无网络连接,请稍后再试...");
            return;
        }

        // The dialog is built only after the network check, so the early return above leaves no
        // new dialog to dismiss.
        progressDialog = MyProgressDialog.getNetDialog(ServerSuggestionActivity.this,"请稍等...","获取数据中...");
        progressDialog.setCancelable(true);

        // The body carries the tab index and the page as text, for example "01" and "2" for the
        // second page of complaints.
        String josn = JsonTool.JosnToolGetComplaintsList(index,page+"",this);
        // The tag carries the tab, whose list the rows go to whichever tab is selected when they come.
        RequestNetwork.postRequest("投诉建议列表" + index,ConstantNet.COMPLAINTS_AND_ADVICE_LIST, APIProxy.getParams(josn),this);
    }

    /**
     * Binds the views and routes taps on the back, add and tab views, as well as the list's
     * refresh, load and item callbacks, to this activity. It ends by styling the tabs for the
     * starting mIndex.
     */
    private void findViewById() {
        tv_all = (TextView)findViewById(R.id.tv_all);
        tv_complaints = (TextView)findViewById(R.id.tv_complaints);
        tv_suggestion = (TextView)findViewById(R.id.tv_suggestion);
        listView = (ListViewCompat)findViewById(R.id.listView);
        img_btn_back = (ImageView)findViewById(R.id.img_btn_back);
        img_btn_add = (ImageView)findViewById(R.id.img_btn_add);

        view_all_line = findViewById(R.id.view_all_line);
        view_complaints_line = findViewById(R.id.view_complaints_line);
        view_suggestion_line = findViewById(R.id.view_suggestion_line);

        img_btn_back.setOnClickListener(this);
        img_btn_add.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_complaints.setOnClickListener(this);
        tv_suggestion.setOnClickListener(this);

        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        setBackGround();
    }

    /**
     * The selected tab's label takes #33b2b0 and its underline is shown, while the other two
     * labels take #666666 and their underlines are hidden. An mIndex outside the three values
     * changes nothing.
     */
    private void setBackGround() {
        if (mIndex.equals("")){
            tv_all.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));

            view_all_line.setVisibility(View.VISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        }else if (mIndex.equals("01")){
            tv_complaints.setTextColor(Color.parseColor("#33b2b0"));
            tv_all.setTextColor(Color.parseColor("#666666"));
            tv_suggestion.setTextColor(Color.parseColor("#666666"));

            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.INVISIBLE);
            view_complaints_line.setVisibility(View.VISIBLE);
        }else if (mIndex.equals("02")){
            tv_suggestion.setTextColor(Color.parseColor("#33b2b0"));
            tv_complaints.setTextColor(Color.parseColor("#666666"));
            tv_all.setTextColor(Color.parseColor("#666666"));

            view_all_line.setVisibility(View.INVISIBLE);
            view_suggestion_line.setVisibility(View.VISIBLE);
            view_complaints_line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_btn_back:
                finishiCurrentActivity();
                break;
            // Opened for a result, so a saved entry leads to a reload in onActivityResult.
            case R.id.img_btn_add:
                Intent intent = new Intent(ServerSuggestionActivity.this,NewComplaintsAndSuggestionActivity.class);
                startActivityForResult(intent,CODE_NEW);
                break;
            case R.id.tv_all:
                // mIndex is set first because setBackGround, the handler and sendRequest all read
                // it.
                mIndex = "";
                setBackGround();
                // A tab that already has rows is shown from its cache with no request, and goes on
                // after the pages it holds. Only an empty tab starts again at page 1.
                if (!listAll.isEmpty()){
                    page = ListViewCompat.pagesOf(listAll.size());
                    handler.sendEmptyMessage(1);
                }else {
                    page = 1;
                    sendRequest(mIndex);
                }
                break;
            case R.id.tv_complaints:
                mIndex = "01";
                setBackGround();
                if (!listComplain.isEmpty()){
                    page = ListViewCompat.pagesOf(listComplain.size());
                    handler.sendEmptyMessage(1);
                }else {
                    page = 1;
                    sendRequest(mIndex);
                }
                break;
            case R.id.tv_suggestion:
                mIndex = "02";
                setBackGround();
                if (!listAdvice.isEmpty()){
                    page = ListViewCompat.pagesOf(listAdvice.size());
                    handler.sendEmptyMessage(1);
                }else {
                    page = 1;
                    sendRequest(mIndex);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String tag, String response)  {
        try {
            // The response must be a JSON object whose "data" field holds an array of entries,
            // which Gson maps straight to the bean list.
            JSONObject json = new JSONObject(response);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ComplaintsAndSuggestionBean>>(){}.getType();
            List<ComplaintsAndSuggestionBean> list = gson.fromJson(json.getString("data"),type);

            // Rows go to the list of the tab they were requested for, named by the tag. The list is
            // appended to, never replaced, so any clearing has to happen before the request is
            // sent.
            String index = tag.replace("投诉建议列表", "");
            if (index.equals("")) {
                listAll.addAll(list);
            }else if (index.equals("01")) {
                listComplain.addAll(list);
            }else if (index.equals("02")){
                listAdvice.addAll(list);
            }

            listView.setResultSize(list.size());


            isLoading = false;
            // The message depends on the kind of request. Page 2 or higher is a load-more and only
            // notifies the adapter with message 2. Page 1 with isOnRefresh true comes from the
            // first start, from a tab switch or after a load, and uses message 1. Page 1 after a
            // pull-down refresh (isOnRefresh false) uses message 3, which also closes the refresh
            // indicator.
            if (page >= 2){
                // A page with fewer rows than PAGE_SIZE means the server has nothing further. The
                // toast is shown, and the rows received are still shown.
                if (list.size() < ListViewCompat.PAGE_SIZE){
                    ToastUtils.showToastShort(ServerSuggestionActivity.this,"没有更多数据了");
                }
                handler.sendEmptyMessage(2);
            }else if (isOnRefresh) {
                handler.sendEmptyMessage(1);
            }else {
                handler.sendEmptyMessage(3);
            }

            if (progressDialog != null)
                progressDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
            // Any error while parsing, such as a missing "data" field, goes through onFaild, so
            // the flag, dialog, indicators and page are reset the same way as on a network
            // failure.
            onFaild(tag, "数据解析失败");
        }
    }


    @Override
    public void onFaild(String tag, String msg) {
        ToastUtils.showToastShort(ServerSuggestionActivity.this,msg);
        if (progressDialog != null)
            progressDialog.dismiss();
        // The request is over: later refreshes and loads may run, and a failed page is asked again.
        isLoading = false;
        // Both indicators are closed because the failure may come from either a load-more or a
        // pull-down refresh.
        listView.onLoadComplete();
        listView.onRefreshComplete();
        // Page 1 is never lowered, so a failed first load or refresh asks for page 1 again.
        if (page > 1)
            page--;
    }

    @Override
    public void onLoad() {
        // isLoading is set in sendRequest and cleared in onSuccess or onFaild, so scrolling to the
        // end while a request is running does not send a second page.
        if (!isLoading ){//没有正在进行的请求时才加载
            // isOnRefresh true marks a request that is not a pull-down. With page now 2 or more,
            // onSuccess still picks message 2.
            isOnRefresh = true;
            page ++;
            sendRequest(mIndex);
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading ){//没有正在进行的请求时才刷新
            // The tab's rows are cleared before sending because onSuccess only appends. If the
            // request fails, the tab stays empty until it is loaded again.
            isOnRefresh = false;
            listClear();
            page = 1;
            sendRequest(mIndex);
        }
    }

    /**
     * Empties only the selected tab's cache, so the other tabs keep their rows, then redraws
     * through the current adapter if one exists.
     */
    private void listClear() {
        if (mIndex.equals("")) {
            listAll.clear();
        }else if (mIndex.equals("01")) {
            listComplain.clear();
        }else if (mIndex.equals("02")){
            listAdvice.clear();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ServerSuggestionActivity.this,ComplaintsSuggestionDetailActivity.class);
        String complaintId = "";
        // Positions are one ahead of the list indexes, so position 1 opens the first row. The id
        // is read from the selected tab's cache.
        if (mIndex.equals("")){
            complaintId = listAll.get(position-1).getComplaintId();
        }else if (mIndex.equals("01")){
            complaintId = listComplain.get(position - 1).getComplaintId();
        }else if (mIndex.equals("02")){
            complaintId = listAdvice.get(position -1).getComplaintId();
        }

        intent.putExtra("complaintId",complaintId);
        startActivity(intent);
    }

    /**
     * 获取从新建页面发送回来的消息
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are checked, so a cancelled or unrelated result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_NEW){
            //重新发数据
            page= 1;
            setBackGround();
            listClear();
            sendRequest(mIndex);
        }
    }
}
