/*
 * Base class for the visitor tests. Before each test it creates an account in the fake backend,
 * puts its id where the app reads the logged-in user, and keeps the VisitorApi for checking and
 * editing backend state. post sends a request through the app's own RequestNetwork and blocks
 * until it succeeds, turning a failure into an AssertionError. The other helpers read view text
 * and pass a picker screen's result back to the screen that started it.
 */
package com.dalderen.tenant.function.visitor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.VisitorApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.net.APIProxy;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.net.OnNetRequestListener;
import com.dalderen.tenant.net.RequestNetwork;
import com.dalderen.tenant.utils.cache.ACache;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/** A logged-in user (as the login screen leaves it) against the visitor endpoints. */
public abstract class VisitorTestBase extends AppTestBase {
    protected Accounts.Account account;
    protected VisitorApi visitors;

    @Before
    public void login() {
        account = server.api(Accounts.class).add("li", "13900000000", "e14fcd72fc01736928c70c08a0328de5");
        UserBean.getInstance().setAccountId(account.accountId);
        // The id goes both into the UserBean singleton and into ACache under "accId".
        ACache.get(RuntimeEnvironment.getApplication()).put("accId", account.accountId);
        visitors = server.api(VisitorApi.class);
    }

    /** Saves a visitor as the app's new-visitor screen does, and waits for the answer. */
    protected void saveVisitor(String name, String phone) {
        post(ConstantNet.INVITATION_VISITORS, "accountId", account.accountId, "name", name, "phone", phone, "company", "");
    }

    protected void post(String url, String... params) {
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read.
        final boolean[] done = new boolean[1];
        RequestNetwork.postRequest("test", url, APIProxy.paramsToMap(params), new OnNetRequestListener() {
            @Override
            public void onSuccess(String tag, String data) {
                done[0] = true;
            }

            @Override
            public void onFaild(String tag, String msg) {
                // A failed request is not ignored; it surfaces as an assertion error carrying the
                // backend's message.
                throw new AssertionError(msg);
            }
        });
        // The call blocks until the success callback has run, so the posted data exists before the
        // test continues.
        waitFor(() -> done[0]);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The screen that the activity started for a result; the intent it was started with. */
    protected static ShadowActivity.IntentForResult started(Activity activity) {
        // Each call consumes the next recorded start, so calls have to follow the order in which
        // the screen started its pickers.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands the child's result back to the activity that started it. */
    protected static void returnResult(Activity parent, ShadowActivity.IntentForResult request, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        Intent data = shadow.getResultIntent();
        // The result goes to onActivityResult of the parent screen, matched to the request made
        // with that intent.
        shadowOf(parent).receiveResult(request.intent, shadow.getResultCode(), data);
    }
}
