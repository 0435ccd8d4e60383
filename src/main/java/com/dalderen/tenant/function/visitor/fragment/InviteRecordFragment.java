/*
 * Shows the user's invite records in a paged pull-to-refresh list and handles deleting and
 * resending them. The presenter delivers each page to onGetInviteRecordSuccess, which appends it
 * to mList. Because the adapter reads the same list, every change to mList is followed by
 * notifyDataSetChanged. Delete and resend taps arrive from the adapter as callbacks and open a
 * shared progress dialog that each result callback cancels. A successful resend offers the
 * returned share content by WeChat or SMS through api, which regToWx creates in createView.
 */
package com.dalderen.tenant.function.visitor.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseFragment;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.function.visitor.adapter.InviteRecordAdapter;
import com.dalderen.tenant.function.visitor.bean.InviteRecordBean;
import com.dalderen.tenant.function.visitor.bean.InviteShareBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.function.visitor.presenter.InviteRecordPresenter;
import com.dalderen.tenant.utils.other.MyProgressDialog;
import com.dalderen.tenant.utils.other.ToastUtils;
import com.dalderen.tenant.widgets.SwipeRefreshListView;
import com.dalderen.tenant.widgets.YesOrNoDialog;
import com.dalderen.tenant.wxapi.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class InviteRecordFragment extends BaseFragment
        implements SwipeRefreshListView.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
        VisitorContract.MInviteView, InviteRecordAdapter.OnDeleteInviteRecordListener,InviteRecordAdapter.OnRePostInviteListener {

    @Override
    public int setRootViewId() {
        return R.layout.fragment_invite_record;
    }

    @Override
    protected void createView(View view) {
        // The list object is handed to the adapter, so it is changed in place and never replaced.
        mList = new ArrayList<InviteRecordBean>();
        mListView = (SwipeRefreshListView) view.findViewById(R.id.listView);
        mAdapter = new InviteRecordAdapter(getActivity(), mList, this,this);
        mListView.setAdapter(mAdapter);

        mPresenter = (VisitorContract.MInvitePresenter) getPresenter(this, getActivity());

        mListView = (SwipeRefreshListView) view.findViewById(R.id.listView);
        mListView.setOnRefreshListener(this);
        mListView.setLoadMoreListener(this);

        mPresenter.getInviteRecordList(pageNo);
        regToWx();
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // The page number moves ahead before the request, and a failure steps it back. With pageNo
        // at 2, a failed load of 3 leaves 2, so the next load-more asks for 3 again.
        pageNo++;
        mPresenter.getInviteRecordList(pageNo);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the rows before requesting, since successful pages are
        // appended rather than replacing the list.
        if (null != mList) {
            pageNo = 1;
            mList.clear();
            mAdapter.notifyDataSetChanged();
            mPresenter.getInviteRecordList(pageNo);
        }
    }

    @Override
    public void onGetInviteRecordSuccess(List<InviteRecordBean> data) {
        mListView.setRefreshing(false);
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetInviteRecordFaild(String message) {
        // Never drops below 1, so a failed first load or refresh retries page 1.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtils.showToastShort(getActivity(), message);
        mListView.setRefreshing(false);
    }

    @Override
    public void onDeleteInviteRecordSuccess(int position) {
        if (dialog != null) {
            dialog.cancel();
        }
        // The position was taken when the delete was tapped; removing by index relies on the list
        // not having changed since.
        mList.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteInviteRecordFaild(String message) {
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), message);
    }

    @Override
    public void onRePostInviteSuccess(InviteShareBean data) {
        if (dialog != null) {
            dialog.cancel();
        }
        // shareDialog looks up the row again by the position carried in the share data.
        shareDialog(data);
    }

    @Override
    public void onRePostInviteFaild(String message) {
        if (dialog != null) {
            dialog.cancel();
        }
        ToastUtils.showToastShort(getActivity(), message);
    }

    @Override
    public BasePresenter getPresenter(BaseView baseView, Activity activity) {
        return new InviteRecordPresenter(activity, (VisitorContract.MInviteView) baseView);
    }

    @Override
    public void detele(final String id, final int position) {
        // Only the confirm button starts the delete: it closes this dialog, opens the progress
        // dialog that the delete callbacks cancel, then calls the presenter.
        deleteDialog = new YesOrNoDialog(getActivity());
        deleteDialog.setTitle("提示").setMessage("确定删除邀请记录？").setConfirmOnClickListener("确定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        dialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "正在删除...");
                        mPresenter.deleteInviteRecord(position, "" + id);
                    }
                }).setCancelOnClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        }).showDialog();

    }

    @Override
    public void onRePostInvite(int position) {
        dialog = MyProgressDialog.getNetDialog(getActivity(), "请稍等...", "正在加载...");
        // The apply id is read from the current row at that position before the request.
        mPresenter.rePostInvite(position, mList.get(position).getApplyId());
    }

    private IWXAPI api;
    private YesOrNoDialog deleteDialog;
    private YesOrNoDialog shareDialog;
    /**
     * Shared by delete and resend; each request replaces it and each result callback cancels it.
     */
    private ProgressDialog dialog;
    private InviteRecordAdapter mAdapter;
    private VisitorContract.MInvitePresenter mPresenter;
    private List<InviteRecordBean> mList;
    private SwipeRefreshListView mListView;
    /**
     * Page requested most recently; starts at 1 and is reset to 1 by refresh.
     */
    private int pageNo = 1;

    private void shareDialog(final InviteShareBean content) {
        // Title and message come from the stored row, while the phone, text and link come from the
        // returned share data.
        final InviteRecordBean inviteRecordBean = mList.get(content.getPosition());
        shareDialog = new YesOrNoDialog(getActivity());
        shareDialog.setTitle("      被邀请人：" + inviteRecordBean.getVisitorName() + "      ").setMessage("地址：" + inviteRecordBean.getProjectName() + "\n时间：" + inviteRecordBean.getVisitorDate())
                .setConfirmOnClickListener("微信发送", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        senWXContent(content);
                        if (shareDialog != null) {
                            shareDialog.cancel();
                        }
                    }
                }).setCancelOnClickListener("短信发送", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS composer addressed to the returned phone number, with the message
                // prefilled through the sms_body extra, then closes the dialog.
                Uri uri = Uri.parse("smsto:" + content.getMobilephone());
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", content.getMessage());
                startActivity(intent);
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
            }
        }).showDialog();

    }

    /**
     * 注册微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 发送内容到微信
     *
     * @param inviteShareBean 分享内容
     */
    private void senWXContent(InviteShareBean inviteShareBean) {
        // Builds a webpage share: the link, title and description come from the share data, and a
        // bundled icon is turned into thumbnail bytes.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = inviteShareBean.getUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = inviteShareBean.getMessageTitle();
        msg.description = inviteShareBean.getMessage();

        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_wx_bbw);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;

        // WXSceneSession sends to a single WeChat chat rather than to Moments or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so a time T gives "webpageT"; a
        // null type yields just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
