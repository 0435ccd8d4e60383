/*
 * Drives the complaint and suggestion screens end to end against the in-test server. form() fills
 * the new-complaint form through its type and object pickers, and listScreen() replaces the list
 * endpoint with a paged fake. The tests then file, list, answer and reject complaints. The answer
 * field is shared between the test thread and that fake endpoint and decides, per request, whether
 * a load succeeds, fails or returns data that does not parse. Every test logs in first, directly
 * or through listScreen, because the screens read the tenant from UserBean.
 */
package com.dalderen.tenant.function.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.Accounts;
import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.backend.OrdersApi;
import com.dalderen.tenant.base.UserBean;
import com.dalderen.tenant.bean.AddressBean;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsDetailActivity;
import com.dalderen.tenant.function.usercenter.activity.ComplaintsSuggestionDetailActivity;
import com.dalderen.tenant.function.usercenter.activity.NewComplaintsAndSuggestionActivity;
import com.dalderen.tenant.function.usercenter.activity.ServerSuggestionActivity;
import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ComplaintsTest extends UserCentreTestBase {
    /** Opens the form and picks the type and the object as the pickers would hand them back. */
    @SuppressWarnings("unchecked")
    private NewComplaintsAndSuggestionActivity form(String type) {
        NewComplaintsAndSuggestionActivity form = start(NewComplaintsAndSuggestionActivity.class, new Intent());
        form.findViewById(R.id.tv_type).performClick();
        Intent typePicker = shadowOf(form).getNextStartedActivity();
        // The type picker is opened with a false "type" extra; asserting it pins how the form asks
        // for the type.
        assertFalse(typePicker.getBooleanExtra("type", true));
        shadowOf(form).receiveResult(typePicker, Activity.RESULT_OK, new Intent().putExtra("data", type));
        // the objects arrive from the server; until then a tap opens nothing
        waitFor(() -> {
            form.findViewById(R.id.tv_project).performClick();
            // peek leaves the started intent in place so getNextStartedActivity below can take it;
            // a click made before the objects arrive starts nothing, so the loop keeps clicking
            // until one does.
            return shadowOf(form).peekNextStartedActivity() != null;
        });
        Intent orgPicker = shadowOf(form).getNextStartedActivity();
        // The object picker receives the server's objects as a serializable list. The test expects
        // exactly two and returns the second, which later shows as the project text and as orgId
        // on the saved record.
        List<AddressBean> orgs = (List<AddressBean>) orgPicker.getSerializableExtra("list");
        assertEquals(2, orgs.size());
        shadowOf(form).receiveResult(orgPicker, Activity.RESULT_OK, new Intent().putExtra("AddressBean", orgs.get(1)));
        return form;
    }

    private static Adapter adapterOf(ListView list) {
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, whose
        // count includes those views; unwrapping leaves the data rows only, so counts such as 10
        // and 25 below hold.
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    @Test
    public void filesAComplaintThenListsAndShowsIt() {
        login();
        NewComplaintsAndSuggestionActivity form = form("投诉");
        assertEquals("大厦前台", text(form, R.id.tv_project));
        type(form, R.id.edt_content, "前台晚上无人值守");
        form.findViewById(R.id.btn_confirm).performClick();
        // Submitting is asynchronous: the form finishes with RESULT_OK only after the server has
        // answered.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The stored record carries infoType "01" for the type chosen in form() and the id of the
        // second object; its complaintId links the three screens opened below.
        JsonObject saved = server.api(OrdersApi.class).complaints.get(0);
        assertEquals("01", saved.get("infoType").getAsString());
        assertEquals("20002", saved.get("orgId").getAsString());
        String id = saved.get("complaintId").getAsString();

        ServerSuggestionActivity screen = start(ServerSuggestionActivity.class, new Intent());
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The list loads asynchronously, and its adapter may still be null on the first checks.
        waitFor(() -> adapterOf(list) != null && adapterOf(list).getCount() == 1);
        TextView content = (TextView) adapterOf(list).getView(0, null, list).findViewById(R.id.adp_com_content_tv);
        assertEquals("前台晚上无人值守", content.getText().toString());
        // The suggestion tab leaves out the one complaint, so the count drops to 0.
        screen.findViewById(R.id.tv_suggestion).performClick();
        waitFor(() -> adapterOf(list).getCount() == 0);

        Activity detail = start(ComplaintsSuggestionDetailActivity.class, new Intent().putExtra("complaintId", id));
        waitFor(() -> text(detail, R.id.ac_details_com_content_tv).equals("前台晚上无人值守"));
        assertEquals("投诉", text(detail, R.id.ac_details_com_type_tv));
        assertEquals("待回复", text(detail, R.id.ac_details_com_status_tv));
        assertTrue(text(detail, R.id.ac_details_com_title_tv).startsWith("TS"));

        // A housekeeper of the org's project answers it on the housekeeper's detail; the tenant reads the reply.
        Accounts.Account boss = server.api(Accounts.class).add("boss", "13800000009", "x");
        // The new account is made staff of project "p1" with both flags on, then set as the
        // current account in UserBean, because the screens take the account from there.
        server.api(OrdersApi.class).addStaff("p1", boss, true, true);
        UserBean.getInstance().setAccountId(boss.accountId);
        ComplaintsDetailActivity answer = start(ComplaintsDetailActivity.class, new Intent().putExtra("complaintId", id));
        waitFor(() -> text(answer, R.id.ac_details_com_content_tv).equals("前台晚上无人值守"));
        // The housekeeper view labels the sender with the tenant's login name followed by the
        // object's name in parentheses.
        assertEquals("tenant01(大厦前台)", text(answer, R.id.ac_details_com_name_tv));
        type(answer, R.id.ac_details_com_con_ed, "已安排夜间值班");
        answer.findViewById(R.id.ac_details_com_send_bt).performClick();
        waitFor(answer::isFinishing);
        // The tenant's id is restored before the tenant detail is reopened, so the reply is read
        // as the tenant sees it.
        UserBean.getInstance().setAccountId(account.accountId);
        Activity replied = start(ComplaintsSuggestionDetailActivity.class, new Intent().putExtra("complaintId", id));
        waitFor(() -> text(replied, R.id.ac_details_com_content_ytv).equals("已安排夜间值班"));
        assertEquals("boss", text(replied, R.id.ac_details_com_name_ytv));
        // The block holding the reply must be visible, not just filled.
        assertEquals(View.VISIBLE, replied.findViewById(R.id.ac_details_com_lin).getVisibility());
    }

    /** What the list endpoint answers: "ok", a refusal ("fail") or data that doesn't parse ("bad"). */
    private volatile String answer = "ok";

    /** Serves 25 rows a tab, each named by its tab and number. */
    private ServerSuggestionActivity listScreen() {
        // listScreen logs in itself, so tests that use it need no separate login() call.
        login();
        // The route reads answer on every request, so a test can change the outcome between two
        // loads.
        server.route(ConstantNet.COMPLAINTS_AND_ADVICE_LIST, r -> {
            if (answer.equals("fail")) {
                // The ApiError's message is what the screen shows as a toast, which the failure
                // test waits for.
                throw new BackendServer.ApiError("100000001", "服务器忙");
            } else if (answer.equals("bad")) {
                // A bare "-" is not the page object the screen expects, which sends it down its
                // parse-failure path.
                return "-";
            }
            JsonArray rows = new JsonArray();
            // Rows start at (pageNo - 1) * 10 and stop at 10 rows or index 25. Page 1 gives 0 to
            // 9, page 2 gives 10 to 19, and page 3 gives 20 to 24, five rows. A tab therefore
            // holds 25 rows after three pages, and a fourth page would be empty.
            for (int i = (r.integer("pageNo", 1) - 1) * 10; i < 25 && rows.size() < 10; i++) {
                JsonObject row = new JsonObject();
                // Each row reads the requested infoType, "#" and its index: "01#0" on the
                // complaint tab, "02#0" on the suggestion tab, and "#24" with nothing before the #
                // on the all tab.
                row.addProperty("contents", r.str("infoType") + "#" + i);
                rows.add(row);
            }
            JsonObject page = new JsonObject();
            page.add("data", rows);
            return page;
        });
        return start(ServerSuggestionActivity.class, new Intent());
    }

    private static String row(ListView list, int i) {
        return ((TextView) adapterOf(list).getView(i, null, list).findViewById(R.id.adp_com_content_tv)).getText().toString();
    }

    @Test
    public void eachTabKeepsItsOwnRowsAndPages() {
        ServerSuggestionActivity screen = listScreen();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The all tab is shown first and loads its page 1 on start.
        waitFor(() -> adapterOf(list) != null && adapterOf(list).getCount() == 10);
        // onLoad asks for the current tab's next page and appends it: 10 + 10 = 20.
        screen.onLoad();
        waitFor(() -> adapterOf(list).getCount() == 20);
        screen.findViewById(R.id.tv_complaints).performClick();
        // The complaint tab starts at its own page 1 instead of continuing the all tab's paging.
        waitFor(() -> adapterOf(list).getCount() == 10 && row(list, 0).equals("01#0"));
        // back on a tab with two pages, the next is its third
        screen.findViewById(R.id.tv_all).performClick();
        // Idling the main looper lets the switch back settle before onLoad. The load then goes to
        // the all tab, which kept its 20 rows and asks for page 3.
        shadowOf(Looper.getMainLooper()).idle();
        screen.onLoad();
        waitFor(() -> adapterOf(list).getCount() >= 25);
        // Page 3 holds only indices 20 to 24, so the count stops at exactly 25 and the last row is
        // #24.
        assertEquals(25, adapterOf(list).getCount());
        assertEquals("#24", row(list, 24));
        // leaving a tab before its rows come: they go to that tab
        screen.findViewById(R.id.tv_suggestion).performClick();
        screen.findViewById(R.id.tv_complaints).performClick();
        // The latest dialog closing marks the end of the complaint tab's load. The suggestion
        // tab's request, sent just before, must not put its rows on the complaint tab.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapterOf(list).getCount());
        assertEquals("01#0", row(list, 0));
        screen.findViewById(R.id.tv_suggestion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, adapterOf(list).getCount());
        assertEquals("02#0", row(list, 0));
    }

    @Test
    public void aFailedUnreadableOrOfflineLoadLetsTheListLoadAgain() {
        answer = "fail";
        // With answer set to "fail", the first load's ApiError reaches the user as its message.
        ServerSuggestionActivity screen = listScreen();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        waitForToast("服务器忙");
        answer = "ok";
        // After the failure a refresh must still start a load; the 10 rows arriving show the
        // failed load left nothing blocked.
        screen.onRefresh();
        waitFor(() -> adapterOf(list) != null && adapterOf(list).getCount() == 10);
        // the next page doesn't parse: the dialog closes, and the same page is asked again
        answer = "bad";
        screen.onLoad();
        // The parse failure gets its own toast, and the loading dialog must be closed rather than
        // left up.
        waitForToast("数据解析失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        answer = "ok";
        // Had the failed page been counted, this load would ask for page 3 and row 10 would read
        // #20; reading #10 shows page 2 was asked again.
        screen.onLoad();
        waitFor(() -> adapterOf(list).getCount() == 20);
        assertEquals("#10", row(list, 10));
        // a refresh empties the rows shown at once (a scroll then looks for no row that is gone),
        // and without a network it ends at once
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline case.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        network.setActiveNetworkInfo(null);
        screen.onRefresh();
        list.scrollListBy(400);
        assertEquals(0, adapterOf(list).getCount());
        assertEquals("无网络连接,请稍后再试...", ShadowToast.getTextOfLatestToast());
        network.setActiveNetworkInfo(connected);
        // With the network restored, a refresh loads page 1 again.
        screen.onRefresh();
        waitFor(() -> adapterOf(list).getCount() == 10);
    }

    @Test
    public void incompleteOrLongComplaintsAreNotSent() {
        login();
        NewComplaintsAndSuggestionActivity empty = start(NewComplaintsAndSuggestionActivity.class, new Intent());
        // The type is checked before the content, so an untouched form reports the missing type.
        empty.findViewById(R.id.btn_confirm).performClick();
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());

        NewComplaintsAndSuggestionActivity form = form("建议");
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 151 characters is one over the 150 that the refusal names.
        for (int i = 0; i < 151; i++) {
            tooLong.append('字');
        }
        type(form, R.id.edt_content, tooLong.toString());
        form.findViewById(R.id.btn_confirm).performClick();
        assertEquals("内容不能超150个字", ShadowToast.getTextOfLatestToast());
        // None of the three refusals reached the server.
        assertTrue(server.api(OrdersApi.class).complaints.isEmpty());
    }
}
