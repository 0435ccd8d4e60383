// Stand-in for CalendarView (com.haibin.calendarview), written from the app's calls.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;

/**
 * A month grid: a header with previous / next buttons and the shown month, a row of weekdays and
 * six rows of days. Tapping a day selects it and tells the select listener; moving to a month of
 * another year tells the year listener. Days from 1900 to 2099 can be shown.
 */
public class CalendarView extends LinearLayout {
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2099;
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFF7EA3A3;

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private OnYearChangeListener yearChangeListener;
    private OnCalendarSelectListener selectListener;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout reads attrs here; none of the library's own XML attributes, such as its
     * colours or year range, is applied. The range is fixed at 1900 to 2099.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button pre = new Button(context);
        pre.setText("<");
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        header.addView(pre);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);
        // Months change only through these two buttons here, while the library's view moves
        // between months by swiping.
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonth(shownYear, shownMonth + 1);
            }
        });

        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            week.addView(cell(context, w), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final TextView day = cell(context, "");
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Calendar) {
                            select((Calendar) tag, true);
                        }
                    }
                });
                cells[row * 7 + col] = day;
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        shownYear = getCurYear();
        shownMonth = getCurMonth();
        render();
    }

    private static TextView cell(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 12, 0, 12);
        tv.setText(text);
        return tv;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The selected day, or null before one is selected. */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    /** Shows the current month and selects today (isClick false). */
    public void scrollToCurrent() {
        showMonth(getCurYear(), getCurMonth());
        select(day(getCurYear(), getCurMonth(), getCurDay()), false);
    }

    private void select(Calendar calendar, boolean isClick) {
        if (calendar.getYear() < MIN_YEAR || calendar.getYear() > MAX_YEAR) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        selected = calendar;
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** month may run past 1..12: it rolls into the previous or next year. */
    private void showMonth(int year, int month) {
        while (month < 1) {
            month += 12;
            year--;
        }
        while (month > 12) {
            month -= 12;
            year++;
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        boolean yearChanged = year != shownYear;
        shownYear = year;
        shownMonth = month;
        render();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
    }

    private void render() {
        title.setText(shownYear + "-" + (shownMonth < 10 ? "0" : "") + shownMonth);
        GregorianCalendar first = new GregorianCalendar(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int d = i - offset + 1;
            if (d >= 1 && d <= days) {
                Calendar c = day(shownYear, shownMonth, d);
                cell.setText(String.valueOf(d));
                cell.setTag(c);
                cell.setEnabled(true);
                cell.setBackgroundColor(c.equals(selected) ? SELECTED_COLOR : Color.TRANSPARENT);
            } else {
                cell.setText("");
                cell.setTag(null);
                cell.setEnabled(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar(year, month, day);
        c.setLunar(LunarNames.of(year, month, day));
        return c;
    }

    /** Chinese lunar names, from the platform's ICU Chinese calendar. */
    private static final class LunarNames {
        private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
                "七月", "八月", "九月", "十月", "冬月", "腊月"};
        private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

        static String of(int year, int month, int day) {
            try {
                android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar();
                cc.setTime(new GregorianCalendar(year, month - 1, day).getTime());
                int lunarMonth = cc.get(android.icu.util.ChineseCalendar.MONTH);
                int lunarDay = cc.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
                boolean leap = cc.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1;
                if (lunarDay == 1) {
                    return (leap ? "闰" : "") + MONTHS[lunarMonth];
                }
                return dayName(lunarDay);
            } catch (Throwable e) {
                return "";
            }
        }

        private static String dayName(int d) {
            if (d <= 10) return "初" + DIGITS[d - 1];
            if (d < 20) return "十" + DIGITS[d - 11];
            if (d == 20) return "二十";
            if (d < 30) return "廿" + DIGITS[d - 21];
            return "三十";
        }
    }
}
