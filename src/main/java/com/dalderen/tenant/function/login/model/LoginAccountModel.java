/*
 * Performs an account-and-password login by posting the login name, an MD5 hash of the password
 * and a log-info string built for that name. It then hands the parsed JSON reply, or an error
 * message, to the caller's listener.
 */
package com.dalderen.tenant.function.login.model;

import android.support.annotation.NonNull;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.MacConfirm;

import java.util.Map;

import org.json.JSONObject;

public class LoginAccountModel implements LoginContract.MAccountModel {  //传入loginName  pwd

    @Override
    public void doLogin(String userName, String pwd, @NonNull final OnBaseModelListener<JSONObject, String> listener) {
        //logMap
        Map<String, String> map = APIProxy.paramsToMap(
                "loginName", userName,
                "pwd", MacConfirm.MD5(pwd),
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, userName)
        );
        RequestNetwork.postRequest("登录", ConstantNet.LOGING, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                // A reply that is not valid JSON is reported through onFaild with the exception
                // message; an exception thrown inside listener.onSuccess would also be caught here
                // and turn into an onFaild call.
                try {
                    JSONObject json = new JSONObject(result);
                    listener.onSuccess(json);
                } catch (Exception e) {
                    listener.onFaild(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFaild(String tag, String msg) {

                // Network failures pass the request layer's message through unchanged.
                listener.onFaild(msg);
            }
        });
    }

}
