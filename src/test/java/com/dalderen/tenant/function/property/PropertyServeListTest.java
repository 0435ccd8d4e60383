package com.dalderen.tenant.function.property;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.widgets.ListViewCompat;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PropertyServeListTest extends PropertyTestBase {

    @After
    public void resetTabState() {
        PropertyServeTabActivity.mStateType = "1";
        PropertyServeTabActivity.page = 1;
    }

    private static ListViewCompat list(PropertyServeTabActivity activity) {
        return (ListViewCompat) activity.findViewById(R.id.listView_property_serve);
    }

    /** Data rows the list holds, without its header and footer. */
    private static int rows(PropertyServeTabActivity activity) {
        ListViewCompat list = list(activity);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list row of a position (1 is the first data row), laid out. */
    private View row(PropertyServeTabActivity activity, int position) {
        ListViewCompat list = list(activity);
        list.setSelection(position);
        waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void touch(View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private PropertyServeTabActivity open() {
        PropertyServeTabActivity activity = Robolectric.buildActivity(PropertyServeTabActivity.class).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    @Test
    public void listsByStatePageByPageAndRefreshesOnPull() {
        login();
        for (int i = 1; i <= 12; i++) {
            request("服务" + i);
        }
        take(api().services.get(0));
        PropertyServeTabActivity activity = open();
        assertEquals(10, rows(activity));
        assertEquals("服务12", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString());
        assertEquals("待接单", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_status)).getText().toString());
        list(activity).performItemClick(row(activity, 1), 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyServiceDetailsActivty.class.getName(), detail.getComponent().getClassName());
        assertEquals(api().services.get(11).get("serverId").getAsString(), detail.getStringExtra("serverId"));

        // Scrolled to the end of a full page: the next page comes.
        ListViewCompat list = list(activity);
        row(activity, list.getAdapter().getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(activity) == 11);
        assertEquals(2, PropertyServeTabActivity.page);

        // Pulled down from the top: page 1 again, with a request made meanwhile.
        request("服务13");
        row(activity, 1);
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        touch(list, MotionEvent.ACTION_MOVE, 400);
        touch(list, MotionEvent.ACTION_UP, 400);
        waitFor(() -> PropertyServeTabActivity.page == 1 && rows(activity) == 10
                && "服务13".equals(((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString()));

        activity.findViewById(R.id.rb_serve_ing).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("接单人:王师傅", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_name)).getText().toString());
    }

    @Test
    public void cancelledRequestLeavesItsListAndATakenOneCannotBeCancelled() {
        login();
        JsonObject kept = request("更换灯泡");
        JsonObject cancelled = request("疏通下水道");
        PropertyServeTabActivity activity = open();
        assertEquals(2, rows(activity));

        row(activity, 1).findViewById(R.id.tv_serve_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("09", cancelled.get("statusCode").getAsString());
        assertEquals("更换灯泡", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString());

        activity.findViewById(R.id.rb_serve_complete).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("已取消", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_status)).getText().toString());

        // Taken by a worker after the list was shown: the cancel is refused and the request stays.
        activity.findViewById(R.id.rb_serve_wait).performClick();
        waitFor(() -> rows(activity) == 1);
        take(kept);
        row(activity, 1).findViewById(R.id.tv_serve_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> "服务单已被受理，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("06", kept.get("statusCode").getAsString());
    }
}
