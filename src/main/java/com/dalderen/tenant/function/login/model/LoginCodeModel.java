/*
 * Network layer for the verification-code flow: it looks up a phone number from an invitation
 * code, requests an SMS code, checks that code, and performs login or registration. Each method
 * builds its parameters and posts them, through RequestNetwork or, for the check, OkHttpUtils
 * directly. It then parses the reply and reports to a single OnBaseModelListener. The Context
 * given at construction is read only to get the device id for the SMS and check requests, while
 * login and registration build their log info from APP.mContext.
 */
package com.dalderen.tenant.function.login.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.DevUtils;
import com.dalderen.tenant.utils.other.JsonTool;
import com.dalderen.tenant.utils.other.LogUtils;
import com.dalderen.tenant.utils.other.MacConfirm;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCodeModel implements LoginContract.MCodeModel {

    /**
     * Set once in the constructor and used for DevUtils.getDevId.
     */
    private Context mContext;

    public LoginCodeModel(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getPhoneNumByCode(String invitationCode, @NonNull final OnBaseModelListener<String, String> listener) {
        //jsonData
        String jsonData = JsonTool.JosnCodeLandingData(invitationCode);
        RequestNetwork.postRequest("根据邀请码获取手机号", ConstantNet.GET_PHONE_NUM_BY_CODE, APIProxy.getParams(jsonData), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                // json is reset to null when either parsing or reading "phone" throws, so a reply
                // without that field reaches onFaild with a fixed message instead of onSuccess
                // with an empty string.
                JSONObject json = null;
                String phone = "";
                try {
                    json = new JSONObject(result);
                    phone = json.getString("phone");
                } catch (JSONException e) {
                    e.printStackTrace();
                    json = null;
                }
                if (json == null) {
                    listener.onFaild("数据异常");
                    return;
                }
                listener.onSuccess(phone);
            }

            @Override
            public void onFaild(String tag, String msg) {
                listener.onFaild(msg);
            }
        });

    }

    @Override
    public void sendCodeInvitation(String phone, @NonNull final OnBaseModelListener<String, String> listener) {
        // The device id is sent along with the phone; the reply body is ignored and onSuccess
        // always receives an empty string.
        String jsonData = JsonTool.JosnToolGetQ(phone, DevUtils.getDevId(mContext));
        RequestNetwork.postRequest("发送验证码", ConstantNet.SEND_CODE_INVITATION, APIProxy.getParams(jsonData), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                listener.onSuccess("");
            }

            @Override
            public void onFaild(String tag, String msg) {

                listener.onFaild(msg);
            }
        });
    }

    @Override
    public void testCodeInvitation(String phone, String invitationCode, String code, @NonNull final OnBaseModelListener<JSONObject, String> listener) {

        String jsonData = JsonTool.JosnToolData(phone, DevUtils.getDevId(mContext), code, invitationCode);
        // This call bypasses RequestNetwork, so it reads the reply's code field itself, and it
        // asks the server to close the connection through the Connection header.
        OkHttpUtils.post().url(ConstantNet.TEST_CODE_INVITATION)
                .addHeader("Connection", "close")
                .params(APIProxy.getParams(jsonData))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("验证码", "请求出错");
                // Any transport error is reduced to a fixed message, and the exception itself is
                // not forwarded.
                listener.onFaild("网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("请求结果", response);
                JSONObject json = null;
                String message = "";
                boolean success = false;
                boolean isRegisterd = false;
                try {
                    json = new JSONObject(response);
                    // Only this exact code string counts as success; for any other code the
                    // server's message is kept for onFaild.
                    success = json.getString("code").equals("000000000");
                    if (!success) {
                        message = json.getString("message");
                        // One specific non-success code is not treated as a failure: it sets
                        // isRegisterd, and the full JSON then goes to onSuccess just like a
                        // success, so the listener must inspect the code field to tell the two
                        // apart.
                        isRegisterd = json.getString("code").equals("100100008");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If parsing or reading a field throws, success and isRegisterd stay false, so
                    // the listener gets onFaild with a fixed message.
                    message = "请求异常";
                }


                if (success) {
                    listener.onSuccess(json);

                } else if (isRegisterd) {
                    listener.onSuccess(json);
                } else {
                    listener.onFaild(message);

                }
            }
        });
    }


    @Override
    public void doLogin(String phone, String code, @NonNull final OnBaseModelListener<JSONObject, String> listener) {

        Map<String, String> map = APIProxy.paramsToMap(
                "invitationCode", code,
                "loginName", code,
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, code)
        );
        RequestNetwork.postRequest("执行登录", ConstantNet.LOGIN_INVITATION, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                // A reply that fails to parse leaves json null and is reported as a failure; any
                // valid JSON object goes to onSuccess with no result-code check here.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    listener.onFaild("数据异常");
                    return;
                }
                listener.onSuccess(json);
            }

            @Override
            public void onFaild(String tag, String msg) {
                listener.onFaild(msg);
            }
        });
    }

    @Override
    public void doRegister(String phone, String code, String pwd, String loginName, @NonNull final OnBaseModelListener<JSONObject, String> listener) {

        // The password is MD5-hashed as in the account login, and the log info here is keyed by
        // phone.
        Map<String, String> map = APIProxy.paramsToMap(
                "invitationCode", code,
                "pwd", MacConfirm.MD5(pwd),
                "phone", phone,
                "loginName", loginName,
                "logInfo", PublicNetRequest.logJsonStr(APP.mContext, phone)
        );

        RequestNetwork.postRequest("执行注册", ConstantNet.REGISTER_CODE, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                // Same parse-or-fail handling as doLogin: only unparseable text becomes onFaild.
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    listener.onFaild("数据异常");
                    return;
                }

                listener.onSuccess(json);
            }

            @Override
            public void onFaild(String tag, String msg) {
                listener.onFaild(msg);
            }
        });
    }

}
