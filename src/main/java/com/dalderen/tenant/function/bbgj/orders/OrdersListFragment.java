/*
 * Shows one tab of paged order records in a pull-to-refresh list backed by an accumulating list.
 * createView restores the notice bean and type, wires the list's listeners and adapter, and calls
 * getdata, which resets to page 1 before sendRequest posts the account, project, type, the tab
 * activity's static isAdmin and serverType, and a page size of 10. Page 1 replaces the rows while
 * later pages append; loadMore advances pageNo before requesting and requestFaild moves it back
 * when nothing arrives. Tapping a row opens the detail screen, and a RESULT_OK from it, or the
 * adapter's refresh callback, reloads from page 1.
 */
package com.dalderen.tenant.function.bbgj.orders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersDetailActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.tenant.function.bbgj.orders.adapter.OrdersListAdapter;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersListBean;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.SwipeRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Use the two-argument constructor. createView and sendRequest dereference ordersNoticeItemBean:
 * the two-argument constructor also keeps it and the type in the arguments, from which createView
 * takes them when the system rebuilds the fragment through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class OrdersListFragment extends BaseFragment implements SwipeRefreshListView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener
        , SwipeRefreshListView.ItemClickListener, OrdersListAdapter.OnRefreshDataListener {
    private SwipeRefreshListView listView;
    private OrdersListAdapter adapter;
    /**
     * The same list object is handed to the adapter in createView and is then cleared and refilled
     * in place, so the adapter sees each change.
     */
    private List<OrdersListBean> listBusinesAll = null;
    /**
     * Page numbers start at 1; sendRequest sends this as a string, and onSuccess checks it to
     * choose between replacing and appending.
     */
    private int pageNo = 1;
    /**
     * Created only in getdata, so a load-more request shows no new dialog; the callbacks dismiss
     * whichever dialog was made last.
     */
    private ProgressDialog dialog;
    /**
     * This default stays only when the no-argument constructor is used without those arguments.
     */
    private String type = "1";
    private OrdersNoticeItemBean ordersNoticeItemBean;
    private LinearLayout propertyserver_linear;

    public OrdersListFragment(OrdersNoticeItemBean ordersNoticeItemBean, String type) {
        this.ordersNoticeItemBean = ordersNoticeItemBean;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", ordersNoticeItemBean);
        arguments.putString("type", type);
        setArguments(arguments);
    }

    public OrdersListFragment() {
    }

    @Override
    protected void createView(View view) {
        if (ordersNoticeItemBean == null) {
            ordersNoticeItemBean = (OrdersNoticeItemBean) getArguments().getSerializable("data");
            type = getArguments().getString("type");
        }
        listBusinesAll = new ArrayList<>();
        propertyserver_linear = (LinearLayout) view.findViewById(R.id.ll_serve_no_data);
        listView = (SwipeRefreshListView) view.findViewById(R.id.listView);
        listView.setListViewLineHigh(1, getResources().getDrawable(R.color.gray_light));
        listView.setLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setItemClickListener(this);
        listView.setEmptView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_gongdan_no_data,null));
        // The adapter gets the pd and jd values of the notice bean, and this fragment as its
        // refresh callback, which ends in refresh below.
        adapter = new OrdersListAdapter(getActivity(), listBusinesAll, ordersNoticeItemBean.getPd(), ordersNoticeItemBean.getJd(),this);
        listView.setAdapter(adapter);
        // The first load starts only once listView and adapter exist, because the request
        // callbacks use both.
        getdata();
    }

    public void getdata() {
        // A new dialog on each call; getdata is also the pull-to-refresh and detail-result path,
        // so those reloads show it too.
        dialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "正在获取数据中...");
        // Resetting paging makes onSuccess clear the old rows instead of appending to them.
        pageNo = 1;
        sendRequest();
    }

    /**
     * 网络请求
     */
    private void sendRequest() {
        if (!NetWorkUtils.isConnectedByState(getActivity())) {
            ToastUtils.showToastShort(getActivity(), "无网络连接,请稍后再试...");
            // As after a failed request.
            requestFaild();
            return;
        }
        // isAdmin and serverType are read from static fields at request time. Example: after a
        // refresh and two load-more calls, pageNo is 3 and is sent as "3" with pageSize "10".
        Map<String, String> map = APIProxy.paramsToMap(
                "accountId", UserBean.getInstance().getAccountId(),
                "isAdmin", OrdersTabActivity.isAdmin,
                "type", type,
                "projectId", ordersNoticeItemBean.getProjectId(),
                "serverType", OrdersTabActivity.serverType,
                "pageSize", "10",
                "pageNo", pageNo + ""
        );
        RequestNetwork.postRequest("接单列表", ConstantNet.BUSINESS_LIST_URL, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String TAG, String response) {
                // The spinner stops on any response, even one that fails to parse.
                listView.setRefreshing(false);
                try {
                    JSONObject jo = new JSONObject(response);
                    // JSON and Gson errors are thrown before the clear below, so such a response
                    // leaves the current rows in place.
                    String data = jo.getString("data");
                    List<OrdersListBean> ordersListBeanLists = new Gson().fromJson(data, new TypeToken<List<OrdersListBean>>() {
                    }.getType());
                    // Page 1 replaces the list; any later page appends to it.
                    if (pageNo == 1) {
                        listBusinesAll.clear();
                    }
                    listBusinesAll.addAll(ordersListBeanLists);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToastShort(getActivity(), "数据解析失败");
                }
                // Runs after the catch as well, so the list is redrawn whether or not parsing
                // worked.
                adapter.notifyDataSetChanged();
                if (dialog != null) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onFaild(String TAG, String response) {
                requestFaild();
                ToastUtils.showToastShort(getActivity(), response);
            }
        });
    }

    /** Ends a request that brought nothing: the page loadMore advanced is taken back, and the spinner and the dialog end. */
    private void requestFaild() {
        // Example: loadMore moved pageNo from 2 to 3; a failure sets it back to 2, so the next
        // loadMore asks for page 3 again. Page 1 is never decremented.
        if (pageNo > 1) {
            pageNo--;
        }
        listView.setRefreshing(false);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void loadMore() {
        // Advanced before the request so sendRequest asks for the next page; requestFaild undoes
        // this when the request fails.
        pageNo++;
        sendRequest();
    }

    @Override
    public void onRefresh() {
        getdata();
    }

    @Override
    public void itemClick(int position) {
        Intent intent = new Intent(getActivity(), OrdersDetailActivity.class);
        // The position indexes the same list the adapter shows.
        intent.putExtra("serverId", listBusinesAll.get(position).getServerId());
        intent.putExtra("pd",ordersNoticeItemBean.getPd());
        intent.putExtra("jd",ordersNoticeItemBean.getJd());
        // CODE_REFRESH lets onActivityResult recognize the detail screen's result.
        startActivityForResult(intent, CODE_REFRESH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK){
            // Only CODE_REFRESH reloads; other request codes are ignored.
            switch (requestCode){
                case CODE_REFRESH:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    public void refresh() {
        // Called by the adapter through OnRefreshDataListener; reloads from page 1 like a
        // pull-to-refresh.
        onRefresh();
    }

    public static final int CODE_REFRESH = 10010;

    @Override
    public int setRootViewId() {
        return R.layout.fragment_orders_list;
    }
}
