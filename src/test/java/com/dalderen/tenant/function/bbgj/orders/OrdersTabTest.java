/*
 * Works the three-tab work order screen against the test backend. It is opened with a project bean
 * shaped as the notice screen sends it, plus a jd flag that the tests vary for a viewer who may or
 * may not take orders. Helpers find each tab's fragment by its ViewPager tag, read rows through
 * the wrapped adapter, pull to refresh and confirm dialogs. The tests reject an order; take a
 * tenant's request from creation through taking, completion and rating; reuse a row view across
 * orders in different states; and check that the tabs survive recreation and that a reload without
 * a network stops.
 */
package com.dalderen.tenant.function.bbgj.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.PropertyApi;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersCompletedTimeDialog;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.WaitOrderActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.dalderen.tenant.function.property.activity.CreatePropertyServeActivity;
import com.dalderen.tenant.function.property.activity.PropertyRatedActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work orders by tab: rows, their buttons and the moves they make (pending: OrdersTabActivity is a cycle file). */
public class OrdersTabTest extends BbgjTestBase {

    /** The project row of the order notices, as OrdersNoticeDotItemActivity passes it on. */
    private OrdersNoticeItemBean project(String jd) {
        // Parsing JSON gives the bean the same fields the notice screen passes: p1 with pd 1, the
        // given jd and two bill types.
        return new Gson().fromJson("{\"projectId\":\"p1\",\"projectName\":\"大德人大厦\",\"pd\":\"1\",\"jd\":\"" + jd
                + "\",\"waitCount\":\"1\",\"receivedCount\":\"0\",\"completeCount\":\"0\","
                + "\"billTypeList\":[{\"typeId\":\"01\",\"typeName\":\"工程类\"},{\"typeId\":\"02\",\"typeName\":\"保洁类\"}]}",
                OrdersNoticeItemBean.class);
    }

    private OrdersTabActivity open(String jd) {
        return start(jd).get();
    }

    private ActivityController<OrdersTabActivity> start(String jd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrdersTabActivity.class)
                .putExtra("data", project(jd)).putExtra("stateType", 1);
        // setup takes the activity through create, start and resume; start returns the controller
        // so a test can recreate the activity.
        return Robolectric.buildActivity(OrdersTabActivity.class, intent).setup();
    }

    /** Runs until no loading dialog shows: each of the three tabs opens one for its load. */
    private void loaded() {
        // Every dialog shown so far is checked, not only the latest, because the three tabs'
        // dialogs may close in any order.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static Fragment page(OrdersTabActivity activity, int position) {
        // The android:switcher:<pager id>:<position> tag is the one FragmentPagerAdapter gives its
        // pages; the lookup is null for a tab that was never created.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The rows of a tab's list, without the load-more footer. */
    private static ListAdapter rows(OrdersTabActivity activity, int position) {
        ListView list = page(activity, position).getView().findViewById(android.R.id.list);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(OrdersTabActivity activity, int position, int index) {
        ListView list = page(activity, position).getView().findViewById(android.R.id.list);
        // Builds a fresh view for the index instead of reading a child, so it works whether or not
        // the list has laid out.
        return rows(activity, position).getView(index, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Pull to refresh, as the user reloads a tab, and wait for the reload's answer: the tab keeps its
     * earlier rows until then, so their count alone may already be the one expected.
     */
    private void pull(OrdersTabActivity activity, int position) {
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) page(activity, position)).onRefresh();
        // The dialog is taken right after onRefresh, so the wait is on this reload's dialog and
        // not on an earlier one already closed.
        Dialog loading = ShadowDialog.getLatestDialog(); // "正在获取数据中...", closed by the answer
        waitFor(() -> !loading.isShowing());
    }

    /** Confirms the latest MyAlertDialog. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_set_popwindow_confirm).performClick();
    }

    @Test
    public void aRejectedOrderMovesFromWaitingToDone() {
        JsonObject order = orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        OrdersTabActivity activity = open("1");
        waitFor(() -> rows(activity, 0).getCount() == 1);
        View row = row(activity, 0, 0);
        assertEquals("水管漏水", text(row, R.id.tv_content));
        assertEquals("发起人:tenant", text(row, R.id.tv_name));
        assertEquals("派单", text(row, R.id.btn_paidan));

        // The button opens a dialog whose reason and suggestion fields are filled before btn_ok
        // sends them.
        row.findViewById(R.id.btn_bohui).performClick();
        android.view.Window dialog = ShadowDialog.getLatestDialog().getWindow();
        ((EditText) dialog.findViewById(R.id.edt_yuanyin)).setText("不属于物业范围");
        ((EditText) dialog.findViewById(R.id.edt_jianyi)).setText("请联系业主自行处理");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "退回工单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(activity, 0).getCount() == 0);
        // The backend record gets statusCode 10, the reason as solution and the housekeeper's name
        // as parameter, and the row leaves the first tab.
        assertEquals("10", order.get("statusCode").getAsString());
        assertEquals("不属于物业范围", order.get("solution").getAsString());
        assertEquals("boss", order.get("parameter").getAsString()); // the name the tenant's 已完成 row shows

        // The third tab is pulled so its rows include the rejected order, shown as completed by
        // boss.
        pull(activity, 2);
        waitFor(() -> rows(activity, 2).getCount() == 1);
        assertEquals("完成人:boss", text(row(activity, 2, 0), R.id.tv_name));
    }

    @Test
    public void aTenantsRequestIsTakenCompletedAndRatedOrAnOrderRecalledAsItsStateAllows() {
        // The tenant asks on the property screen; the request waits in the housekeeper's first tab.
        logIn(tenant);
        CreatePropertyServeActivity create = Robolectric.buildActivity(CreatePropertyServeActivity.class).setup().get();
        // The create screen opens with a loading dialog, so the form is filled only after it
        // closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        create.findViewById(R.id.ll_serve_type).performClick();
        // The type picker's result is delivered by hand: an AddressBean built from "0" and 工程类.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("AddressBean", new AddressBean("0", "工程类", "")));
        int[] fields = {R.id.edt_name, R.id.edt_phone, R.id.edt_room_num, R.id.edt_serve_title, R.id.edt_serve_content};
        String[] values = {"李娜", tenant.phone, "1201", "灯不亮", "走廊的灯不亮"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) create.findViewById(fields[i])).setText(values[i]);
        }
        create.findViewById(R.id.btn_confirm).performClick();
        waitFor(create::isFinishing);
        // The new request is the first service record the property backend holds; the test reads
        // its fields as the order moves on.
        JsonObject order = server.api(PropertyApi.class).services.get(0);
        logIn(boss);
        OrdersTabActivity activity = open("1");
        waitFor(() -> rows(activity, 0).getCount() == 1);
        assertEquals("灯不亮", text(row(activity, 0, 0), R.id.tv_content));
        // The row names the contact typed into the form, not the account that made the request.
        assertEquals("发起人:李娜", text(row(activity, 0, 0), R.id.tv_name));

        // 接单 opens the completion time screen; taking the order moves it to the second tab.
        row(activity, 0, 0).findViewById(R.id.btn_jiedan).performClick();
        Intent take = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(order.get("serverId").getAsString(), take.getStringExtra("serverId"));
        OrdersCompletedTimeDialog time = Robolectric.buildActivity(OrdersCompletedTimeDialog.class, take).setup().get();
        time.findViewById(R.id.wheelview_tv_ok).performClick();
        waitFor(time::isFinishing);
        // Confirming the time alone already sets the record to 06, before the tab screen hears of
        // it.
        assertEquals("06", order.get("statusCode").getAsString());

        // Taking it again is refused and the screen stays.
        OrdersCompletedTimeDialog again = Robolectric.buildActivity(OrdersCompletedTimeDialog.class, take).setup().get();
        again.findViewById(R.id.wheelview_tv_ok).performClick();
        waitFor(() -> "工单已接单,不能接单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());

        // The taking screen's result reloads the lists, with no pull.
        shadowOf(activity).receiveResult(take, Activity.RESULT_OK, null);
        // RESULT_OK reloads the tabs: the order leaves the first tab and shows in the second, with
        // boss as taker and 完成 on its button.
        waitFor(() -> rows(activity, 0).getCount() == 0 && rows(activity, 1).getCount() == 1);
        View running = row(activity, 1, 0);
        assertEquals("接单人:boss", text(running, R.id.tv_name));
        assertEquals("完成", ((Button) running.findViewById(R.id.btn_jiedan)).getText().toString());
        running.findViewById(R.id.btn_jiedan).performClick();
        confirm();
        // After the confirmation the toast reports the completion and the row leaves the second
        // tab; the record is then 07.
        waitFor(() -> "完成工单成功".equals(ShadowToast.getTextOfLatestToast()) && rows(activity, 1).getCount() == 0);
        assertEquals("07", order.get("statusCode").getAsString());
        // realservertime must not be earlier than monadtime; they are compared as strings, so both
        // need the same format for this to hold.
        assertTrue(order.get("realservertime").getAsString().compareTo(order.get("monadtime").getAsString()) >= 0);

        // The tenant's detail names who did it and offers the rating, which the tenant gives.
        logIn(tenant);
        Intent intent = new Intent().putExtra("serverId", order.get("serverId").getAsString());
        PropertyServiceDetailsActivty detail = Robolectric.buildActivity(PropertyServiceDetailsActivty.class, intent).setup().get();
        View shown = detail.getWindow().getDecorView();
        // Once the order is done, the tenant's detail offers 马上评价 on its button and names boss in
        // the first feedback line.
        waitFor(() -> "马上评价".equals(text(shown, R.id.btn_next_step)));
        assertEquals("boss", text(shown, R.id.tv_feedback_content0));
        detail.findViewById(R.id.btn_next_step).performClick();
        Intent rating = shadowOf(detail).getNextStartedActivity();
        PropertyRatedActivity rate = Robolectric.buildActivity(PropertyRatedActivity.class, rating).setup().get();
        // The rating screen shows the taker's name before confirming; confirming moves the record
        // to 08.
        waitFor(() -> "boss".equals(text(rate.getWindow().getDecorView(), R.id.tv_rated_name)));
        rate.findViewById(R.id.btn_confirm).performClick();
        waitFor(rate::isFinishing);
        assertEquals("08", order.get("statusCode").getAsString());
        logIn(boss);

        // An order boss sent to worker offers boss 撤回, which puts it back to waiting.
        JsonObject sent = orders.addOrder("p1", tenant, "02", "B座202", "打扫走廊");
        sent.addProperty("statusCode", "04");
        sent.addProperty("type", "待接单");
        sent.addProperty("pdAccountId", boss.accountId);
        sent.addProperty("bpAccountId", worker.accountId);
        // The order goes straight into the backend, so the first tab is pulled to load it.
        pull(activity, 0);
        waitFor(() -> rows(activity, 0).getCount() == 1);
        View dispatched = row(activity, 0, 0);
        // Because boss, the viewer, dispatched it, the row names worker as 被指派人 and the button
        // reads 撤回.
        assertEquals("被指派人:worker", text(dispatched, R.id.tv_name));
        assertEquals("撤回", text(dispatched, R.id.btn_paidan));
        dispatched.findViewById(R.id.btn_paidan).performClick();
        confirm();
        waitFor(() -> "撤回工单成功".equals(ShadowToast.getTextOfLatestToast()));
        // The recall puts the order back to 02.
        assertEquals("02", sent.get("statusCode").getAsString());
    }

    @Test
    public void aRecycledRowOffersDispatchToOneWhoMayDispatchButNotTake() {
        JsonObject waiting = orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        Accounts.Account chief = server.api(Accounts.class).add("chief", "13800000005", "x");
        orders.addStaff("p1", chief, true, true);
        JsonObject sent = orders.addOrder("p1", tenant, "02", "B座202", "打扫走廊");
        sent.addProperty("statusCode", "04");
        sent.addProperty("type", "待接单");
        sent.addProperty("pdAccountId", chief.accountId);
        sent.addProperty("bpAccountId", boss.accountId);
        // jd 0 opens the screen as for a viewer who may not take orders.
        OrdersTabActivity activity = open("0");
        waitFor(() -> rows(activity, 0).getCount() == 2);
        View row = row(activity, 0, 0);
        assertEquals("派单人:chief", text(row, R.id.tv_name));
        // An order chief sent to boss shows chief as 派单人 and hides the dispatch button.
        assertEquals(View.GONE, row.findViewById(R.id.btn_paidan).getVisibility());

        // The list scrolls and the same row view shows the waiting order.
        View reused = rows(activity, 0).getView(1, row, page(activity, 0).getView().findViewById(android.R.id.list));
        assertEquals("发起人:tenant", text(reused, R.id.tv_name));
        assertEquals(View.VISIBLE, reused.findViewById(R.id.btn_paidan).getVisibility());
        reused.findViewById(R.id.btn_paidan).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WaitOrderActivity.class.getName(), pick.getComponent().getClassName());
        // Dispatch starts WaitOrderActivity for a result, with the waiting order's serverId.
        assertEquals(waiting.get("serverId").getAsString(), pick.getStringExtra("serverId"));
    }

    @Test
    public void theTabsOutliveARecreationAndAReloadWithoutNetworkEnds() {
        orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        ActivityController<OrdersTabActivity> controller = start("1");
        loaded();
        // recreate replaces the activity. The tabs must come back and load their rows in the new
        // instance.
        OrdersTabActivity activity = controller.recreate().get();
        waitFor(() -> rows(activity, 0).getCount() == 1);
        loaded();
        activity.findViewById(R.id.img_btn_types).performClick(); // the type filter reloads the three tabs
        loaded();
        assertEquals(1, rows(activity, 0).getCount());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, onRefresh shows the no-network toast, opens no loading dialog
        // and turns off the spinner.
        shadowOf(network).setActiveNetworkInfo(null);
        SwipeRefreshLayout pulled = page(activity, 0).getView().findViewById(R.id.listView);
        // The spinner is turned on by hand, as a pull would, so the assertion below shows that
        // onRefresh turns it off.
        pulled.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) page(activity, 0)).onRefresh();
        assertEquals("无网络连接,请稍后再试...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(pulled.isRefreshing());
    }
}
