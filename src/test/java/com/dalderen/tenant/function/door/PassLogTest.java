/*
 * Robolectric tests for the pass log. The month screen lists one row per day for the logged-in
 * account, showing that day's first pass (the "zao" views) and last pass (the "wan" views), each
 * labelled entry or exit. A day row opens the day screen, which lists every pass. A year/month
 * picker returns the month to show, and a next-month button steps forward. Passes are seeded
 * straight into `DoorApi`, or the month query is replaced with fixed JSON.
 */
package com.dalderen.tenant.function.door;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.backend.DoorApi;
import com.dalderen.tenant.function.door.acyivity.PassLogDayActivity;
import com.dalderen.tenant.function.door.acyivity.PassLogMonthActivity;
import com.dalderen.tenant.function.door.acyivity.SelectPassLogTimeActivity;
import com.dalderen.tenant.net.ConstantNet;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PassLogTest extends DoorTestBase {

    /**
     * Reads a text view inside a row built by `row`.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds the row view from the adapter, so the list never has to lay out children under
        // Robolectric.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void monthShowsEachDaysFirstAndLastPassAndOpensTheDay() {
        logIn();
        DoorApi api = server.api(DoorApi.class);
        long now = System.currentTimeMillis();
        // Three passes today, at `now-2000`, `now-1000` and `now`. The first is an entry ("00")
        // and the last an exit ("01").
        api.passes.add(new DoorApi.Pass(account.accountId, now - 2000, "星河大厦", "大堂闸机", "00"));
        api.passes.add(new DoorApi.Pass(account.accountId, now - 1000, "星河大厦", "停车场入口", "00"));
        api.passes.add(new DoorApi.Pass(account.accountId, now, "科技园", "1号楼闸机", "01"));
        // A pass of another account, which must not appear. The day count of 3 below depends on
        // that.
        api.passes.add(new DoorApi.Pass("someone else", now, "科技园", "1号楼闸机", "00"));
        // The March pass is placed at 09:30 on the 5th in GMT+8, so it lands on day "03-05" in the
        // month view.
        Calendar march = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        int lastYear = march.get(Calendar.YEAR) - 1;
        march.set(lastYear, Calendar.MARCH, 5, 9, 30, 0);
        api.passes.add(new DoorApi.Pass(account.accountId, march.getTimeInMillis(), "星河大厦", "大堂侧门", "00"));

        PassLogMonthActivity month = Robolectric.buildActivity(PassLogMonthActivity.class).setup().get();
        final ListView days = (ListView) month.findViewById(R.id.listView);
        // The screen opens on the current month, so last year's March pass is not counted and only
        // today's row shows.
        waitFor(() -> days.getAdapter().getCount() == 1);
        View today = row(days, 0);
        // The earliest pass shows as "进门" and the latest as "出门", with text formed as
        // project/device.
        assertEquals("进门", text(today, R.id.tv_in_out_zao));
        assertEquals("星河大厦/大堂闸机", text(today, R.id.tv_zhaji_zao));
        assertEquals("出门", text(today, R.id.tv_in_out_wan));
        assertEquals("科技园/1号楼闸机", text(today, R.id.tv_zhaji_wan));

        today.findViewById(R.id.tv_all).performClick();
        Intent open = nextStarted(month);
        PassLogDayActivity day = Robolectric.buildActivity(PassLogDayActivity.class, open).setup().get();
        final ListView passes = (ListView) day.findViewById(R.id.listView);
        // Three passes, excluding the other account's one. Row 1 is the middle pass in time, so
        // the day list runs from earliest to latest.
        waitFor(() -> passes.getAdapter().getCount() == 3);
        assertEquals("星河大厦/停车场入口", text(row(passes, 1), R.id.tv_zhaji));

        // A year change alone starts that year in January.
        month.findViewById(R.id.tv_date).performClick();
        SelectPassLogTimeActivity january = Robolectric.buildActivity(SelectPassLogTimeActivity.class, nextStarted(month)).setup().get();
        // The wheel's first child holds the year labels. Only the year is changed here.
        rowWithText((ViewGroup) ((ViewGroup) january.findViewById(R.id.wheelview_year)).getChildAt(0), lastYear + "年").performClick();
        january.findViewById(R.id.tv_dialog_confirm).performClick();
        // This result is never delivered to the month screen, so it stays on the current month for
        // the next picker.
        assertEquals(lastYear + "年01月", shadowOf(january).getResultIntent().getStringExtra("date"));

        // The picker: last year, March.
        month.findViewById(R.id.tv_date).performClick();
        // The first picker's intent was consumed at the earlier step, so this is the second
        // launch.
        Intent pick = nextStarted(month);
        SelectPassLogTimeActivity picker = Robolectric.buildActivity(SelectPassLogTimeActivity.class, pick).setup().get();
        ViewGroup years = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.wheelview_year)).getChildAt(0);
        rowWithText(years, lastYear + "年").performClick();
        ViewGroup months = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.wheelview_month)).getChildAt(0);
        rowWithText(months, "03月").performClick();
        picker.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(lastYear + "年03月", shadowOf(picker).getResultIntent().getStringExtra("date"));
        // The picked month is delivered by hand, and that makes the month screen reload.
        shadowOf(month).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(lastYear + "年03月", ((TextView) month.findViewById(R.id.tv_date)).getText().toString());
        // Waits until the reload shows the single March day, whose date text starts with "03-05".
        waitFor(() -> days.getAdapter().getCount() == 1 && text(row(days, 0), R.id.tv_date).startsWith("03-05"));
        assertEquals("星河大厦/大堂侧门", text(row(days, 0), R.id.tv_zhaji_wan)); // one pass: first and last

        // The next month has none.
        month.findViewById(R.id.img_next_month).performClick();
        // March steps to April, within the same year.
        assertEquals(lastYear + "年04月", ((TextView) month.findViewById(R.id.tv_date)).getText().toString());
        waitFor(() -> days.getAdapter().getCount() == 0);
    }

    @Test
    public void aDayOfOnePassShowsItAsFirstAndLast() {
        logIn();
        // Gson's `JsonParser.parse` reads leniently, which lets the fixed reply use single quotes
        // and unquoted keys. The reply has one day with a single pass.
        server.route(ConstantNet.GET_PASS_LOG_MONTH, request -> new JsonParser().parse("[{date:'2026-03-05',week:'星期四',"
                + "transitLog:[{curTime:'09:30:00',passTypeName:'进门',projectName:'星河大厦',deviceName:'大堂侧门'}]}]"));
        PassLogMonthActivity month = Robolectric.buildActivity(PassLogMonthActivity.class).setup().get();
        final ListView days = (ListView) month.findViewById(R.id.listView);
        waitFor(() -> days.getAdapter().getCount() == 1);
        // With only one pass, the same pass fills both the first and the last slot.
        assertEquals("星河大厦/大堂侧门", text(row(days, 0), R.id.tv_zhaji_zao));
        assertEquals("星河大厦/大堂侧门", text(row(days, 0), R.id.tv_zhaji_wan));
    }
}
