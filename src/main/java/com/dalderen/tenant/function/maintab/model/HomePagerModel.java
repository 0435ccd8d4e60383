/*
 * Fetches the home pager URL with a GET request through OkHttpUtils and hands the outcome to an
 * OnBaseModelListener. A network error reports the exception message, and a body that Gson cannot
 * map to HtmlUrlBean reports a parse-failure message. Any other body is delivered as the parsed
 * bean.
 */
package com.dalderen.tenant.function.maintab.model;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.function.maintab.bean.HtmlUrlBean;
import com.dalderen.tenant.function.maintab.contract.TabContract;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.utils.other.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 描    述：标签页模块的Model
 */
public class HomePagerModel implements TabContract.MHomePageModel {

    @Override
    public void getHomePagerUrl(final OnBaseModelListener<HtmlUrlBean,String> listener) {
        OkHttpUtils.get()
                .url(ConstantNet.HTML_PAGER)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("获取html地址","");
                e.printStackTrace();
                // Forwards the exception message, which may be null, as the failure text.
                listener.onFaild(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取html地址", response);
                HtmlUrlBean bean = null;
                try {
                    bean = new Gson().fromJson(response,HtmlUrlBean.class);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                    listener.onFaild("数据解析失败");
                    // Returning here keeps onSuccess from also firing after a parse failure, so
                    // the listener sees exactly one outcome.
                    return;
                }
                listener.onSuccess(bean);
            }
        });
    }
}
