/*
 * Logs in through LoginAccountPresenter against the fake server, then checks what the login leaves
 * in ACache, SpUtils, UserBean and the user table, and that WelcomeModel's refresh swaps the
 * token. login() clears the shared outcome slot, starts doLogin and waits until the anonymous view
 * writes "ok:<accountId>" or "failed:<msg>", so each call yields exactly one result. The refusal
 * test also requires that no "accId" is left in the cache.
 */
package com.dalderen.tenant.function.login;

import android.app.Activity;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.LoginApi;
import com.dalderen.tenant.base.BasePresenter;
import com.dalderen.tenant.base.BaseView;
import com.dalderen.tenant.base.OnBaseModelListener;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.database.DataHelper;
import com.dalderen.tenant.function.login.contract.LoginContract;
import com.dalderen.tenant.function.login.model.WelcomeModel;
import com.dalderen.tenant.function.login.presenter.LoginAccountPresenter;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class LoginAccountTest extends AppTestBase {
    /**
     * A one-element array lets the anonymous view write the result; login resets it to null first
     * so an earlier result cannot end the wait.
     */
    private final String[] outcome = new String[1];
    /**
     * A plain Activity serves as the context for the presenter and for ACache.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final LoginContract.MAccountView view = new LoginContract.MAccountView() {
        @Override
        public void onLoginSuccess(JSONObject json) {
            outcome[0] = "ok:" + json.optString("accountId");
        }

        @Override
        public void onLoginFaild(String msg) {
            outcome[0] = "failed:" + msg;
        }

        @Override
        public BasePresenter getPresenter(BaseView v, Activity a) {
            // The presenter is built directly in login, so the view never has to supply one.
            return null;
        }
    };

    private String login(String name, String password) {
        outcome[0] = null;
        new LoginAccountPresenter(view, activity).doLogin(name, password, true);
        waitFor(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void loginKeepsTheUsersDataForTheMainScreenAndARestartRefreshesIt() throws Exception {
        Accounts.Account demo = server.api(Accounts.class).byLogin(LoginApi.DEMO_LOGIN);
        // Logging in with the demo phone number returns the demo account id, so a phone works as
        // the login name.
        assertEquals("ok:" + demo.accountId, login(LoginApi.DEMO_PHONE, LoginApi.DEMO_PASSWORD));

        ACache cache = ACache.get(activity);
        assertEquals(demo.accountId, cache.getAsString("accId"));
        assertEquals("true", cache.getAsString("isLanding"));
        assertEquals(LoginApi.DEMO_PASSWORD, cache.getAsString("psw"));
        SpUtils sp = SpUtils.getInstance();
        // "project" holds a JSON array, and the first entry's projectName is checked; "menus"
        // holds groups with nested menus; "qrMenus" is a flat array.
        assertEquals("示例园区", new JSONArray(sp.getString("project", "")).getJSONObject(0).getString("projectName"));
        JSONObject group = new JSONArray(sp.getString("menus", "")).getJSONObject(0);
        assertEquals("20301", group.getJSONArray("menus").getJSONObject(0).getString("code"));
        assertEquals("20303", new JSONArray(sp.getString("qrMenus", "")).getJSONObject(0).getString("code"));
        assertEquals("zh", sp.getString("language", ""));
        // The token kept in UserBean must be the one the server recorded for this account.
        assertEquals(server.api(LoginApi.class).tokens.get(demo.accountId), UserBean.getInstance().getToken());
        // the user's row, written off the main thread, is what later starts read back
        waitFor(() -> new DataHelper(activity).query(DataHelper.NEW_TABLE_USER)
                && demo.accountId.equals(UserBean.getInstance().getAccountId()));
        assertEquals(LoginApi.DEMO_PHONE, UserBean.getInstance().getMobilephone());
        // the login name, the person's name, the 8-digit pass card the door code takes, no sex chosen yet
        assertEquals(LoginApi.DEMO_LOGIN, UserBean.getInstance().getLoginId());
        assertEquals("演示租户", UserBean.getInstance().getLoginName());
        assertEquals(demo.cardId, UserBean.getInstance().getQrId());
        // The card id must be exactly 8 characters, matching the comment above.
        assertEquals(8, demo.cardId.length());
        // The sex field comes back as an empty string, not null.
        assertEquals("", UserBean.getInstance().getSex());

        // The first token is kept so the refresh below can be shown to replace it.
        String firstToken = UserBean.getInstance().getToken();
        final String[] refreshed = new String[1];
        // Calls WelcomeModel's refresh directly; the callback records the returned loginId or the
        // failure message.
        new WelcomeModel().getRefreshUserData(demo.accountId, new OnBaseModelListener<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject json) {
                refreshed[0] = json.optString("loginId");
            }

            @Override
            public void onFaild(String msg) {
                refreshed[0] = "failed:" + msg;
            }
        });
        waitFor(() -> refreshed[0] != null);
        assertEquals(LoginApi.DEMO_LOGIN, refreshed[0]);
        // A successful refresh leaves UserBean with a different token from the one the login
        // issued.
        assertNotEquals(firstToken, UserBean.getInstance().getToken());
    }

    @Test
    public void wrongPasswordUnknownAccountAndEmptyNameAreRefused() {
        // A wrong password and an unknown account get the same message; an empty name gets its
        // own.
        assertEquals("failed:账号或密码错误", login(LoginApi.DEMO_LOGIN, "demo12345"));
        assertEquals("failed:账号或密码错误", login("nobody", LoginApi.DEMO_PASSWORD));
        assertEquals("failed:请输入账号", login("", LoginApi.DEMO_PASSWORD));
        // After the three refusals, no account id has been cached.
        assertNull(ACache.get(activity).getAsString("accId"));
    }
}
