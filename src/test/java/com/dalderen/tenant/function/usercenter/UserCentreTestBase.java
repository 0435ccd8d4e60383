/*
 * Base for the user centre tests. login() registers a tenant on the test server and fills UserBean
 * as the app's login does. start() runs an activity through setup, and type, text and waitForToast
 * write and read views. Tests call login() before any screen that needs an account, and account
 * stays null until then.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.UserApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.utils.other.MacConfirm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A logged-in tenant, set up as the app's login does, and small helpers for driving the screens. */
public abstract class UserCentreTestBase extends AppTestBase {
    protected Accounts.Account account;

    protected void login() {
        // The password is stored as its MD5 hash; other tests add accounts the same way.
        account = server.api(Accounts.class).add("tenant01", "13800000001", MacConfirm.MD5("oldpass123"));
        UserBean user = UserBean.getInstance();
        user.setAccountId(account.accountId);
        user.setLoginId(account.loginName);
        user.setMobilephone(account.phone);
        user.setSn("sn-test");
        // Sex and companies are cleared so each test starts with none and sets its own.
        user.setSex("");
        user.setCompanies(null);
    }

    protected UserApi userApi() {
        return server.api(UserApi.class);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // first loads have begun before the test touches it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void waitForToast(final String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // An AssertionError from waitFor is rethrown naming the expected toast and the last
            // one shown, keeping the original as its cause.
            throw new AssertionError("expected toast " + text + ", last shown: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }
}
