package com.dalderen.tenant.function.maintab;

import android.support.v4.app.Fragment;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.MainApi;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.SpUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Logs a tenant in as the login screen leaves things, then opens the main screen. */
public abstract class MainScreenTestBase extends AppTestBase {
    protected static final String QR_ID = "1A2B3C4D";
    protected Accounts.Account account;
    protected MainApi api;
    /** The main screen openMainScreen opened, to take it through its lifecycle. */
    protected ActivityController<MainTabActivity> screen;

    protected MainTabActivity openMainScreen(String menus, String qrMenus) {
        api = server.api(MainApi.class);
        account = server.api(Accounts.class).add("tenant1", "13800000001", "e10adc3949ba59abbe56e057f20f883e");
        ACache.get(APP.mContext).put("accId", account.accountId);
        UserBean.getInstance().setAccountId(account.accountId);
        UserBean.getInstance().setLoginName("tenant1");
        UserBean.getInstance().setQrId(QR_ID);
        SpUtils.getInstance().putString("menus", menus);
        SpUtils.getInstance().putString("qrMenus", qrMenus);
        SpUtils.getInstance().putString("project", "[{\"projectID\":\"P1\",\"projectName\":\"一号园区\"}]");
        // The screen makes its tabs' pages on its first layout, which setup() reaches only at its
        // last step, and setup() runs the main looper between the steps. The answers to the requests
        // that onCreate sends (the notices among them) come from the stand-in on this machine quickly
        // enough to be handled before that, when the pass card has no view yet and drops the focus
        // notice. The stand-in answers under its own lock (BackendServer.serve): holding it while the
        // screen is set up lets the answers come only once the screen is laid out, as a network's
        // round trip does.
        synchronized (server) {
            screen = Robolectric.buildActivity(MainTabActivity.class).setup();
            return screen.get();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T tab(MainTabActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** A service menu group as the login answer carries it. */
    protected static String menus(String... codeTitle) {
        StringBuilder sb = new StringBuilder("[{\"code\":\"S1\",\"title\":\"物业服务\",\"menus\":[");
        for (int i = 0; i < codeTitle.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append("{\"code\":\"").append(codeTitle[i]).append("\",\"title\":\"")
                    .append(codeTitle[i + 1]).append("\",\"url\":\"pages/").append(codeTitle[i]).append(".html\",\"isHome\":\"0\"}");
        }
        return sb.append("]}]").toString();
    }
}
