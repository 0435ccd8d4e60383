/*
 * Checks the housekeeper's complaint list against the test backend. Only project p1's complaints
 * show, the last added first, split by tab, ten per page. Helpers count rows through the wrapped
 * adapter so the list's footer is left out, and they wait on the loading dialog to know that a
 * request has ended. The tests cover switching tabs and opening a detail, loading more on a tab
 * shown again from memory, and going on after an unreadable page and after a failed one.
 */
package com.dalderen.tenant.function.bbgj.complainnts;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsDetailActivity;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsListActivity;
import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The housekeeper's complaints by tab (pending: it needs the property part's ListViewCompat). */
public class ComplaintsListTest extends BbgjTestBase {

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static int count(Activity activity) {
        // -1 stands for no adapter yet, so a wait on any real count keeps waiting until the first
        // page is bound.
        return list(activity).getAdapter() == null ? -1
                : ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String firstTitle(Activity activity) {
        ListView list = list(activity);
        // A fresh view is built for position 0 from the wrapped adapter, so the check works
        // whether or not the list has laid out its children.
        return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.adp_com_title_tv)).getText().toString();
    }

    @Test
    public void complaintsAndSuggestionsByTabOpenTheirDetail() {
        orders.addComplaint("p1", tenant, "德人科技", "01", "电梯经常停运");
        orders.addComplaint("p1", tenant, "德人科技", "02", "大堂增加座椅");
        String newest = orders.addComplaint("p1", tenant, "德人科技", "01", "夜间噪音").get("complaintCode").getAsString();
        // This p2 complaint must stay out of the list, which the count of 3 below checks.
        orders.addComplaint("p2", tenant, "德人科技", "01", "别的项目");

        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        waitFor(() -> count(activity) == 3);
        // The title field shows the complaint code, and the complaint added last comes first.
        assertEquals(newest, firstTitle(activity));

        activity.findViewById(R.id.tv_suggestion).performClick();
        // Of p1's three complaints one has type 02 and two have type 01, so the suggestion tab
        // shows 1 and the complaints tab shows 2.
        waitFor(() -> count(activity) == 1);
        activity.findViewById(R.id.tv_complaints).performClick();
        waitFor(() -> count(activity) == 2);

        ListView list = list(activity);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ComplaintsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the row's complaintId as its only identifying extra, the same extra
        // ComplaintsDetailTest puts in its intent.
        assertEquals("c3", detail.getStringExtra("complaintId"));
    }

    /** Runs until the list's loading dialog is closed. */
    private void loaded() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTabShownAgainFromMemoryLoadsItsNextPage() {
        for (int i = 1; i <= 12; i++) {
            orders.addComplaint("p1", tenant, "德人科技", "01", "投诉" + i);
        }
        orders.addComplaint("p1", tenant, "德人科技", "02", "大堂增加座椅");
        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        // Twelve type 01 complaints and one type 02: the first page holds ten, and onLoad fetches
        // the remaining three.
        waitFor(() -> count(activity) == 10);
        activity.onLoad();
        waitFor(() -> count(activity) == 13);

        activity.findViewById(R.id.tv_suggestion).performClick();
        waitFor(() -> count(activity) == 1);
        activity.findViewById(R.id.tv_all).performClick();
        // The all tab comes back with its 13 rows kept. The next onLoad asks for the page after
        // them, which holds nothing, so the count stays 13 once the dialog closes.
        waitFor(() -> count(activity) == 13);
        activity.onLoad();
        loaded();
        assertEquals(13, count(activity));
    }

    @Test
    public void anUnreadableOrFailedPageLeavesTheListToLoadOn() {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            rows.add(orders.addComplaint("p1", tenant, "德人科技", "01", "投诉" + i));
        }
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The route records each pageNo it is asked for. The first answer is a string the list
        // cannot read and the third throws an ApiError; the others return rows ten per page, so
        // page 2 yields the rows at indexes 10 and 11.
        server.route(ConstantNet.BBGJ_COMPLAINTS_AND_ADVICE_LIST, r -> {
            asked.add(r.str("pageNo"));
            if (asked.size() == 1) {
                return "不是一页"; // a body the list cannot read
            } else if (asked.size() == 3) {
                throw new BackendServer.ApiError("999999999", "网络连接失败");
            }
            int page = Integer.parseInt(r.str("pageNo"));
            JsonArray data = new JsonArray();
            for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
                data.add(rows.get(i));
            }
            JsonObject body = new JsonObject();
            body.add("data", data);
            return body;
        });
        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        waitFor(() -> asked.size() == 1);
        loaded();
        // After the unreadable first page, refreshing by hand asks for page 1 again.
        activity.onRefresh();
        waitFor(() -> count(activity) == 10);

        activity.onLoad();
        waitFor(() -> asked.size() == 3);
        loaded();
        activity.onLoad();
        waitFor(() -> asked.size() == 4);
        loaded();
        // Page 2 is asked for twice, so a failed load does not move the page number on; the list
        // ends with 10 + 2 rows.
        assertEquals(Arrays.asList("1", "1", "2", "2"), asked);
        assertEquals(12, count(activity));
    }
}
