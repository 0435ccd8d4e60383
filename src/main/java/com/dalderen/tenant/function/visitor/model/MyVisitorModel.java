/*
 * Loads and deletes the current account's visitors, following the same post-then-callback pattern
 * as the invite model. Parameters go out through RequestNetwork, and replies come back through an
 * OnBaseModelListener as either a typed value or a message. Nothing is stored between calls.
 */
package com.dalderen.tenant.function.visitor.model;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.visitor.bean.VisitorListBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MyVisitorModel implements VisitorContract.MVisitorModel {
    @Override
    public void getVisitorList(final OnBaseModelListener<List<VisitorListBean>, String> listener) {
        // The account id is read from the UserBean singleton each time the request is built.
        RequestNetwork.postRequest("我的访客列表", ConstantNet.MY_VISITORS, APIProxy.paramsToMap(
                "accountId", UserBean.getInstance().getAccountId()
        ), new OnNetRequestListener() {
            @Override
            public void onSuccess(String code, String response) {
                List<VisitorListBean> visitorList;
                try {
                    // Here the whole response body is the JSON array, not an object with a "data"
                    // field, so Gson reads it directly into a list of VisitorListBean.
                    visitorList = new Gson().fromJson(response, new TypeToken<List<VisitorListBean>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Syntax errors become a fixed parse message; a network failure instead passes
                    // the server's own message through onFaild below.
                    listener.onFaild("解析失败");
                    return;
                }
                listener.onSuccess(visitorList);
            }
            @Override
            public void onFaild(String code, String message) {
                listener.onFaild(message);
            }
        });
    }

    @Override
    public void deleteVisitor(final int position, String visitor, final OnBaseModelListener<Integer, String> listener) {
        RequestNetwork.postRequest("删除我的访客", ConstantNet.DELETE_VISITOR, APIProxy.paramsToMap(
                "visitor", "" + visitor,
                "accountId", UserBean.getInstance().getAccountId()
        ), new OnNetRequestListener() {
            @Override
            public void onSuccess(String code, String response) {
                // The server reply is ignored; success returns the position the caller supplied,
                // so the removed row can be matched.
                listener.onSuccess(position);
            }
            @Override
            public void onFaild(String code, String message) {
                listener.onFaild(message);
            }
        });
    }

}
