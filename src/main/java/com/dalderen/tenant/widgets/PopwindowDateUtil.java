/*
 * Shows a full-screen PopupWindow holding a calendar date picker and reports the chosen date
 * through a DatePickerDialog.OnDateSetListener. One shared instance from getInstance owns the
 * current window. create builds a fresh window, closing any previous one, and wires its listeners;
 * show must then be called to display it at the bottom of a parent view. The selected date is kept
 * in mCalendar between the select callback and the confirm click.
 */
package com.dalderen.tenant.widgets;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalderen.tenant.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

public class PopwindowDateUtil {
    private static PopwindowDateUtil instance;
    private PopupWindow window;
    /**
     * Not reset by create, so it holds the last date selected in any window this instance built
     * until a new selection replaces it. It is null until the first selection.
     */
    private Calendar mCalendar = null;

    private PopwindowDateUtil() {
    }

    public static PopwindowDateUtil getInstance() {
        if (instance == null) {
            instance = new PopwindowDateUtil();
        }
        return instance;
    }

    public PopwindowDateUtil create(final Context context, final DatePickerDialog.OnDateSetListener onDateSetListener) {
        View popView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_popwindow_date, null);
        if (window != null) {
            window.dismiss();
        }
        // MATCH_PARENT in both directions plus a translucent black background makes the popup
        // cover the screen as a dimmed overlay.
        window = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // A click that reaches popView itself dismisses the popup without reporting a date.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        final TextView mTextMonthDay = (TextView) popView.findViewById(R.id.tv_month_day);
        Button btnComfirm = (Button) popView.findViewById(R.id.btn_confirm);
        final TextView mTextYear = (TextView) popView.findViewById(R.id.tv_year);
        final TextView mTextLunar = (TextView) popView.findViewById(R.id.tv_lunar);
        final CalendarView mCalendarView = (CalendarView) popView.findViewById(R.id.calendarView);
        final TextView tvCurrentDay = (TextView) popView.findViewById(R.id.tv_current_day);
        mCalendarView.scrollToCurrent();
        View fl_current = popView.findViewById(R.id.fl_current);
        fl_current.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.scrollToCurrent();
            }
        });
        // After a year change the month-day text shows only the year number.
        mCalendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                mTextMonthDay.setText(String.valueOf(year));
            }
        });
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                mTextLunar.setVisibility(View.VISIBLE);
                mTextYear.setVisibility(View.VISIBLE);
                // Month and day are shown with suffix strings from resources; e.g. March 5 shows
                // 3, the month string, 5, then the day string.
                mTextMonthDay.setText(calendar.getMonth() + context.getString(R.string.common_month) + calendar.getDay()
                        + context.getString(R.string.common_day));
                mTextYear.setText(String.valueOf(calendar.getYear()));
                mTextLunar.setText(calendar.getLunar());
                mCalendar = calendar;
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
        // Nothing is reported unless a date was selected, and the window closes either way. The
        // month is shifted down by one because the calendar's months are 1-based, as displayed
        // above, while OnDateSetListener expects 0-based months, so March (3) is passed as 2. The
        // DatePicker argument is null.
        btnComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDateSetListener != null && mCalendar != null) {
                    onDateSetListener.onDateSet(null, mCalendar.getYear(), mCalendar.getMonth() - 1, mCalendar.getDay());
                }
                window.dismiss();
            }
        });
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mTextMonthDay.setText(mCalendarView.getCurMonth() + context.getString(R.string.common_month)
                + mCalendarView.getCurDay() + context.getString(R.string.common_day));
        mTextLunar.setText(context.getString(R.string.common_today));
        tvCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));
        return instance;
    }

    public void show(View parent) {
        if (window == null) {
            return;
        }
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
