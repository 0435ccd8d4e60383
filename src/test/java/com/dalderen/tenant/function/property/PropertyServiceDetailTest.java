/*
 * Exercises the tenant's service detail screen, opened with a request's server id as the serverId
 * extra. It covers a taken request's fields and progress timeline, a cancel made from the screen,
 * and an id the backend doesn't know. The timeline's row adapter is also bound directly, out of
 * order and into recycled views, to check the marks on the first and last steps. Each screen test
 * waits for a view to become visible, because the detail fills in only after its answer arrives.
 */
package com.dalderen.tenant.function.property;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.ErrorActivity;
import com.dalderen.tenant.function.maintab.activity.MainTabActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.function.property.adapter.OrderScheduleAdapterIM;
import com.dalderen.tenant.function.property.bean.PropertyServerDetailBean;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PropertyServiceDetailTest extends PropertyTestBase {

    @Before
    public void mainScreenRuns() {
        // The app's main screen is open underneath, so closing a detail goes back to it.
        MainTabActivity.isRunApplicat = 1;
    }

    private PropertyServiceDetailsActivty open(String serverId) {
        Intent intent = new Intent().putExtra("serverId", serverId);
        // No loading wait here: each test waits instead for the view it needs.
        return Robolectric.buildActivity(PropertyServiceDetailsActivty.class, intent).setup().get();
    }

    @Test
    public void showsATakenRequestWithItsProgress() {
        login();
        JsonObject service = request("空调不制冷");
        take(service);
        PropertyServiceDetailsActivty activity = open(service.get("serverId").getAsString());
        // This section is shown once the detail has loaded, so the fields below are read only
        // after it appears.
        waitFor(() -> shown(activity, R.id.ll_property_detail_gone));

        assertEquals("单号:" + service.get("billCode").getAsString(), text(activity, R.id.tv_serve_num));
        assertEquals("进行中", text(activity, R.id.tv_status));
        assertEquals("王师傅", text(activity, R.id.tv_feedback_content0));
        // The project name comes from what the request helper posted.
        assertEquals("大德人大厦", text(activity, R.id.tv_project));
        assertEquals(true, shown(activity, R.id.ll_time_line));
        assertFalse(shown(activity, R.id.btn_next_step));
        ListView steps = (ListView) activity.findViewById(R.id.listview_time_line_content);
        // Two timeline entries are expected for a request that has been made and then taken.
        assertEquals(2, steps.getAdapter().getCount());
    }

    @Test
    public void timelineMarksItsFirstAndLastStepInWhateverOrderRowsAreBound() {
        List<PropertyServerDetailBean> steps = Arrays.asList(new PropertyServerDetailBean(),
                new PropertyServerDetailBean(), new PropertyServerDetailBean());
        OrderScheduleAdapterIM adapter = new OrderScheduleAdapterIM(RuntimeEnvironment.getApplication(), steps);
        // The last step is bound before the first, so marks that followed the binding order rather
        // than the position would show up here.
        View last = adapter.getView(2, null, null);
        View first = adapter.getView(0, null, null);
        assertMarks(last, View.GONE, R.drawable.icon_dot_gray);
        assertMarks(first, View.VISIBLE, R.drawable.icon_dot_yellow);
        // the middle step shown in the rows the others leave, as a list recycles them
        assertMarks(adapter.getView(1, last, null), View.VISIBLE, R.drawable.icon_dot_gray);
        assertMarks(adapter.getView(1, first, null), View.VISIBLE, R.drawable.icon_dot_gray);
    }

    private static void assertMarks(View row, int line, int dot) {
        assertEquals(line, row.findViewById(R.id.img_schedule_line).getVisibility());
        // The dot is identified by the drawable resource its background was created from, which
        // Robolectric's shadow records.
        assertEquals(dot, shadowOf(row.findViewById(R.id.img_schedule_icon).getBackground()).getCreatedFromResId());
    }

    @Test
    public void cancelFromTheDetailAndAnUnknownRequestGoesToTheErrorScreen() {
        login();
        JsonObject service = request("更换门锁");
        PropertyServiceDetailsActivty activity = open(service.get("serverId").getAsString());
        // A request no worker has taken offers a cancel button once the detail has loaded.
        waitFor(() -> shown(activity, R.id.btn_next_step));
        assertEquals("取消该服务单", text(activity, R.id.btn_next_step));

        activity.findViewById(R.id.btn_next_step).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> "已取消".equals(text(activity, R.id.tv_status)));
        assertEquals("09", service.get("statusCode").getAsString());
        assertFalse(shown(activity, R.id.btn_next_step));

        // For an id with no stored request, the screen is expected to finish itself and start the
        // error screen.
        PropertyServiceDetailsActivty unknown = open("999");
        waitFor(unknown::isFinishing);
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
    }
}
