package com.dalderen.tenant.function.bbgj.complainnts;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.bbgj.BbgjTestBase;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsDetailActivity;
import com.dalderen.tenant.function.bbgj.complainnts.activity.ComplaintsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The housekeeper's complaints by tab (pending: it needs the property part's ListViewCompat). */
public class ComplaintsListTest extends BbgjTestBase {

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static int count(Activity activity) {
        return list(activity).getAdapter() == null ? -1
                : ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter().getCount();
    }

    private static String firstTitle(Activity activity) {
        ListView list = list(activity);
        return ((TextView) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list)
                .findViewById(R.id.adp_com_title_tv)).getText().toString();
    }

    @Test
    public void complaintsAndSuggestionsByTabOpenTheirDetail() {
        orders.addComplaint("p1", tenant, "德人科技", "01", "电梯经常停运");
        orders.addComplaint("p1", tenant, "德人科技", "02", "大堂增加座椅");
        String newest = orders.addComplaint("p1", tenant, "德人科技", "01", "夜间噪音").get("complaintCode").getAsString();
        orders.addComplaint("p2", tenant, "德人科技", "01", "别的项目");

        ComplaintsListActivity activity = Robolectric.buildActivity(ComplaintsListActivity.class).setup().get();
        waitFor(() -> count(activity) == 3);
        assertEquals(newest, firstTitle(activity));

        activity.findViewById(R.id.tv_suggestion).performClick();
        waitFor(() -> count(activity) == 1);
        activity.findViewById(R.id.tv_complaints).performClick();
        waitFor(() -> count(activity) == 2);

        ListView list = list(activity);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ComplaintsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c3", detail.getStringExtra("complaintId"));
    }
}
