/*
 * Shared setup for the door tests: it logs in a fresh account the way the login screen would and
 * finds rows by the text they show. `logIn` creates the account on the test server and writes its
 * id and card to the `UserBean` singleton and its id to the `ACache` under "accId", where the
 * screens read them. `rowWithText` searches a list's rows depth-first for an exact text match.
 * `nextStarted` takes the next intent an activity started.
 */
package com.dalderen.tenant.function.door;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.utils.cache.ACache;
import com.dalderen.tenant.utils.other.MacConfirm;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Logs a fresh account in as the login screen does, and finds what the screens show. */
abstract class DoorTestBase extends AppTestBase {
    /**
     * Set by `logIn` and null until it runs.
     */
    protected Accounts.Account account;

    protected void logIn() {
        // The name gets a suffix of `nanoTime % 100000`, so each run gets a fresh name. For
        // example, 123456789012 gives "tenant89012". The password is stored as the MD5 of
        // "123456", the same hashing `MacConfirm` applies.
        account = server.api(Accounts.class).add("tenant" + System.nanoTime() % 100000, "13800000001", MacConfirm.MD5("123456"));
        UserBean.getInstance().setAccountId(account.accountId);
        UserBean.getInstance().setQrId(account.cardId);
        ACache.get(RuntimeEnvironment.getApplication()).put("accId", account.accountId);
    }

    /** The direct child of the list (a row) that shows the text somewhere inside it, or null. */
    protected static View rowWithText(ViewGroup list, String text) {
        // Only rows that are already attached count, which is why callers wait until the wanted
        // row appears.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Recurses depth-first through nested groups. The match is on the whole text, so "A座" does not
     * match "A座大堂".
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent from the queue, so repeated calls return each started
        // intent in turn and null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }
}
