package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Holds a date both as separate fields and as the Utc string. Nothing here keeps the two in step
 * or checks ranges.
 */
public class LeapTimestampModel {
    /**
     * Type: Integer
     * Description: The day of month.
     */
    @JsonProperty("Day")
    private Integer mDay;

    /**
     * Type: Integer
     * Description: The hour of day.
     */
    @JsonProperty("Hour")
    private Integer mHour;

    /**
     * Type: Integer
     * Description: The minute of the hour.
     */
    @JsonProperty("Minute")
    private Integer mMinute;

    /**
     * Type: Integer
     * Description: The month of year.
     */
    @JsonProperty("Month")
    private Integer mMonth;

    /**
     * Type: Integer
     * Description: The second of the minute.
     */
    @JsonProperty("Second")
    private Integer mSecond;

    /**
     * Type: String
     * Description: The date time in UTC.
     */
    @JsonProperty("Utc")
    private String mUtc;

    /**
     * Type: Integer
     * Description: The year.
     */
    @JsonProperty("Year")
    private Integer mYear;

    /**
     * All parts are boxed, so a missing key reads as null rather than 0, and unboxing it then
     * throws.
     */
    public Integer getDay() {
        return mDay;
    }

    public Integer getHour() {
        return mHour;
    }

    public Integer getMinute() {
        return mMinute;
    }

    public Integer getMonth() {
        return mMonth;
    }

    public Integer getSecond() {
        return mSecond;
    }

    /**
     * Returned as sent, without parsing into a date type.
     */
    public String getUtc() {
        return mUtc;
    }

    public Integer getYear() {
        return mYear;
    }

    public void setDay(Integer day) {
        mDay = day;
    }

    public void setHour(Integer hour) {
        mHour = hour;
    }

    public void setMinute(Integer minute) {
        mMinute = minute;
    }

    public void setMonth(Integer month) {
        mMonth = month;
    }

    public void setSecond(Integer second) {
        mSecond = second;
    }

    public void setUtc(String utc) {
        mUtc = utc;
    }

    public void setYear(Integer year) {
        mYear = year;
    }
}
