/*
 * Exercises the tenant's service list screen against the test backend. Requests are made through
 * the shared helpers, the tab activity is opened, and rows are read by position after being
 * scrolled into view. Paging is driven by calling the list's scroll listener with an idle state
 * once the last rows are laid out. Refresh is driven by a synthetic downward drag from the top.
 * One test builds the list adapter directly to check how a recycled row is rebound.
 */
package com.dalderen.tenant.function.property;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.BackendServer;
import com.dalderen.tenant.function.property.activity.PropertyServeTabActivity;
import com.dalderen.tenant.function.property.activity.PropertyServiceDetailsActivty;
import com.dalderen.tenant.function.property.adapter.PropertyServiceListAdapter;
import com.dalderen.tenant.function.property.bean.PropertyServiceBean;
import com.dalderen.tenant.net.ConstantNet;
import com.dalderen.tenant.widgets.ListViewCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PropertyServeListTest extends PropertyTestBase {

    /**
     * page and mStateType are static, so a test that moved to page 2 or another tab would
     * otherwise start the next test there.
     */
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
        // setSelection only asks for a position and layout happens later on the main looper, so
        // the wait runs until the position lies among the visible children.
        waitFor(() -> list.getFirstVisiblePosition() <= position && list.getLastVisiblePosition() >= position);
        // Children are indexed from the first visible position: with position 9 and the first
        // visible at 5, the row is child 4.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now and x is fixed at 50, so only the action and y
        // vary between calls; the event is recycled once dispatched, because obtain() takes it
        // from a shared pool.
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
        // Taking the oldest request moves it out of the waiting list, leaving 11 waiting: 10 on
        // page 1 and 1 left for page 2.
        take(api().services.get(0));
        PropertyServeTabActivity activity = open();
        assertEquals(10, rows(activity));
        assertEquals("服务12", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString());
        assertEquals("待接单", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_status)).getText().toString());
        list(activity).performItemClick(row(activity, 1), 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyServiceDetailsActivty.class.getName(), detail.getComponent().getClassName());
        // services keeps creation order, so index 11 is the twelfth and newest request, the one
        // shown in the first row.
        assertEquals(api().services.get(11).get("serverId").getAsString(), detail.getStringExtra("serverId"));

        // Scrolled to the end of a full page: the next page comes.
        ListViewCompat list = list(activity);
        // Laying out the row just before the list's final position puts the end of page 1 on
        // screen, so the idle scroll state that follows counts as reaching the end.
        row(activity, list.getAdapter().getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(activity) == 11);
        assertEquals(2, PropertyServeTabActivity.page);

        // Pulled down from the top: page 1 again, with a request made meanwhile.
        request("服务13");
        // The new request is the newest, so after the refresh it heads a page 1 of 10 rows again.
        pull(activity);
        waitFor(() -> PropertyServeTabActivity.page == 1 && rows(activity) == 10
                && "服务13".equals(((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString()));

        // The in-progress tab holds only the request taken at the start.
        activity.findViewById(R.id.rb_serve_ing).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("接单人:王师傅", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_name)).getText().toString());
    }

    /** Pulls the list down from its top and lets go, as a refresh is asked for. */
    private void pull(PropertyServeTabActivity activity) {
        // Brings row 1 into view first so the list sits at its top, then drags down 390 pixels in
        // two moves before lifting.
        row(activity, 1);
        touch(list(activity), MotionEvent.ACTION_DOWN, 10);
        touch(list(activity), MotionEvent.ACTION_MOVE, 200);
        touch(list(activity), MotionEvent.ACTION_MOVE, 400);
        touch(list(activity), MotionEvent.ACTION_UP, 400);
    }

    @Test
    public void failedLoadsLeaveTheListReadyToTryAgain() {
        login();
        for (int i = 1; i <= 12; i++) {
            request("服务" + i);
        }
        PropertyServeTabActivity activity = open();
        ListViewCompat list = list(activity);

        // offline at the end of the page: the next try, online, brings the page that was missed
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the load is refused at once, so the toast is read without
        // waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        row(activity, list.getAdapter().getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("无网络连接,请稍后再试...", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(online);
        // The failed try must not have used up page 2: the retry brings requests 11 and 12 of the
        // list, the two oldest, with request 1 last.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(activity) == 12);
        assertEquals("服务1", ((TextView) row(activity, 12).findViewById(R.id.tv_serve_title)).getText().toString());

        // a refresh the server fails: a later pull asks again
        int[] asked = {0};
        server.route(ConstantNet.SERVER_LIST, request -> {
            asked[0]++;
            // Every list request now fails, so each pull can only show the error; a second request
            // arriving proves that the first failure left the list able to refresh.
            throw new BackendServer.ApiError("100000001", "服务器繁忙");
        });
        pull(activity);
        waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        pull(activity);
        waitFor(() -> asked[0] == 2);
    }

    @Test
    public void aRowOfAnotherStateShowsNoCancelLeftByTheRowBefore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<PropertyServiceBean> beans = new ArrayList<>();
        for (String code : new String[]{"02", "05"}) {   // waiting, and waiting but no longer the tenant's to cancel
            beans.add(new Gson().fromJson("{\"statusCode\":\"" + code + "\",\"tittle\":\"更换灯泡\"}", PropertyServiceBean.class));
        }
        // The adapter is built on a blank activity without login or backend, so the test controls
        // exactly which view each row is bound into.
        PropertyServiceListAdapter adapter = new PropertyServiceListAdapter(activity, beans, "1", null);
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_serve_btn).getVisibility());
        // Passing the first row's view back in as convertView binds the second bean into it, as a
        // ListView recycles rows; the visibility and status set by the first binding must not
        // carry over.
        adapter.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_serve_btn).getVisibility());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_serve_status)).getText().toString());
    }

    @Test
    public void cancelledRequestLeavesItsListAndATakenOneCannotBeCancelled() {
        login();
        JsonObject kept = request("更换灯泡");
        JsonObject cancelled = request("疏通下水道");
        PropertyServeTabActivity activity = open();
        // Newest first, so row 1 is the request about to be cancelled.
        assertEquals(2, rows(activity));

        row(activity, 1).findViewById(R.id.tv_serve_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> rows(activity) == 1);
        assertEquals("09", cancelled.get("statusCode").getAsString());
        assertEquals("更换灯泡", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_title)).getText().toString());

        activity.findViewById(R.id.rb_serve_complete).performClick();
        waitFor(() -> rows(activity) == 1);
        // The cancelled request moves to the completed tab, marked as cancelled.
        assertEquals("已取消", ((TextView) row(activity, 1).findViewById(R.id.tv_serve_status)).getText().toString());

        // Taken by a worker after the list was shown: the cancel is refused and the request stays.
        activity.findViewById(R.id.rb_serve_wait).performClick();
        waitFor(() -> rows(activity) == 1);
        // The worker takes the request only after the waiting list shows it, so the row still
        // offers a cancel, which the server then refuses.
        take(kept);
        row(activity, 1).findViewById(R.id.tv_serve_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set_popwindow_confirm).performClick();
        waitFor(() -> "服务单已被受理，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("06", kept.get("statusCode").getAsString());
    }
}
