/*
 * Binds a list of work orders to rows, choosing labels, button captions and button visibility from
 * each order's status code. Three row buttons then act on the order. Accept and dispatch open
 * another activity for a result. Complete, recall and cancel go through a confirmation dialog and
 * a POST, and return goes through a BoHuiDialog and a POST. Each successful POST asks the optional
 * listener to reload. The pd and jd strings act as permission flags for the buttons, and only "1"
 * allows an action.
 */
package com.dalderen.tenant.function.bbgj.orders.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.bbgj.orders.OrdersListFragment;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersCompletedTimeDialog;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersListBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.widgets.BoHuiDialog;
import com.dalderen.tenant.widgets.MyAlertDialog;

import java.util.List;
import java.util.Map;

public class OrdersListAdapter extends BaseAdapter {
    /**
     * Replaced on every setDialog call; that dialog's button handlers read this field when they
     * are clicked.
     */
    private MyAlertDialog dialog;
    private String type;
    private int reteun = -1;


    /**
     * Caches a row's views, found once when the row is inflated and kept in the view's tag so
     * recycled rows skip the lookups.
     */
    private class ViewHodler {
        private TextView tv_address;
        private TextView tv_content;
        private TextView time;
        private TextView name;
        private Button btn_paidan;
        private Button btn_jiedan;
        private Button btn_bohui;
    }

    private Activity activity;
    private List<OrdersListBean> list;
    /**
     * Permission flags compared with "1". pd gates the dispatch/recall/cancel button and whether
     * its visibility is reset, and jd gates the accept/complete button. Neither may be null, since
     * getView and the click handlers call equals on them.
     */
    private String pd;
    private String jd;
    /**
     * May be null; when set, it is told to reload after a return, recall, cancel or complete
     * request succeeds.
     */
    private OnRefreshDataListener onRefreshDataListener;

    public void setReteun(int reteun) {
        this.reteun = reteun;
    }

    public OrdersListAdapter(Activity activity, List<OrdersListBean> list, String pd, String jd, OnRefreshDataListener onRefreshDataListener) {
        this.activity = activity;
        this.list = list;
        this.pd = pd;
        this.jd = jd;
        this.onRefreshDataListener = onRefreshDataListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns null here and 0 from getItemId for every row, so callers cannot fetch orders through
     * the adapter; rows read list by position instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        final View view;
        if (convertView == null) {
            viewHodler = new ViewHodler();

            view = LayoutInflater.from(activity).inflate(R.layout.adapter_orders_list, null);
            viewHodler.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHodler.tv_content = (TextView) view.findViewById(R.id.tv_content);
            viewHodler.time = (TextView) view.findViewById(R.id.tv_time);
            viewHodler.name = (TextView) view.findViewById(R.id.tv_name);
            viewHodler.btn_paidan = (Button) view.findViewById(R.id.btn_paidan);
            viewHodler.btn_bohui = (Button) view.findViewById(R.id.btn_bohui);
            viewHodler.btn_jiedan = (Button) view.findViewById(R.id.btn_jiedan);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
            view = convertView;
        }
        // A recycled view keeps the visibility its last order gave it, so every row starts again
        // from the layout's: dispatch only with pd "1", accept shown, return hidden.
        if(pd.equals("1")) {
            viewHodler.btn_paidan.setVisibility(View.VISIBLE);
        }
        viewHodler.btn_jiedan.setVisibility(View.VISIBLE);
        viewHodler.btn_bohui.setVisibility(View.GONE);
        // Status code, isSend and the account ids are compared with equals, so a null in any of
        // them throws while binding.
        OrdersListBean ordersListBean = list.get(position);
        viewHodler.tv_content.setText(ordersListBean.getTittle());
        viewHodler.tv_address.setText("地址:" + ordersListBean.getAddress());

        // Codes 03 and 04 show return. The dispatch button becomes a gray recall button only when
        // the current account id equals getPdAccountId, and otherwise it is hidden.
        if (ordersListBean.getStatusCode().equals("04") || ordersListBean.getStatusCode().equals("03")) {
            viewHodler.btn_bohui.setVisibility(View.VISIBLE);
            // isSend "1" labels the name as the assignee; any other value labels it as the
            // dispatcher.
            if(ordersListBean.getIsSend().equals("1")){
                viewHodler.name.setText("被指派人:" +ordersListBean.getName());
            }else {
                viewHodler.name.setText("派单人:" +ordersListBean.getName());
            }

            viewHodler.time.setText("指派时间:" + ordersListBean.getMonadtime() + "  " + ordersListBean.getMonadrype());
            if (UserBean.getInstance().getAccountId().equals(ordersListBean.getPdAccountId())) {
                viewHodler.btn_paidan.setText("撤回");
                viewHodler.btn_paidan.setBackgroundResource(R.drawable.btn_bg_orders_gray);
            } else {
                viewHodler.btn_paidan.setVisibility(View.GONE);
            }
            viewHodler.btn_jiedan.setText("接单");
        } else if (ordersListBean.getStatusCode().equals("07") || ordersListBean.getStatusCode().equals("08") || ordersListBean.getStatusCode().equals("09")) {
            viewHodler.name.setText("完成人:" + ordersListBean.getName());
            viewHodler.time.setText("完成时间:" + ordersListBean.getMonadtime() + "  " + ordersListBean.getMonadrype());
            viewHodler.btn_jiedan.setVisibility(View.GONE);
            viewHodler.btn_paidan.setVisibility(View.GONE);
        } else if (ordersListBean.getStatusCode().equals("01") || ordersListBean.getStatusCode().equals("02") || ordersListBean.getStatusCode().equals("05")) {
            viewHodler.btn_bohui.setVisibility(View.VISIBLE);
            viewHodler.name.setText("发起人:" + ordersListBean.getName());
            viewHodler.time.setText("创建时间:" + ordersListBean.getMonadtime() + "  " + ordersListBean.getMonadrype());
            viewHodler.btn_paidan.setBackgroundResource(R.drawable.btn_bg_orders_blue);
            viewHodler.btn_paidan.setText("派单");
            viewHodler.btn_jiedan.setText("接单");
        } else if (ordersListBean.getStatusCode().equals("10")) {
            viewHodler.name.setText("完成人:" + ordersListBean.getName());
            viewHodler.time.setText("创建时间:" + ordersListBean.getMonadtime() + "  " + ordersListBean.getMonadrype());
            viewHodler.btn_paidan.setVisibility(View.GONE);
            viewHodler.btn_jiedan.setVisibility(View.GONE);
        } else if (ordersListBean.getStatusCode().equals("06")) {
            viewHodler.btn_bohui.setVisibility(View.VISIBLE);
            viewHodler.name.setText("接单人:" + ordersListBean.getName());
            viewHodler.time.setText("创建时间:" + ordersListBean.getMonadtime() + "  " + ordersListBean.getMonadrype());
            viewHodler.btn_paidan.setVisibility(View.GONE);
            viewHodler.btn_paidan.setText("取消");
            viewHodler.btn_jiedan.setText("完成");
        }

        // Captured as finals for the anonymous listeners; the listeners are set again on every
        // bind, so a recycled row acts on its current position.
        final Button orders_bt = viewHodler.btn_jiedan;
        final Button completeAndrecall_bt = viewHodler.btn_paidan;

        orders_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting and completing need jd; the dispatch button's handler checks pd.
                if (jd.equals("1")) {
                    // Example: a 01 row captioned 接单 opens OrdersCompletedTimeDialog with its
                    // serverId, while a 06 row captioned 完成 asks for confirmation and then posts
                    // completion.
                    if (orders_bt.getText().toString().equals("接单")) {
                        Intent intent = new Intent(activity, OrdersCompletedTimeDialog.class);
                        intent.putExtra("serverId", list.get(position).getServerId());
                        // Accept and dispatch both use request code CODE_REFRESH, so the caller's result
                        // handler cannot tell them apart by code.
                        activity.startActivityForResult(intent, OrdersListFragment.CODE_REFRESH);
                    } else if (orders_bt.getText().toString().equals("完成")) {
                        setDialog("完成工单", "确定完成工单？", list.get(position).getServerId(), false);
                    }
                } else {
                    Toast.makeText(activity, "你没有权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        completeAndrecall_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pd.equals("1")) {
                    if (completeAndrecall_bt.getText().toString().equals("派单")) {
                        Intent intent = new Intent(activity, WaitOrderActivity.class);
                        intent.putExtra("serverId", list.get(position).getServerId());
                        activity.startActivityForResult(intent, OrdersListFragment.CODE_REFRESH);
                    } else if (completeAndrecall_bt.getText().toString().equals("撤回")) {
                        // Recall and cancel both pass isRecall true, so both go through chehui and
                        // its recall endpoint.
                        setDialog("撤回工单", "确定撤回工单？", list.get(position).getServerId(), true);
                    }else if(completeAndrecall_bt.getText().toString().equals("取消")){
                        setDialog("取消工单", "确定取消工单？", list.get(position).getServerId(), true);
                    }
                } else {
                    Toast.makeText(activity, "你没有权限", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Not gated by pd or jd. A 06 order posts to the cancel-server endpoint and every other
        // status posts to the return endpoint, both through boHui.
        viewHodler.btn_bohui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list.get(position).getStatusCode().equals("06")){
                    boHuiDialog(list.get(position).getServerId(), ConstantNet.GONGDAN_CANCEL_SERVER);
                }else {
                    boHuiDialog(list.get(position).getServerId(), ConstantNet.GONGDAN_BOHUI);
                }


            }
        });

        return view;
    }

    /**
     * isRecall true sends the request through chehui and false through wancheng, each with the
     * current account id and the given serverId.
     */
    private void setDialog(String title, String contnetStr, final String serverId, final boolean isRecall) {
        dialog = new MyAlertDialog(activity, true);
        dialog.setTitle(title);
        dialog.setContentTv(contnetStr);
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
            public void onClick(View view) {
                if (isRecall) {
                    chehui(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId));

                } else {
                    wancheng(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId));
                }
                // The request is started before the dialog is dismissed; its outcome is reported
                // by toast from the request callbacks.
                if (dialog != null) {
                    dialog.dismiss();
                }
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

    /**
     * The dialog's getYuanYin and getJianYi texts are read only when confirm is pressed, then sent
     * as solution and rejectedContent together with accountId and serverId.
     */
    private void boHuiDialog(final String serverId, final String url) {
        final BoHuiDialog dialog = new BoHuiDialog(activity);
        dialog.setOnConfirm(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boHui(APIProxy.paramsToMap("accountId", UserBean.getInstance().getAccountId(), "serverId", serverId,
                        "solution", dialog.getYuanYin(), "rejectedContent", dialog.getJianYi()), url);
                dialog.dismiss();

            }
        });
    }

    /**
     * POSTs map to url under the given tag. On success it shows a toast and asks the listener to
     * reload; on failure it only shows a toast, so the list keeps its current rows.
     */
    private void boHui(Map<String, String> map, String url) {

        RequestNetwork.postRequest("退回工单", url, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String response) {
                toastShow("退回工单成功");

                if (onRefreshDataListener != null) {
                    onRefreshDataListener.refresh();
                }

            }

            @Override
            public void onFaild(String tag, String error) {
                toastShow("退回工单失败");

            }
        });
    }

    /**
     * Follows the same pattern as boHui against the fixed recall endpoint, and also serves the
     * cancel caption.
     */
    private void chehui(Map<String, String> map) {

        RequestNetwork.postRequest("撤回工单", ConstantNet.GONG_DAN_CHE_HUI, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String response) {
                toastShow("撤回工单成功");

                if (onRefreshDataListener != null) {
                    onRefreshDataListener.refresh();
                }
            }

            @Override
            public void onFaild(String tag, String error) {
                toastShow("撤回工单失败");
            }
        });
    }

    /**
     * Follows the same pattern against the fixed completion endpoint; only the 完成 confirmation
     * reaches it.
     */
    private void wancheng(Map<String, String> map) {

        RequestNetwork.postRequest("完成工单", ConstantNet.GONG_DAN_WAN_CHENG, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String response) {
                toastShow("完成工单成功");

                if (onRefreshDataListener != null) {
                    onRefreshDataListener.refresh();
                }
            }

            @Override
            public void onFaild(String tag, String error) {
                toastShow("完成工单失败");
            }
        });
    }

    private void toastShow(String str){
        Toast.makeText(activity,str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the list's owner and called only after a request succeeds, so it can reload
     * the orders and rebuild the rows.
     */
    public interface OnRefreshDataListener {
        void refresh();
    }
}
