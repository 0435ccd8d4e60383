package com.dalderen.tenant.function.property;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.PropertyApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.JsonTool;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/** A logged-in tenant and requests made as the app makes them, for the property service tests. */
public abstract class PropertyTestBase extends AppTestBase {
    protected Accounts.Account tenant;

    protected PropertyApi api() {
        return server.api(PropertyApi.class);
    }

    /** Logs in as the app's login does: the account in UserBean and the cache. */
    protected void login() {
        tenant = server.api(Accounts.class).add("lina", "13800138000", "x");
        UserBean.getInstance().setAccountId(tenant.accountId);
        UserBean.getInstance().setLoginName("李娜");
        UserBean.getInstance().setMobilephone(tenant.phone);
        Application app = RuntimeEnvironment.getApplication();
        ACache.get(app).put("accId", tenant.accountId);
    }

    /** Makes a request through NEW_PROPERTY, as CreatePropertyServeActivity sends it; returns it as stored. */
    protected JsonObject request(String title) {
        final String[] answer = new String[1];
        String json = JsonTool.JosnToolNewProperty(RuntimeEnvironment.getApplication(), "1201", "阳光花园", "P001",
                "滨江路88号", "2026-12-20  09:00-12:00", "李娜", tenant.phone, "保洁类", title, "清洗油烟机");
        RequestNetwork.postRequest("新建工单", ConstantNet.NEW_PROPERTY, APIProxy.getParams(json), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String data) {
                answer[0] = data;
            }

            @Override
            public void onFaild(String tag, String msg) {
                answer[0] = "failed:" + msg;
            }
        });
        waitFor(() -> answer[0] != null);
        return api().find(answer[0]);
    }

    /** A worker takes the request, as the housekeeper's work-order endpoints would. */
    protected Accounts.Account take(JsonObject service) {
        Accounts.Account worker = server.api(Accounts.class).add("wang", "13900139000", "x");
        api().setStatus(service, "06", "王师傅", worker.accountId);
        return worker;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
