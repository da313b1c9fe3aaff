/*
 * Holds a date and a time of day as six separate Integer fields that Jackson fills from
 * capitalized keys; the parts are never combined or range-checked here, so a reader must
 * null-check each one before unboxing it.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A date and time of a schedule event; each part is null when its key is absent.
 */
public class LeapLutDateModel {

    /**
     * Integer rather than int lets an omitted key stay null instead of reading as 0.
     */
    @JsonProperty("Day")
    private Integer mDay;
    @JsonProperty("Month")
    private Integer mMonth;
    @JsonProperty("Year")
    private Integer mYear;
    @JsonProperty("Hour")
    private Integer mHour;
    @JsonProperty("Minute")
    private Integer mMinute;
    /**
     * Mapped like the other parts; a payload that sends only hours and minutes leaves it null.
     */
    @JsonProperty("Second")
    private Integer mSecond;

    public Integer getDay() {
        return mDay;
    }

    public Integer getMonth() {
        return mMonth;
    }

    public Integer getYear() {
        return mYear;
    }

    public Integer getHour() {
        return mHour;
    }

    public Integer getMinute() {
        return mMinute;
    }

    public Integer getSecond() {
        return mSecond;
    }

    public void setDay(Integer day) {
        mDay = day;
    }

    public void setMonth(Integer month) {
        mMonth = month;
    }

    public void setYear(Integer year) {
        mYear = year;
    }

    public void setHour(Integer hour) {
        mHour = hour;
    }

    public void setMinute(Integer minute) {
        mMinute = minute;
    }

    public void setSecond(Integer second) {
        mSecond = second;
    }
}
