package com.dalderen.tenant.function.property;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.OrdersApi;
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

import static org.junit.Assert.assertFalse;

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

    /** Posts as the app does and waits for the answer's data, which must not be a refusal. */
    protected String post(String url, String json) {
        final String[] answer = new String[1];
        RequestNetwork.postRequest(url, url, APIProxy.getParams(json), new OnNetRequestListener() {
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
        assertFalse(answer[0], answer[0].startsWith("failed:"));
        return answer[0];
    }

    /** Makes a request through NEW_PROPERTY, as CreatePropertyServeActivity sends it; returns it as stored. */
    protected JsonObject request(String title) {
        return api().find(post(ConstantNet.NEW_PROPERTY, JsonTool.JosnToolNewProperty(RuntimeEnvironment.getApplication(),
                "1201", "大德人大厦", "p1", "滨江路88号", "2026-12-20  09:00-12:00", "李娜", tenant.phone, "保洁类", title, "清洗油烟机")));
    }

    /** 王师傅, a housekeeper of the request's project, takes it (接单) as the housekeeper's screens do. */
    protected Accounts.Account take(JsonObject service) {
        Accounts.Account worker = server.api(Accounts.class).add("王师傅", "13900139000", "x");
        server.api(OrdersApi.class).addStaff("p1", worker, false, true);
        move(ConstantNet.BUSINESS_ORDER_REECEIVING_URL, service, worker);
        return worker;
    }

    /** A housekeeper's move of the request (接单 within the hour, 完成, ...), as their screens post it. */
    protected void move(String url, JsonObject service, Accounts.Account by) {
        post(url, "{\"serverId\":\"" + service.get("serverId").getAsString() + "\",\"accountId\":\"" + by.accountId
                + "\",\"pretime\":\"1\"}");
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
