/*
 * Builds lists of display strings for date and time pickers: year ranges, two-digit months and
 * days with optional Chinese unit suffixes, and fixed time-slot labels. getDay takes its length
 * from getDaysByYearMonth, which always measures the month within the current calendar year.
 */
package com.dalderen.tenant.utils.other;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeDate {
    public ArrayList<String> getYear(int year) {
        ArrayList<String> lista = new ArrayList<String>();
        // For 2024 this gives "2023", "2024", "2025".
        lista.add(year - 1 + "");
        lista.add(year + "");
        lista.add(year + 1 + "");
        return lista;
    }

    public ArrayList<String> get10Year(int year) {
        ArrayList<String> lista = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            // Gives ten years that end at the given year: for 2024 the list runs from "2015年" to
            // "2024年".
            lista.add(year - 9 + i + "年");
        }
        return lista;
    }

    /**
     * With h the "月" suffix is added. Both forms are padded to two digits, for example "03月" or
     * "03".
     */
    public ArrayList<String> getMonth(boolean h) {
        ArrayList<String> lista = new ArrayList<String>();
        for (int i = 1; i < 13; i++) {
            if (h) {
                if (i < 10) {
                    lista.add("0" + i + "月");
                } else {
                    lista.add(i + "月");
                }
            } else {
                if (i < 10) {
                    lista.add("0" + i);
                } else {
                    lista.add(i + "");
                }
            }
        }
        return lista;
    }

    public ArrayList<String> getDay(int month, boolean h) {
        ArrayList<String> lista = new ArrayList<String>();
        int c = getDaysByYearMonth(month);
        for (int i = 1; i <= c; i++) {
            // With h the day is not padded ("3日"); without it the day is padded ("03").
            if (h) {
                lista.add(i + "日");
            } else {
                if (i < 10) {
                    lista.add("0" + i);
                } else {
                    lista.add(i + "");
                }
            }

        }
        return lista;
    }

    public ArrayList<String> getTime(){
        ArrayList<String> lista = new ArrayList<String>();
        lista.add("09:00-12:00");
        lista.add("12:00-13:00");
        lista.add("13:00-18:00");
        return lista;
    }
    public ArrayList<String> getTime2(){
        ArrayList<String> lista = new ArrayList<String>();
        lista.add("1小时内");
        lista.add("3小时内");
        lista.add("1天内");
        return lista;
    }

    /**
     * 获取当年某月的天数
     *
     * @param month 月
     * @return 当月的天数
     */
    public static int getDaysByYearMonth(int month) {
        Calendar a = Calendar.getInstance();
        // Keeping the current year means February has 29 days only when the current year is a leap
        // year.
        a.set(Calendar.YEAR, a.get(Calendar.YEAR));
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes only the day field and wraps within the month, so stepping back from day 1
        // lands on the last day; for month 4 this gives 30.
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        int maxDate = a.get(Calendar.DATE);
        return maxDate;
    }
}
