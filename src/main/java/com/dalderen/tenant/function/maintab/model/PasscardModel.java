/*
 * Loads news entries for an account and logs news reads, both by posting a Gson-built JSON map
 * through RequestNetwork.postRequest with parameters from APIProxy.getParams. The two getNewsList
 * overloads share the same request and parsing path and differ only in where newsPlace comes from:
 * the short one fixes it to "03", the other takes it from the caller. Each reply is decoded into a
 * List of AdvNews; a decoded list goes to onSuccess, anything else to onFaild.
 */
package com.dalderen.tenant.function.maintab.model;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.bean.AdvNews;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * @描述       通行证数据的Model层，获取数据的方法所在
 */
public class PasscardModel implements TabContract.MPassCardCodeModel {
    @Override
    public void getNewsList(String accountId, final OnBaseModelListener<List<AdvNews>, String> listener) {
        // The map carries exactly two keys, newsPlace and accountId, serialized as one JSON object
        // string.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("newsPlace", "03");
        dataMap.put("accountId",accountId);
        String data = new Gson().toJson(dataMap);
        RequestNetwork.postRequest("获取公共消息", ConstantNet.GET_NEWSLIST, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {

                List<AdvNews> advNewses = null;
                try {
                    // A TypeToken subclass is needed because List<AdvNews>.class cannot express
                    // the element type after erasure; Gson uses this Type to build the AdvNews
                    // items.
                    Type typeList = new TypeToken<List<AdvNews>>() {
                    }.getType();
                    advNewses = new Gson().fromJson(message, typeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (advNewses != null) {
                    listener.onSuccess(advNewses);
                } else {
                    listener.onFaild("数据解析失败");
                }
            }

            @Override
            public void onFaild(String tag, String message) {

                // Network-level failures pass the request layer's message through unchanged.
                listener.onFaild(message);
            }
        });
    }

    @Override
    public void getNewsList(String accountId, String newsPlace,final OnBaseModelListener<List<AdvNews>, String> listener) {

        Map<String, String> dataMap = new HashMap<>();
        // Same body as the overload above, except that newsPlace is whatever the caller supplies,
        // for example "04" from the presenter.
        dataMap.put("newsPlace", newsPlace);
        dataMap.put("accountId",accountId);
        String data = new Gson().toJson(dataMap);
        RequestNetwork.postRequest("获取公共消息", ConstantNet.GET_NEWSLIST, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {

                List<AdvNews> advNewses = null;
                try {
                    Type typeList = new TypeToken<List<AdvNews>>() {
                    }.getType();
                    advNewses = new Gson().fromJson(message, typeList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (advNewses != null) {
                    listener.onSuccess(advNewses);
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
    public void readNews(String accountId, String newId) {
        Map<String, String> map = new HashMap<>();
        map.put("newsId", newId);
        map.put("accountId",accountId);

        String data = new Gson().toJson(map);
        // Fire-and-forget: no listener is taken, and both outcomes are only logged under the
        // request tag.
        RequestNetwork.postRequest("点击了广告日志", ConstantNet.READ_NEWS_LOG, APIProxy.getParams(data), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String message) {
                LogUtils.e(tag, message);
            }

            @Override
            public void onFaild(String tag, String message) {
                LogUtils.e(tag, message);
            }
        });
    }
}
