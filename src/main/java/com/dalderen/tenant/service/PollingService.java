/*
 * Fetches the current account's unread-message counts in the background and announces them. Each
 * start command sends one POST carrying the account id from UserBean. On success the five counts
 * in the reply are stored in the MessageCountBean singleton, and a PUBLIC_MESSAGE_COUNT_ACTION
 * broadcast tells receivers to read the counts from that bean, since the intent carries no extras.
 * Parse errors and request failures are only logged, so the previous counts stay in place.
 */
package com.dalderen.tenant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.property.bean.MessageCountBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口轮询的服务类
 */
public class PollingService extends Service {
    /**
     * 意图动作名称
     */
    public static final String PUBLIC_MESSAGE_COUNT_ACTION = "com.bbw.tenant.public.message.count";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //后台执行获取公共消息
        getPublicMessageCount();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getPublicMessageCount() {

        // The id is read from UserBean when the request is sent, with no database fallback, and
        // wrapped as {"accountId": id}. A null id gives an object without that key.
        RequestNetwork.postRequest("获取公共消息", ConstantNet.MESSAGE_COUNT, APIProxy.getParams(JsonTool.JosnToolNewData(UserBean.getInstance().getAccountId())), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                // A body that is not valid JSON leaves reJson null, which the else branch logs
                // with the same message as a bad field.
                JSONObject reJson = null;
                try {
                    reJson = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (reJson != null) {
                    try {
                        // getInt throws when a key is missing or cannot be read as an int. Counts
                        // set before that key keep their new values, but the broadcast is skipped.
                        MessageCountBean.getInstance().setSysInfoCount(reJson.getInt("sysInfoCount"));
                        MessageCountBean.getInstance().setBillInfoCount(reJson.getInt("billInfoCount"));
                        MessageCountBean.getInstance().setProInfoCount(reJson.getInt("proInfoCount"));
                        MessageCountBean.getInstance().setLeaseInfoCount(reJson.getInt("leaseInfoCount"));
                        MessageCountBean.getInstance().setTotalCount(reJson.getInt("totalCount"));
                        //发送广播通知
                        Intent intent = new Intent(PUBLIC_MESSAGE_COUNT_ACTION);
                        sendBroadcast(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.e("公共消息轮询", "数据异常");
                    }
                } else {
                    LogUtils.e("公共消息轮询", "数据异常");
                }
            }

            @Override
            public void onFaild(String tag, String msg) {
                LogUtils.e("公共消息轮询", msg);
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and only runs through start commands.
        return null;
    }
}
