/*
 * Opens the order notice screen as boss and checks its one project row, built from the test
 * backend: the waiting and in-progress counts, a hidden completed count, and that tapping the
 * in-progress part starts the orders tab with that project and state. The p2 order is left out
 * because boss is staff only in p1.
 */
package com.dalderen.tenant.function.bbgj.orders;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersNoticeDotItemActivity;
import com.dalderen.tenant.function.bbgj.orders.activity.OrdersTabActivity;
import com.dalderen.tenant.function.bbgj.orders.bean.OrdersNoticeItemBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order notices by project (pending: OrdersNoticeDotItemActivity is a cycle file). */
public class OrdersNoticeTest extends BbgjTestBase {

    private static ListView list(OrdersNoticeDotItemActivity activity) {
        return activity.findViewById(android.R.id.list);
    }

    private static int count(OrdersNoticeDotItemActivity activity) {
        // Counting the wrapped adapter leaves out the list's footer.
        return ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void countsByStateOpenTheOrdersOfThatTab() {
        orders.addOrder("p1", tenant, "01", "A座101", "水管漏水");
        JsonObject taken = orders.addOrder("p1", tenant, "02", "A座102", "打扫");
        // statusCode 06 with boss as workerId makes this order count as in progress for boss, next
        // to the untouched waiting one.
        taken.addProperty("statusCode", "06");
        taken.addProperty("type", "已接单");
        taken.addProperty("workerId", boss.accountId);
        orders.addOrder("p2", tenant, "01", "花园3栋", "不是boss的项目");

        OrdersNoticeDotItemActivity activity = Robolectric.buildActivity(OrdersNoticeDotItemActivity.class).setup().get();
        waitFor(() -> count(activity) == 1);
        View row = list(activity).getAdapter().getView(0, null, list(activity));
        assertEquals("大德人大厦", ((TextView) row.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_wait_num)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_ing_num)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_completed_num).getVisibility());

        row.findViewById(R.id.ll_ing).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrdersTabActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the in-progress part passes stateType 2. The project bean goes on as data, with
        // its id, its pd flag and its bill types, whose second is 保洁类.
        assertEquals(2, next.getIntExtra("stateType", 0));
        OrdersNoticeItemBean project = (OrdersNoticeItemBean) next.getSerializableExtra("data");
        assertEquals("p1", project.getProjectId());
        assertEquals("1", project.getPd());
        assertEquals("保洁类", project.getBillTypeList().get(1).getTypeName());
    }
}
