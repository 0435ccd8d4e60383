/*
 * Fetches pass logs for an account from the server by day or by month, posting the account id and
 * the date. The JSON reply is parsed with Gson into a typed list. Both methods share one shape.
 * Network success leads to parsing, and a parse failure or network failure reaches the caller's
 * onFaild instead, so each network callback ends in one listener call.
 */
package com.dalderen.tenant.function.door.model;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.door.bean.PassLogDayBean;
import com.dalderen.tenant.function.door.bean.PassLogMonthBean;
import com.dalderen.tenant.function.door.contract.PassLogContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PassLogModel implements PassLogContract.PassLogModel {
    @Override
    public void getPassLogByMonth(String accountId, String dateTime, final OnBaseModelListener<List<PassLogMonthBean>, String> listener) {
        // The first argument is a tag string passed back to the callbacks. The parameter map pairs
        // keys with values in order, here accountId and date.
        RequestNetwork.postRequest("获取通行日志-月", ConstantNet.GET_PASS_LOG_MONTH,
                APIProxy.paramsToMap(
                        "accountId", accountId,
                        "date", dateTime), new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String tag, String result) {
                        List<PassLogMonthBean> list;
                        try {
                            // The anonymous TypeToken subclass keeps the generic element type, so
                            // Gson builds PassLogMonthBean items rather than untyped maps.
                            list = new Gson().fromJson(result, new TypeToken<List<PassLogMonthBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that does not fit this shape ends here with a fixed message,
                            // and onSuccess is skipped.
                            listener.onFaild("解析失败");
                            return;
                        }
                        // Gson returns null for an empty reply body, so the list passed on may be
                        // null.
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFaild(String tag, String error) {
                        listener.onFaild(error);
                    }
                });
    }

    @Override
    public void getPassLogByDay(String accountId, String dateTime, final OnBaseModelListener<List<PassLogDayBean>, String> listener) {
        // Same flow as the month request, but it uses the day endpoint and builds PassLogDayBean
        // items.
        RequestNetwork.postRequest("获取通行日志-日", ConstantNet.GET_PASS_LOG_DAY,
                APIProxy.paramsToMap(
                        "accountId", accountId,
                        "date", dateTime), new OnNetRequestListener() {
                    @Override
                    public void onSuccess(String tag, String result) {
                        List<PassLogDayBean> list;
                        try {
                            list = new Gson().fromJson(result, new TypeToken<List<PassLogDayBean>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFaild("解析失败");
                            return;
                        }
                        listener.onSuccess(list);
                    }

                    @Override
                    public void onFaild(String tag, String error) {
                        listener.onFaild(error);
                    }
                });
    }
}
