/*
 * Issues the tab screen's three background requests: the message counts for an account, the system
 * notice, and the update check. Each one posts through RequestNetwork.postRequest and converts the
 * reply before calling the OnBaseModelListener, so a parse error and a network error both reach
 * onFaild. The two notice calls treat a very short body as nothing to show and report success with
 * null. Parsing the system notice also writes the result into the static
 * ReactMainActivity.systemNoticeVo, which is state shared outside this class.
 */
package com.dalderen.tenant.function.maintab.model;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.SystemNoticeVo;
import com.dalderen.tenant.bean.SystemUpdateVo;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.function.react.ReactMainActivity;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.ApkUtils;
import com.dalderen.tenant.utils.other.DevUtils;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.NetWorkUtils;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：标签页模块的Model
 */
public class TabModel implements TabContract.MTabModel {

    @Override
    public void getMessageCount(String accountId, final OnBaseModelListener<JSONObject, String> listener) {

        // The request body comes from JsonTool.JosnToolNewData rather than from a map built here.
        String data = JsonTool.JosnToolNewData(accountId);
        RequestNetwork.postRequest("获取公共消息", ConstantNet.MESSAGE_COUNT, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (obj != null) {
                    listener.onSuccess(obj);
                } else {
                    listener.onFaild("数据解析失败");
                }
            }

            @Override
            public void onFaild(String tag, String message) {

                listener.onFaild(message);
            }
        });

    }

    @Override
    public void checkSystemNotice(final OnBaseModelListener<SystemNoticeVo, String> listener) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", "IBB");
            obj.put("appSystem", "01");
            obj.put("appVersion", ApkUtils.getVersionName(APP.mContext));
            obj.put("accountId", UserBean.getInstance().getAccountId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestNetwork.postRequest("获取系统提醒", ConstantNet.SYSTEM_NOTICE, APIProxy.getParams(obj.toString()), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {
                // Bodies under three characters mean no notice. For example, "{}" has length 2 and
                // yields onSuccess(null), which the presenter must null-check.
                if (message.length() < 3) {
                    listener.onSuccess(null);
                    return;
                }
                SystemNoticeVo noticeVo = null;
                try {
                    // The chained assignment stores the parsed notice in the static
                    // ReactMainActivity.systemNoticeVo as well as in the local, so code reading
                    // that static field sees the latest notice.
                    noticeVo = ReactMainActivity.systemNoticeVo = new Gson().fromJson(message,SystemNoticeVo.class);
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onFaild("数据解析失败");
                    return;
                }

                listener.onSuccess(noticeVo);
            }

            @Override
            public void onFaild(String tag, String message) {
                listener.onFaild(message);
            }
        });

    }

    @Override
    public void checkUpdateNoticeNew(final OnBaseModelListener<SystemUpdateVo, String> listener) {
        // paramsToMap takes alternating key and value arguments, here eight pairs. The map goes to
        // postRequest directly instead of through getParams.
        Map<String, String> map = APIProxy.paramsToMap("code", "IBB", "appSystem", "01", "appVersion", ApkUtils.getVersionName(APP.mContext), "accountId", UserBean.getInstance().getAccountId(),
                "terminalId", DevUtils.getDevId(APP.mContext), "terminalMac", DevUtils.getMacByWifi(APP.mContext),
                "terminalNet", NetWorkUtils.getNetType(APP.mContext), "terminalModelAVersion", DevUtils.devVersionInfo());

        RequestNetwork.postRequest("获取系统提醒", ConstantNet.SYSTEM_CHECK_UPDATE, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {
                // Same short-body rule as checkSystemNotice, so an empty or "{}" reply means no
                // update.
                if (message.length() < 3) {
                    listener.onSuccess(null);
                    return;
                }
                SystemUpdateVo updateVo = null;
                try {
                    updateVo = new Gson().fromJson(message,SystemUpdateVo.class);
                }catch (Exception e){
                    e.printStackTrace();
                    listener.onFaild("数据解析失败");
                    return;
                }
                listener.onSuccess(updateVo);
            }

            @Override
            public void onFaild(String tag, String message) {

                listener.onFaild(message);
            }
        });
    }

}
