/*
 * Shows a paged list of service work orders fetched from the server, and opens a detail screen for
 * a tapped row. createView builds the adapter over listBusinesAll and calls getdata. getdata,
 * onLoad and onRefresh all lead into sendRequest, whose reply either appends rows in onSuccess or
 * ends in requestFaild. The page number and state type are statics on PropertyServeTabActivity,
 * shared with it, and the isLoading flag keeps pull-to-refresh and load-more from overlapping.
 */
package com.dalderen.tenant.function.property.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.function.property.adapter.PropertyServiceListAdapter;
import com.dalderen.tenant.function.property.bean.PropertyServiceBean;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PropertyServeListFragment extends BaseFragment implements AdapterView.OnItemClickListener, ListViewCompat.OnRefreshListener, ListViewCompat.OnLoadListener {

    private PropertyServiceListAdapter adapter;
    /**
     * The adapter holds this same list, so rows added or cleared here show on screen after
     * notifyDataSetChanged.
     */
    private List<PropertyServiceBean> listBusinesAll = null;
    private ListViewCompat listview;
    private LinearLayout propertyserver_linear;
    private boolean isLoading = false;
    /**
     * True at first load and after load-more, false after pull-to-refresh. It picks which
     * completion the list gets and whether a failure rolls the page back.
     */
    private boolean isOnRefresh = true;
    private PropertyServiceListAdapter.OnCancelServeListener onCancelServeListener;
    private ProgressDialog dialog;

    @Override
    protected void createView(View rootView) {
        listBusinesAll = new ArrayList<PropertyServiceBean>();
        propertyserver_linear = (LinearLayout) rootView.findViewById(R.id.ll_serve_no_data);
        listview = (ListViewCompat) rootView.findViewById(R.id.listView_property_serve);
        listview.setOnRefreshListener(this);
        listview.setOnLoadListener(this);
        listview.setOnItemClickListener(this);
        // The adapter receives onCancelServeListener only here, so setOnCancelServeListener must
        // be called before createView for the adapter to get a listener.
        adapter = new PropertyServiceListAdapter(getActivity(), listBusinesAll, PropertyServeTabActivity.mStateType, onCancelServeListener);
        listview.setAdapter(adapter);
        getdata();
    }

    public void getdata() {
        // Clearing first makes getdata reload from scratch, but it does not reset the shared page
        // number, so it asks for whatever page is currently stored.
        if (!listBusinesAll.isEmpty())
            listBusinesAll.clear();
        dialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "正在获取数据中...");
        dialog.setCancelable(true);
        sendRequest();
    }

    private void sendRequest() {
        // isLoading blocks onLoad and onRefresh from starting a second request while this one is
        // in flight. It is cleared in onSuccess and onFaild.
        isLoading = true;
        if (!NetWorkUtils.isConnectedByState(getActivity())) {
            ToastUtils.showToastShort(getActivity(), "无网络连接,请稍后再试...");
            requestFaild();
            return;
        }
        // The request is built from the current tab state and the page as a string, e.g. page 2 is
        // sent as "2".
        String params = JsonTool.JosnToolPropertyData(PropertyServeTabActivity.mStateType, PropertyServeTabActivity.page + "", getActivity());
        getDataList(APIProxy.getParams(params));
    }

    public void setOnCancelServeListener(PropertyServiceListAdapter.OnCancelServeListener onCancelServeListener) {
        this.onCancelServeListener = onCancelServeListener;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(),
                PropertyServiceDetailsActivty.class);
        // Subtracts one from the list position, so row position 1 reads element 0 of
        // listBusinesAll.
        intent.putExtra("serverId", listBusinesAll.get(position - 1).getServerId());
        startActivity(intent);
    }

    private void getDataList(String params) {
        RequestNetwork.postRequest("获取工单列表", ConstantNet.SERVER_LIST, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                try {
                    String data = new JSONObject(result).getString("data");
                    List<PropertyServiceBean> list = new Gson().fromJson(data, new TypeToken<List<PropertyServiceBean>>() {
                    }.getType());
                    listview.setResultSize(list.size());
                    listBusinesAll.addAll(list);
                } catch (JSONException e) {
                    // On a parse failure nothing is appended, but the code below still runs, so
                    // the loading flag, the list state and the dialog are still ended.
                    e.printStackTrace();
                    ToastUtils.showToastShort(getActivity(), "数据解析失败");
                }
                isLoading = false;
                // Branches on how the request began. Page 2 or later is a load-more, page 1 with
                // isOnRefresh true is the first load, and page 1 with it false is a
                // pull-to-refresh. For example, one onLoad from page 1 sets page to 2, and its
                // reply sends message 2.
                if (PropertyServeTabActivity.page >= 2) {
                    // This checks the total row count against the pages asked for. With 10 rows per
                    // page, fewer than 10 rows a page means this page came back short.
                    if (listBusinesAll.size() < PropertyServeTabActivity.page * ListViewCompat.PAGE_SIZE) {
                        ToastUtils.showToastShort(getActivity(), "没有更多数据了");
                    }
                    // UI updates go through the handler, which also switches between the list and
                    // the empty-data view.
                    handler.sendEmptyMessage(2);
                } else if (isOnRefresh) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(3);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFaild(String tag, String errMsg) {
                ToastUtils.showToastShort(getActivity(), errMsg);
                requestFaild();
            }
        });

    }

    /**
     * Ends a request that brought nothing: a load-more keeps its page for the next try, the list
     * learns of a clearing made before the request, and its loading states and the dialog end.
     */
    private void requestFaild() {
        isLoading = false;
        // Only a failed load-more (isOnRefresh true) past page 1 rolls back, so after a failed
        // request for page 3 the next onLoad asks for page 3 again.
        if (isOnRefresh && PropertyServeTabActivity.page > 1) {
            PropertyServeTabActivity.page--;
        }
        listview.onLoadComplete();
        listview.onRefreshComplete();
        adapter.notifyDataSetChanged();
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /**
     * Built with the no-argument constructor, the handler binds to the looper of the thread that
     * creates the fragment and runs handleMessage there. Messages 1 and 2 end the load-more state
     * and 3 ends the refresh state.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty list swaps the list view for the no-data layout, so a refresh that returns
            // zero rows shows the empty view.
            if (listBusinesAll.isEmpty() || listBusinesAll == null) {
                propertyserver_linear.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
            } else {
                propertyserver_linear.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
            }
            switch (msg.what) {
                case 1:
                    listview.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    listview.onLoadComplete();
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    listview.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    public void onLoad() {
        if (!isLoading) {
            isOnRefresh = true;
            // Advances the shared page before sending, and requestFaild undoes this if the request
            // fails.
            PropertyServeTabActivity.page++;
            sendRequest();
        }
    }

    @Override
    public void onRefresh() {
        if (!isLoading) {
            isOnRefresh = false;
            if (!listBusinesAll.isEmpty())
                listBusinesAll.clear();
            // Resets to page 1 after clearing, so the reply replaces the list instead of adding to
            // old rows.
            PropertyServeTabActivity.page = 1;
            sendRequest();
        }
    }

    @Override
    public int setRootViewId() {
        return R.layout.fragment_property_serve_list;
    }

}
