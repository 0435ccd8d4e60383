package com.dalderen.tenant.function.door.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a month's pass log: its date (yyyy-MM-dd), weekday, and the day's first and last
 * passes.
 */
public class PassLogMonthBean implements Serializable {
    private String date;
    private String week;
    private List<PassLogDayBean> transitLog;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public List<PassLogDayBean> getTransitLog() {
        return transitLog;
    }
}
