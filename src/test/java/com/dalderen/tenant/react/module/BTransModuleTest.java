/*
 * Tests of BTransModule, the React bridge module. Push notices are stored through APP.mDaoSession,
 * then listed per account as a JSON string passed to a Callback, and deleted by row id.
 * openNativeView is checked to finish the activity that the React context holds as current.
 */
package com.dalderen.tenant.react.module;

import android.app.Activity;

import com.dalderen.tenant.AppTestBase;
import com.dalderen.tenant.base.APP;
import com.dalderen.tenant.bean.SystemPushNoticeBean;
import com.dalderen.tenant.function.door.acyivity.EnterDoorDialogActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BTransModuleTest extends AppTestBase {
    private final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final BTransModule module = new BTransModule(context);

    private long store(String accountId, String content) {
        SystemPushNoticeBean bean = new SystemPushNoticeBean();
        bean.setAccountId(accountId);
        bean.setContent(content);
        // The insert returns the new row's id, which the test later uses for deletion.
        return APP.mDaoSession.getSystemPushNoticeBeanDao().insert(bean);
    }

    private JsonArray list(String accountId) {
        final String[] json = new String[1];
        module.getPushNoticeList(accountId, new Callback() {
            @Override
            public void invoke(Object... args) {
                json[0] = (String) args[0];
            }
        });
        // The result is read right after the call, so this relies on the module calling the
        // callback before getPushNoticeList returns.
        return new JsonParser().parse(json[0]).getAsJsonArray();
    }

    @Test
    public void noticesAreListedByAccountAndDeletedById() {
        long first = store("1001", "工单已受理");
        store("1001", "访客已到达");
        store("1002", "别人的通知");

        JsonArray mine = list("1001");
        assertEquals(2, mine.size());
        assertEquals("1001", mine.get(0).getAsJsonObject().get("accountId").getAsString());
        assertEquals(1, list("1002").size());

        // The row id is passed as a string. Only that notice goes, and the other account's notice
        // is unaffected.
        module.deletePushNotice(String.valueOf(first));
        mine = list("1001");
        assertEquals(1, mine.size());
        assertEquals("访客已到达", mine.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals(1, list("1002").size());
    }

    @Test
    public void openNativeViewClosesTheReactScreen() {
        Activity bill = Robolectric.buildActivity(EnterDoorDialogActivity.class).setup().get();
        // onHostResume makes this activity the context's current one, which openNativeView acts
        // on.
        context.onHostResume(bill);
        module.openNativeView("BILL");
        assertTrue(bill.isFinishing());

        // Any other name closes the screen on top of the app's stack.
        Activity top = Robolectric.buildActivity(EnterDoorDialogActivity.class).setup().get();
        context.onHostResume(top);
        module.openNativeView("finishiNative");
        assertTrue(top.isFinishing());
    }
}
