/*
 * Shows a year wheel and a month wheel preset to the current year and month. As the wheels change,
 * it keeps the chosen labels in selectorYear and selectorMonth. On confirm it returns them joined
 * as the "date" extra with RESULT_OK. Picking a year resets the month to the first entry. Cancel,
 * or a released touch that no view took, closes the screen without setting a result.
 */
package com.dalderen.tenant.function.door.acyivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.dalderen.tenant.base.BaseActivity;
import com.dalderen.tenant.utils.other.TimeDate;
import com.dalderen.tenant.widgets.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class SelectPassLogTimeActivity extends BaseActivity {

    private WheelView wheelview_year, wheelview_month;
    private TextView tv_dialog_confirm, tv_dialog_cancel;

    private SimpleDateFormat formatter;
    private Calendar calendar;
    private StringBuffer alltime;
    private TimeDate timeDate;

    private String selectorYear, selectorMonth;//当前选中的年月

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system does not close the screen on outside touches; closing on unconsumed touches
        // is left to onTouchEvent below.
        setFinishOnTouchOutside(false);
        formatter = new SimpleDateFormat("yyyyMMdd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        alltime = new StringBuffer();
        timeDate = new TimeDate();
        setContentView(R.layout.activity_select_passlog_time);
        wheelview_year = (WheelView) findViewById(R.id.wheelview_year);
        wheelview_month = (WheelView) findViewById(R.id.wheelview_month);
        tv_dialog_confirm = (TextView) findViewById(R.id.tv_dialog_confirm);
        tv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        calendar = Calendar.getInstance();
        wheelview_year.setItems(timeDate.get10Year(calendar.get(Calendar.YEAR)));
        // The current year is the last of get10Year's ten entries.
        wheelview_year.setSeletion(9);
        selectorYear = calendar.get(Calendar.YEAR) + "年";
        wheelview_month.setItems(timeDate.getMonth(true));
        // Calendar.MONTH is zero-based, so it serves directly as the wheel index; index 0 pairs
        // with "01月", as the year listener's reset shows.
        wheelview_month.setSeletion(calendar.get(Calendar.MONTH));
        selectorMonth = (calendar.get(Calendar.MONTH) + 1) + "";
        // Pads to two digits: MONTH 2 gives "3" and then "03月", while MONTH 10 gives "11月"
        // unchanged.
        if (Integer.parseInt(selectorMonth) < 10) {
            selectorMonth = "0" + selectorMonth + "月";
        } else {
            selectorMonth += "月";
        }
        wheelview_year.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorYear = item;
                // A new year puts both the month wheel and its label back on the first month, so
                // selectorMonth stays in step with what is shown.
                wheelview_month.setSeletion(0);
                ArrayList<String> month = timeDate.getMonth(true);
                wheelview_month.setItems(month);
                selectorMonth = "01月";
            }
        });
        wheelview_month.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectorMonth = item;
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is the year label followed by the month label, such as "…年03月".
                alltime.append(selectorYear + selectorMonth);
                Intent intent = new Intent();
                intent.putExtra("date", alltime.toString());
                setResult(RESULT_OK, intent);
                finishiCurrentActivity();
            }
        });
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult is called here, so the caller gets the default cancelled result.
                finishiCurrentActivity();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release of a touch that no view consumed closes the screen; returning true
        // marks that event as handled.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finishiCurrentActivity();
            return true;
        }
        return super.onTouchEvent(event);
    }

}
