/*
 * Robolectric tests that drive the order-dispatch screen, a non-dispatcher's attempt to send, and
 * the return dialog against the backend and accounts inherited from BbgjTestBase. The order
 * JsonObject returned by the backend is what the tests later inspect, so changes made by the
 * server show up on it directly. `open` clears a static selection before it starts the screen, and
 * `pick` waits until the staff list has loaded before it taps a row, so the tests must call them
 * in that order.
 */
package com.dalderen.tenant.function.bbgj.orders;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.tenant.widgets.BoHuiDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaitOrderTest extends BbgjTestBase {

    private WaitOrderActivity open(JsonObject order) {
        // The field is static, so a pick made in an earlier test or activity would survive and let
        // "send" go through without the "choose staff" toast.
        WaitOrderActivity.bpaccountId = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitOrderActivity.class)
                .putExtra("serverId", order.get("serverId").getAsString());
        // `setup()` runs the activity through create, start and resume, which starts the staff
        // list loading from the server.
        return Robolectric.buildActivity(WaitOrderActivity.class, intent).setup().get();
    }

    /** Taps the staff row showing the name, as the user picks whom to send the order to. */
    private void pick(WaitOrderActivity activity, String name) {
        ListView list = activity.findViewById(R.id.waitorder_listView);
        // The list fills asynchronously. Waiting for exactly three rows means the whole staff list
        // has arrived before any row is searched.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built straight from the adapter rather than taken from laid-out
            // children. A click on such a detached row reaches only a listener set on the row view
            // itself, not the list's item listener.
            android.view.View row = adapter.getView(i, null, list);
            // Every row whose name matches exactly is clicked, because the loop does not stop at
            // the first hit.
            if (name.equals(((TextView) row.findViewById(R.id.tv_user_name)).getText().toString())) {
                row.performClick();
            }
        }
    }

    @Test
    public void dispatchesTheOrderToTheChosenHousekeeper() {
        JsonObject order = orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        WaitOrderActivity activity = open(order);
        ListView list = activity.findViewById(R.id.waitorder_listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // Nothing is picked yet, so the screen refuses at once with a toast, and the toast can be
        // checked without waiting.
        activity.findViewById(R.id.waitorder_send).performClick();
        assertEquals("请选择被派单人员", ShadowToast.getTextOfLatestToast());

        pick(activity, "worker");
        activity.findViewById(R.id.waitorder_send).performClick();
        // The screen finishes only after the server accepts the dispatch, so this waits for the
        // network round trip.
        waitFor(activity::isFinishing);
        assertEquals("派单成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The backend updates this same order object: status "04", the picked worker as assignee,
        // and boss as the sender.
        assertEquals("04", order.get("statusCode").getAsString());
        assertEquals(worker.accountId, order.get("bpAccountId").getAsString());
        assertEquals(boss.accountId, order.get("pdAccountId").getAsString());
    }

    @Test
    public void onlyADispatcherSends() {
        JsonObject order = orders.addOrder("p1", tenant, "02", "B座202", "打扫走廊");
        // Logged in as worker, the sender is not a dispatcher, so the server refuses even though a
        // staff member is picked.
        logIn(worker);
        WaitOrderActivity activity = open(order);
        pick(activity, "boss");
        activity.findViewById(R.id.waitorder_send).performClick();
        waitFor(() -> "派单失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The third argument of `addOrder` is the status. The failed send leaves it at "02".
        assertEquals("02", order.get("statusCode").getAsString());

    }

    @Test
    public void rejectDialogRefusesAMissingReason() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        BoHuiDialog dialog = new BoHuiDialog(activity);
        // A one-element array lets the lambda count confirm calls, since a lambda may only capture
        // effectively final locals.
        int[] confirmed = new int[1];
        dialog.setOnConfirm(v -> confirmed[0]++);
        // The dialog shows itself on construction, so its views are reached through the window of
        // the latest shown dialog.
        android.view.Window window = ShadowAlertDialog.getLatestDialog().getWindow();
        EditText reason = window.findViewById(R.id.edt_yuanyin);
        EditText advice = window.findViewById(R.id.edt_jianyi);

        // The first tap has both fields empty and the second has only the reason filled. The
        // assertions below show that neither tap confirms.
        window.findViewById(R.id.btn_ok).performClick();
        reason.setText("不属于物业范围");
        window.findViewById(R.id.btn_ok).performClick();
        assertEquals(0, confirmed[0]);
        assertEquals("请完善退回信息", ShadowToast.getTextOfLatestToast());

        advice.setText("请联系业主自行处理");
        // Only with both reason and advice filled does confirm run, and then exactly once.
        window.findViewById(R.id.btn_ok).performClick();
        assertEquals(1, confirmed[0]);
        assertEquals("不属于物业范围", dialog.getYuanYin());
        // Confirming does not dismiss the dialog, so closing it is left to whoever handles
        // confirm.
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
    }
}
