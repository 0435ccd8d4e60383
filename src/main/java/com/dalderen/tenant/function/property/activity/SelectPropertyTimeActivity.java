/*
 * Lets the user pick a service date and time slot on three wheels: month, day and time. The wheels
 * start at today's month and day and at the second time slot. Changing the month reloads that
 * month's days and resets the day to "01". Confirming rejects dates before today and returns a
 * "year-MM-dd  time" string in the "date" extra with RESULT_OK.
 */
package com.dalderen.tenant.function.property.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.utils.other.TimeDate;
import com.dalderen.tenant.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * description :物业服务时间选择页
 */
public class SelectPropertyTimeActivity extends BaseActivity {
    private WheelView wheelview_month;
    private WheelView wheelview_day;
    private WheelView wheelview_time;
    private TimeDate timeDate;
    private String selectorMonth, selectorDay, selectorTime;
    private Calendar calendar;
    private Button btn_dialog_confirm;
    private StringBuffer alltime;
    /**
     * Formats today as MMdd in GMT+8, so it can be compared as a number with the chosen month and
     * day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("MMdd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        setFinishOnTouchOutside(false);
        alltime = new StringBuffer();
        timeDate = new TimeDate();
        calendar = Calendar.getInstance();
        setContentView(R.layout.activity_select_property_time);
        wheelview_month = (WheelView) findViewById(R.id.wheelview_month);
        wheelview_day = (WheelView) findViewById(R.id.wheelview_day);
        wheelview_time = (WheelView) findViewById(R.id.wheelview_time);
        btn_dialog_confirm = (Button) findViewById(R.id.btn_dialog_confirm);
        wheelview_month.setItems(timeDate.getMonth(true));
        // Wheel positions and Calendar.MONTH are both zero-based, so the position equals the
        // current month. The stored value is the one-based month padded to two digits; for
        // example, March gives index 2 and "03".
        wheelview_month.setSeletion(calendar.get(Calendar.MONTH));
        selectorMonth = "" + (calendar.get(Calendar.MONTH) + 1);
        if (Integer.parseInt(selectorMonth) < 10) {
            selectorMonth = "0" + selectorMonth;
        }
        wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorMonth = item.replace("月", "");
                wheelview_day.setSeletion(0);
                ArrayList<String> days = timeDate.getDay(Integer.parseInt(selectorMonth), true);
                wheelview_day.setItems(days);
                selectorDay = "01";
            }
        });

        // The day works the same way: the 5th selects index 4 and is stored as "05". The list
        // holds the current month's days.
        wheelview_day.setSeletion(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        wheelview_day.setItems(timeDate.getDay(calendar.get(Calendar.MONTH) + 1, true));
        selectorDay = "" + calendar.get(Calendar.DAY_OF_MONTH);
        if (Integer.parseInt(selectorDay) < 10) {
            selectorDay = "0" + selectorDay;
        }
        wheelview_day.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorDay = item.replace("日", "");
                if (Integer.parseInt(selectorDay) < 10) {
                    selectorDay = "0" + selectorDay;
                }
            }
        });
        wheelview_time.setSeletion(1);
        wheelview_time.setItems(timeDate.getTime());
        // The time wheel starts on its second entry. selectorTime is read from the same list, so
        // the stored slot matches what is shown.
        selectorTime = timeDate.getTime().get(1);
        wheelview_time.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorTime = item;
            }
        });
        btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month and day are joined and compared as numbers, with no year in the check. For
                // example, "03"+"05" gives 305 against today's "0310" as 310, so the 5th is
                // rejected on 10 March.
                if (Integer.parseInt(selectorMonth + selectorDay) < Integer.valueOf(format.format(new Date()))) {
                    Toast.makeText(SelectPropertyTimeActivity.this, "所选日期不能小于当前日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current year is added only here. alltime is appended once, since the
                // activity finishes right after.
                alltime.append(Calendar.getInstance().get(Calendar.YEAR) + "-" + selectorMonth + "-" + selectorDay + "  " + selectorTime);
                Intent intent = new Intent(SelectPropertyTimeActivity.this, CreatePropertyServeActivity.class);
                intent.putExtra("date", alltime.toString());
                setResult(RESULT_OK, intent);
                SelectPropertyTimeActivity.this.finishiCurrentActivity();
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself ends it when the finger lifts. setResult is
        // never called on this path, so the caller gets the default cancelled result.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
