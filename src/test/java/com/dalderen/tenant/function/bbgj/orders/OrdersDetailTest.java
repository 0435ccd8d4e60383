/*
 * Drives the work order detail screen against the test backend, opened with the order's serverId
 * and the pd and jd flags. The tests take an order from waiting, through taking it with a
 * completion time, to done; recall a dispatched order; send an unknown id to the error screen; and
 * check what a housekeeper who may dispatch but not take is offered. Steps that leave the screen
 * are checked through the intents Robolectric records, and confirmations through the latest
 * dialog's confirm button.
 */
package com.dalderen.tenant.function.bbgj.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.base.ErrorActivity;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersCompletedTimeDialog;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersDetailActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail page and its steps (pending: OrdersDetailActivity is a cycle file). */
public class OrdersDetailTest extends BbgjTestBase {

    private OrdersDetailActivity open(String serverId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class)
                .putExtra("serverId", serverId).putExtra("pd", "1").putExtra("jd", "1");
        return Robolectric.buildActivity(OrdersDetailActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderIsTakenWithATimeThenCompleted() {
        JsonObject order = orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        OrdersDetailActivity activity = open(order.get("serverId").getAsString());
        // The test waits for the scroll view to show before reading texts, so those texts come
        // from the loaded order.
        waitFor(() -> activity.findViewById(R.id.order_scrollview).getVisibility() == View.VISIBLE);
        assertEquals("水管漏水", text(activity, R.id.or_content));
        assertEquals("单号:" + order.get("billCode").getAsString(), text(activity, R.id.pro_server_odd_tv));
        assertEquals("待接单", text(activity, R.id.or_type));
        // A waiting order offers 派单 on the send button, and a click starts WaitOrderActivity
        // without asking for a result.
        assertEquals("派单", text(activity, R.id.orderdetails_send_bt));

        activity.findViewById(R.id.orderdetails_send_bt).performClick();
        assertEquals(WaitOrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.orderdetails_join_bt).performClick();
        // The join button starts the completion time screen for a result. The test builds that
        // screen from the same intent and confirms the wheel as it stands.
        Intent take = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(OrdersCompletedTimeDialog.class.getName(), take.getComponent().getClassName());
        OrdersCompletedTimeDialog time = Robolectric.buildActivity(OrdersCompletedTimeDialog.class, take).setup().get();
        time.findViewById(R.id.wheelview_tv_ok).performClick();
        waitFor(time::isFinishing);
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        // The detail hears of the take only through this result, which the test delivers by hand;
        // after it the detail shows the order in progress, with boss as taker.
        shadowOf(activity).receiveResult(take, Activity.RESULT_OK, null);
        waitFor(() -> "进行中".equals(text(activity, R.id.or_type)));
        assertEquals("boss", text(activity, R.id.or_yuorder_content));
        // The expected time shown is the record's preservertime.
        assertEquals(order.get("preservertime").getAsString(), text(activity, R.id.or_yutime));
        assertEquals("完成", text(activity, R.id.orderdetails_join_bt));

        activity.findViewById(R.id.orderdetails_join_bt).performClick();
        // Completing asks for confirmation first. Its confirm button sends the request, after
        // which the screen finishes with RESULT_OK and the record's statusCode is 07.
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(activity::isFinishing);
        assertEquals("07", order.get("statusCode").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aSentOrderIsRevokedAndAMissingOneShowsTheErrorPage() {
        JsonObject order = orders.addOrder("p1", tenant, "02", "B座202", "打扫走廊");
        // statusCode 04 with boss as pdAccountId and worker as bpAccountId makes a dispatched
        // order, for which the send button reads 撤回.
        order.addProperty("statusCode", "04");
        order.addProperty("type", "待接单");
        order.addProperty("pdAccountId", boss.accountId);
        order.addProperty("bpAccountId", worker.accountId);
        OrdersDetailActivity activity = open(order.get("serverId").getAsString());
        waitFor(() -> "撤回".equals(text(activity, R.id.orderdetails_send_bt)));
        activity.findViewById(R.id.orderdetails_send_bt).performClick();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(activity::isFinishing);
        // The recall puts statusCode back to 02.
        assertEquals("02", order.get("statusCode").getAsString());

        // An unknown serverId makes the screen finish and start ErrorActivity.
        OrdersDetailActivity missing = open("none");
        waitFor(missing::isFinishing);
        assertEquals(ErrorActivity.class.getName(), shadowOf(missing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHousekeeperWhoMayDispatchButNotTakeSendsAndRecalls() {
        Accounts.Account sender = server.api(Accounts.class).add("sender", "13800000004", "x");
        // The flags true and false let sender dispatch but not take, the opposite of worker.
        orders.addStaff("p1", sender, true, false);
        logIn(sender);
        JsonObject waiting = orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        JsonObject assigned = orders.addOrder("p1", tenant, "02", "B座202", "打扫走廊");
        assigned.addProperty("statusCode", "03");
        assigned.addProperty("type", "待接单");
        assigned.addProperty("pdAccountId", sender.accountId);
        assigned.addProperty("bpAccountId", worker.accountId);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersDetailActivity.class)
                .putExtra("serverId", waiting.get("serverId").getAsString()).putExtra("pd", "1").putExtra("jd", "0");
        OrdersDetailActivity send = Robolectric.buildActivity(OrdersDetailActivity.class, intent).setup().get();
        waitFor(() -> send.findViewById(R.id.order_scrollview).getVisibility() == View.VISIBLE);
        send.findViewById(R.id.orderdetails_send_bt).performClick();
        assertEquals(WaitOrderActivity.class.getName(), shadowOf(send).getNextStartedActivity().getComponent().getClassName());

        // Only serverId is replaced on the reused intent, so pd and jd stay 1 and 0.
        intent.putExtra("serverId", assigned.get("serverId").getAsString());
        OrdersDetailActivity recall = Robolectric.buildActivity(OrdersDetailActivity.class, intent).setup().get();
        waitFor(() -> "撤回".equals(text(recall, R.id.orderdetails_send_bt)));
        recall.findViewById(R.id.orderdetails_send_bt).performClick();
        // For the dispatched order no screen starts. A confirmation dialog asks whether to recall
        // the order instead.
        assertNull(shadowOf(recall).getNextStartedActivity());
        assertEquals("确定撤回工单？", ((TextView) ShadowDialog.getLatestDialog().getWindow()
                .findViewById(R.id.tv_dialog_content)).getText().toString());
    }
}
