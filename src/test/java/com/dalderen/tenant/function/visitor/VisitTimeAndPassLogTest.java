/*
 * Robolectric tests of two visitor features: choosing a visit date in the invite screen's calendar
 * popup, and opening a visitor's pass log from a push message. The calendar test drives the
 * CalendarView by clicking its child views by index, so it depends on the order in which the
 * calendar lays out its month buttons and day rows. The pass-log test records passes in the fake
 * backend and has the messaging SDK deliver a type "03" message. It then takes the notification's
 * intent and uses it to build VisitorDataActivity, which must list the passes newest first,
 * grouped by day.
 */
package com.dalderen.tenant.function.visitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.function.visitor.activity.InviteVisitorActivity;
import com.dalderen.tenant.function.visitor.activity.VisitorDataActivity;
import com.dalderen.tenant.utils.rongyun.SDKCoreHelper;
import com.haibin.calendarview.CalendarView;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The visit day picked in the invite screen's calendar, and a visitor's passes opened from a push notice. */
public class VisitTimeAndPassLogTest extends VisitorTestBase {

    @Test
    public void aLaterDayIsTakenAndAnEarlierOneRefused() {
        InviteVisitorActivity activity = Robolectric.buildActivity(InviteVisitorActivity.class, new Intent()).setup().get();
        // Setting the day to 15 before adding a month avoids clamping. On 31 January, adding the
        // month first would give the end of February instead.
        Calendar next = Calendar.getInstance();
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);

        // Button 2 moves the calendar one month forward, and the 15th of that month is accepted as
        // a future date.
        pickDay(activity, 2, 15);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()), text(activity, R.id.tv_visitor_time));

        // Button 0 moves a month back, so the chosen 15th lies before today. It is refused, and
        // the date accepted earlier stays shown.
        pickDay(activity, 0, 15);
        assertEquals("日期不能小于当前", ShadowToast.getTextOfLatestToast());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()), text(activity, R.id.tv_visitor_time));
    }

    /** Opens the calendar, steps a month on (button 2) or back (button 0), taps the day and confirms. */
    private void pickDay(InviteVisitorActivity activity, int monthButton, int day) {
        // The click opens the popup, which is then found as the application's latest popup window.
        activity.findViewById(R.id.ll_visitor_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CalendarView calendar = (CalendarView) popup.getContentView().findViewById(R.id.calendarView);
        ((ViewGroup) calendar.getChildAt(0)).getChildAt(monthButton).performClick();
        // The calendar's first child holds the month buttons. Day cells start in the row at index
        // 2, and every cell whose text equals the day is clicked.
        for (int row = 2; row < calendar.getChildCount(); row++) {
            ViewGroup line = (ViewGroup) calendar.getChildAt(row);
            for (int col = 0; col < line.getChildCount(); col++) {
                if (String.valueOf(day).equals(((TextView) line.getChildAt(col)).getText().toString())) {
                    line.getChildAt(col).performClick();
                }
            }
        }
        // The selection only takes effect when the popup's confirm button is pressed.
        popup.getContentView().findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aVisitorsPassesShowByDayFromItsNotice() {
        saveVisitor("王五", "13800138005");
        String visitorId = visitors.byPhone(account.accountId, "13800138005").visitorId;
        // 90,000,000 ms is 25 hours, so the oldest pass falls on an earlier day, while the other
        // two are a minute apart.
        long now = System.currentTimeMillis();
        visitors.pass(visitorId, now - 90000000L, "东门", "大德人广场", "进");
        visitors.pass(visitorId, now - 60000, "东门", "大德人广场", "进");
        visitors.pass(visitorId, now, "西门", "大德人广场", "出");

        Context app = RuntimeEnvironment.getApplication();
        // Init connects the SDK asynchronously, so delivery waits until ECDevice reports a
        // connection.
        SDKCoreHelper.init(app);
        waitFor(ECDevice::isConnected);
        // The message's extra JSON carries type "03", the visitor id and a map with the name,
        // phone and time. The single notification expected below comes from this message.
        ECDevice.deliverMessage(ECMessage.createTextMessage("访客", "王五已到访", "{\"type\":\"03\",\"id\":\"" + visitorId
                + "\",\"map\":{\"name\":\"王五\",\"mobilephone\":\"13800138005\",\"systemDate\":\"" + now + "\"}}"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        // The saved intent is the one behind the notification's PendingIntent, which is what a tap
        // on the notice would start.
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(VisitorDataActivity.class.getName(), opens.getComponent().getClassName());

        // Building the screen from that intent passes it the visitor id carried by the notice.
        VisitorDataActivity screen = Robolectric.buildActivity(VisitorDataActivity.class, opens).setup().get();
        assertEquals("王五", text(screen, R.id.tv_name));
        ListView list = (ListView) screen.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Newest first, the date shown once a day.
        View first = list.getAdapter().getView(0, null, list);
        View second = list.getAdapter().getView(1, null, list);
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("西门", text(first, R.id.tv_device_name));
        // The date shows on the first row of each day only. The two recent passes share one
        // header, and the 25-hour-old pass starts a new one.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.tv_date).getVisibility());
        assertEquals(View.VISIBLE, third.findViewById(R.id.tv_date).getVisibility());
    }
}
