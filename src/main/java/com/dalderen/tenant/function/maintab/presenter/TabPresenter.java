/*
 * Presenter for the main tab screen that turns TabModel replies into view actions. Message counts
 * are copied into the MessageCountBean singleton before the view is told to refresh. The system
 * notice may open a hot-notice dialog and a scrolling notice line, and the update check caches the
 * server's version name and picks a dialog by notice type. Clicking a scrolling notice passes it
 * to ReactMainActivity through static fields before starting that activity.
 */
package com.dalderen.tenant.function.maintab.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.bean.HotNoticeVo;
import com.dalderen.tenant.bean.NoticeEntity;
import com.dalderen.tenant.bean.NoticePaomadengVo;
import com.dalderen.tenant.bean.SystemNoticeVo;
import com.dalderen.tenant.bean.SystemUpdateVo;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.maintab.model.TabModel;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.LogUtils;
import com.gongwen.marqueen.MarqueeFactory;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：标签页模块的Presenter
 */
public class TabPresenter implements TabContract.MTabPresenter {

    private TabContract.MTabView mView;
    private Context mContext;
    private TabContract.MTabModel mModel;
    private DataHelper db;

    public TabPresenter(TabContract.MTabView baseView, Context context) {
        mView = baseView;
        mContext = context;
        mModel = getModel();
        // The database helper is created from the same context and queried once during
        // construction.
        db = new DataHelper(mContext);
        db.query(DataHelper.NEW_TABLE_USER);
    }

    @Override
    public TabContract.MTabModel getModel() {
        return new TabModel();
    }

    @Override
    public void getMessageCount(String accountId) {
        mModel.getMessageCount(accountId, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject data) {

                try {
                    // getInt throws if a key is missing or not numeric. The setters before that
                    // key have already updated the singleton, so the counts can be partly
                    // refreshed when the failure callback fires.
                    MessageCountBean.getInstance().setSysInfoCount(data.getInt("sysInfoCount"));
                    MessageCountBean.getInstance().setBillInfoCount(data.getInt("billInfoCount"));
                    MessageCountBean.getInstance().setProInfoCount(data.getInt("proInfoCount"));
                    MessageCountBean.getInstance().setLeaseInfoCount(data.getInt("leaseInfoCount"));
                    MessageCountBean.getInstance().setTotalCount(data.getInt("totalCount"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.onGetMessageCountFaild("公共消息获取失败");
                    return;
                }
                mView.onGetMessageCountSuccess();
            }

            @Override
            public void onFaild(String message) {
                mView.onGetMessageCountFaild(message);

            }
        });

    }

    @Override
    public void checkSystemNotice() {
        mModel.checkSystemNotice(new OnBaseModelListener<SystemNoticeVo, String>() {
            @Override
            public void onSuccess(SystemNoticeVo data) {
                // The model sends null for short bodies, so null means there is nothing to show.
                // The hot notice and the scrolling titles are handled independently, and both may
                // appear.
                if (data != null) {
                    if (data.getHotNotice() != null) {
                        hotNotice(data.getHotNotice());
                    }
                    if (data.getFocusNoticeTitleObjArray() != null && data.getFocusNoticeTitleObjArray().size() > 0) {
                        paomadengView(data.getFocusNoticeTitleObjArray());
                    }
                }
            }

            @Override
            public void onFaild(String message) {

                LogUtils.e("检测的系统消息报错", message);
            }
        });

    }

    private void hotNotice(HotNoticeVo data) {

        mView.showHotDialog(data);
    }

    @Override
    public void checkUpdateNoticeNew() {
        mModel.checkUpdateNoticeNew(new OnBaseModelListener<SystemUpdateVo, String>() {
            @Override
            public void onSuccess(SystemUpdateVo data) {

                if (data != null) {
                    // The version name is cached under appVersion before the dialog is chosen,
                    // whatever the notice type.
                    ACache.get(mContext).put("appVersion", data.getVersionName());
                    // "01" opens showQiangZhiDialog and "02" opens showAppUptateDialog; any other
                    // type shows nothing.
                    switch (data.getNoticeType()) {
                        case "01":
                            mView.showQiangZhiDialog(data);
                            break;
                        case "02":
                            mView.showAppUptateDialog(data);
                            break;
                    }
                }
            }

            @Override
            public void onFaild(String message) {
                LogUtils.e("检测的系统消息报错", message);
            }
        });
    }

    /**
     * Joins the notice titles into one newline-separated string for the marquee and wires each
     * line back to its source item.
     */
    private void paomadengView(final List<NoticePaomadengVo> data) {


        StringBuilder stringBuilder = new StringBuilder("");
        for (NoticePaomadengVo vo : data) {
            stringBuilder.append(vo.getTitle());
            stringBuilder.append("\n");
        }
        // Removes the trailing separator: titles "A" and "B" give "A\nB\n", which is trimmed to
        // "A\nB".
        if (stringBuilder.length() > 0) {
            stringBuilder.delete(stringBuilder.lastIndexOf("\n"), stringBuilder.length());
        }

        // A single empty title leaves "\n", which is trimmed to "", so nothing is shown. Callers
        // already ensure the list is non-empty.
        if (!stringBuilder.toString().equals("")) {
            mView.showPaomadeng(stringBuilder.toString(), new MarqueeFactory.OnItemClickListener<TextView, String>() {
                @Override
                public void onItemClickListener(MarqueeFactory.ViewHolder<TextView, String> holder) {

                    Intent intent = new Intent(mContext, ReactMainActivity.class);
                    // holder.position indexes data directly, relying on the marquee lines keeping
                    // the same order as the list.
                    NoticePaomadengVo vo = data.get(holder.position);
                    NoticeEntity noticeEntity = new NoticeEntity();
                    noticeEntity.setNoticeType(0);
                    noticeEntity.setMessage(new Gson().toJson(vo));
                    // The static fields must be set before startActivity, because the intent
                    // itself carries no extras.
                    ReactMainActivity.noticeEntity = noticeEntity;
                    ReactMainActivity.rnviewType = "RN_NOTICE_DETAIL";
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void start() {

    }


}
