/*
 * Fetches, deletes and re-sends visitor invitations over RequestNetwork, turning each server reply
 * into a typed result or a failure message for an OnBaseModelListener. Every method builds a
 * parameter map and posts it. In the OnNetRequestListener callback it then either parses the body
 * with Gson or, for deletion, ignores the body. Network failures pass the server's message through
 * unchanged. No state is kept between calls, so the methods can be called in any order.
 */
package com.dalderen.tenant.function.visitor.model;

import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.visitor.bean.InviteRecordBean;
import com.dalderen.tenant.function.visitor.bean.InviteShareBean;
import com.dalderen.tenant.function.visitor.contract.VisitorContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteRecordModel implements VisitorContract.MInviteModel {

    @Override
    public void getInviteRecordList(int pageNo, final OnBaseModelListener<List<InviteRecordBean>, String> listener) {
        // The account id is read from the UserBean singleton each time a page is requested. The
        // page size is fixed at 10, and pageNo is sent as text, e.g. 2 becomes "2".
        Map<String, String> params = APIProxy.paramsToMap(
                "accountId", UserBean.getInstance().getAccountId(),
                "pageNo", pageNo + "",
                "pageSize", "" + 10
        );
        RequestNetwork.postRequest("邀请记录", ConstantNet.INVITE_RECORD, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String code, String response) {
                List<InviteRecordBean> inviteList;
                try {
                    // This reply is wrapped: the body is a JSON object and only its "data" value
                    // is handed to Gson. The TypeToken makes the elements come back as
                    // InviteRecordBean rather than generic maps.
                    JSONObject json = new JSONObject(response);
                    Gson gson = new Gson();
                    inviteList = gson.fromJson(json.getString("data"), new TypeToken<List<InviteRecordBean>>(){}.getType());
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    // Malformed JSON, a response without a "data" string or a "data" that is not a
                    // list ends here with a parse message instead of a list.
                    listener.onFaild("解析失败");
                    return;
                }
                // This call sits outside the try, so an exception thrown by the listener itself is
                // not reported as a parse failure.
                listener.onSuccess(inviteList);
            }
            @Override
            public void onFaild(String code, String message) {
                listener.onFaild(message);
            }
        });
    }

    @Override
    public void deleteInviteRecord(final int position, String applyId, final OnBaseModelListener<Integer, String> listener) {
        // "" + applyId turns a null id into the text "null" instead of failing here.
        Map<String, String> params = APIProxy.paramsToMap(
                "applyId", applyId + ""
        );
        RequestNetwork.postRequest("删除邀请记录", ConstantNet.DELETE_INVITE_RECORD, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String code, String response) {
                // The response body is not read; success just echoes back the position the caller
                // passed, unchanged.
                listener.onSuccess(position);
            }
            @Override
            public void onFaild(String code, String message) {
                listener.onFaild(message);
            }
        });
    }

    @Override
    public void rePostInvite(final Integer position, String applyId, final OnBaseModelListener<InviteShareBean, String> listener) {
        Map<String, String> params = APIProxy.paramsToMap(
                "applyId", applyId + ""
        );
        RequestNetwork.postRequest("重发邀请记录", ConstantNet.RE_POST_INVITE, params, new OnNetRequestListener() {
            @Override
            public void onSuccess(String code, String response) {
                InviteShareBean bean;
                try {
                    // Unlike the list call, the whole body maps straight onto InviteShareBean. The
                    // position is then stored in the bean, so the share result stays tied to the
                    // row that was re-sent.
                    bean = new Gson().fromJson(response, InviteShareBean.class);
                    bean.setPosition(position);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Only Gson syntax errors reach this fixed message; network failures below
                    // report the server's own message instead.
                    listener.onFaild("数据解析失败");
                    return;
                }
                listener.onSuccess(bean);
            }
            @Override
            public void onFaild(String code, String message) {
                listener.onFaild(message);
            }
        });
    }

}
