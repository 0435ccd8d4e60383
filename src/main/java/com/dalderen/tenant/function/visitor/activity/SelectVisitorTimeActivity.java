/*
 * Lets the user pick a visit date on three wheels (year, month and day) and returns it to the
 * caller as a "yyyy-MM-dd" string. The wheels start on the current month and day, and the year
 * wheel starts on index 1. The three selector strings hold the picked parts and are updated by
 * each wheel's listener. Changing the year resets the month to "01", and changing the month
 * reloads that month's days and resets the day to "01". Confirm refuses dates before today;
 * otherwise it sets RESULT_OK and puts the date under the "date" extra.
 */
package com.dalderen.tenant.function.visitor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.utils.other.TimeDate;
import com.dalderen.tenant.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Description: 选择来访时间
 */

public class SelectVisitorTimeActivity extends BaseActivity {

    private WheelView wheelview_year;
    private WheelView wheelview_month;
    private WheelView wheelview_day;
    private Button btn_dialog_confirm;
    private SimpleDateFormat formatter;
    private TextView tv_dialog_time_title;
    private StringBuffer alltime;
    /**
     * The confirm check joins these three strings as yyyyMMdd, so the month and the day must each
     * be two digits wide. The initial values are padded below; later values are wheel items taken
     * as they are.
     */
    private String selectorYear, selectorMonth, selectorDay;
    private TimeDate timeDate;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not finish the activity by default here; the onTouchEvent override at
        // the end handles closing instead.
        setFinishOnTouchOutside(false);
        formatter = new SimpleDateFormat("yyyyMMdd");
        // Today's date for the confirm check is taken in GMT+8, while the wheels start from
        // calendar in the device's default time zone.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        alltime = new StringBuffer();
        timeDate = new TimeDate();
        calendar = Calendar.getInstance();
        setContentView(R.layout.activity_select_visitor_time);
        wheelview_year = (WheelView) findViewById(R.id.wheelview_year);
        tv_dialog_time_title = (TextView) findViewById(R.id.tv_dialog_time_title);
        tv_dialog_time_title.setText("开始时间");
        wheelview_year.setPadding(80, 0, 0, 0);
        wheelview_month = (WheelView) findViewById(R.id.wheelview_month);
        wheelview_day = (WheelView) findViewById(R.id.wheelview_day);
        wheelview_day.setPadding(0, 0, 80, 0);
        btn_dialog_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        // selectorYear is set straight from the calendar, not read back from the wheel item at
        // index 1.
        wheelview_year.setItems(timeDate.getYear(calendar.get(Calendar.YEAR)));
        wheelview_year.setSeletion(1);
        selectorYear = calendar.get(Calendar.YEAR) + "";
        wheelview_month.setItems(timeDate.getMonth(false));
        wheelview_month.setSeletion(calendar.get(Calendar.MONTH));
        // Calendar months count from 0, so one is added. For example, March is index 2 on the
        // wheel and becomes "3", then "03".
        selectorMonth = (calendar.get(Calendar.MONTH) + 1) + "";
        if (Integer.parseInt(selectorMonth) < 10) selectorMonth = "0" + selectorMonth;
        wheelview_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorYear = item;
                // A new year voids the month choice, so the month wheel goes back to its first
                // item and selectorMonth to "01" to match. The day wheel and selectorDay are left
                // unchanged.
                wheelview_month.setSeletion(0);
                ArrayList<String> month = timeDate.getMonth(false);
                wheelview_month.setItems(month);
                selectorMonth = "01";
            }
        });

        wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorMonth = item;
                wheelview_day.setSeletion(0);
                // Leading zeros are stripped before parsing, so "03" gives 3. The day list is then
                // rebuilt for that month number alone; the year is not passed.
                ArrayList<String> day = timeDate.getDay(Integer.parseInt(selectorMonth.replaceFirst("^0*", "")), false);
                wheelview_day.setItems(day);
                selectorDay = "01";
            }
        });
        // The day index is the day of the month minus one, so the 15th is index 14.
        wheelview_day.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wheelview_day.setItems(timeDate.getDay(calendar.get(Calendar.MONTH) + 1, false));
        selectorDay = calendar.get(Calendar.DAY_OF_MONTH) + "";
        if (selectorDay.length() < 2) selectorDay = "0" + selectorDay;
        wheelview_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorDay = item;
            }
        });

        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both sides are compared as eight-digit numbers. For example, 2024, "03" and "05"
                // give 20240305; if today in GMT+8 is 20240310, that date is refused with a toast.
                if (Integer.parseInt(selectorYear + selectorMonth + selectorDay) < Integer.parseInt(formatter.format(System.currentTimeMillis()))) {
                    Toast.makeText(SelectVisitorTimeActivity.this, "日期不能小于当前", Toast.LENGTH_SHORT).show();
                } else {
                    // On an accepted date the parts are joined with dashes, e.g. "2024-03-15".
                    alltime.append(selectorYear + "-" + selectorMonth + "-" + selectorDay);
                    Intent intent = new Intent();
                    intent.putExtra("date", alltime.toString());
                    setResult(Activity.RESULT_OK, intent);
                    finishiCurrentActivity();
                }
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A finger lifted where no view consumed the touch closes the picker without setting a
        // result. Other actions get the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
            return true;
        } else
            return super.onTouchEvent(event);
    }
}
