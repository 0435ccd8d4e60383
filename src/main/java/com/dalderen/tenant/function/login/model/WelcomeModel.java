/*
 * Refreshes a user's data from the server and caches it locally. The login name is sent as
 * accountId. From the reply, the token, addSecond and refSecond go into the UserBean singleton.
 * addSecond and refSecond, plus project, menus, openShow and the mapped language, are then written
 * through SpUtils. The parsed JSON is passed on to the listener last.
 */
package com.dalderen.tenant.function.login.model;

import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.PublicNetRequest;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.login.contract.WelcomeContract;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.other.LanguageUtils;
import com.dalderen.tenant.utils.other.SpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeModel implements WelcomeContract.MModel {

    @Override
    public void getRefreshUserData(String loginName, OnBaseModelListener<JSONObject, String> listener) {

        // Log info is built with an empty name here, whereas the login requests pass the user's
        // name.
        Map<String, String> map = APIProxy.paramsToMap(
                "accountId", loginName
                , "logInfo", PublicNetRequest.logJsonStr(APP.mContext, "")
        );
        RequestNetwork.postRequest("刷新数据", ConstantNet.USER_NEW_DATA, map, new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // Each getString throws JSONException if its field is missing, which skips
                    // every later assignment and cache write in this block, including the token.
                    String refSecond = json.getString("refSecond");
                    String addSecond = json.getString("addSecond");
                    String openShow = json.getString("openShow");
                    String lan = json.getString("language");
                    String project = "";
                    // project is optional: a missing field leaves it as an empty string, and that
                    // empty string is still passed to SpUtils.
                    try {
                        project =json.getString("project");
                    } catch (JSONException e) { }
                    String menus = json.getString("menus");
                    String token = json.getString("token");
                    UserBean.getInstance().setToken(token);
                    UserBean.getInstance().setAddSecond(addSecond);
                    UserBean.getInstance().setRefreshSecond(refSecond);

                    SpUtils.getInstance().putString("addSecond", addSecond);
                    SpUtils.getInstance().putString("refSecond", refSecond);
                    SpUtils.getInstance().putString("project", project);
                    SpUtils.getInstance().putString("menus", menus);
                    SpUtils.getInstance().putString("openShow", openShow);

                    // The server's language value is translated through LanguageUtils' map before
                    // caching; a value that is not a key in the map gives null from Map.get.
                    Map<String, String> mapLan = LanguageUtils.getLanguageMap();
                    SpUtils.getInstance().putString("language", mapLan.get(lan));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // json stays null only when the reply text itself fails to parse, and only that
                // case becomes onFaild.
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
