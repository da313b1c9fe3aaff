package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Every field is boxed or an object, so a missing key leaves null rather than a default.
 */
public class LeapSystemModel {
    /**
     * Type: LeapTimestampModel
     * Description: The system date and time.
     */
    @JsonProperty("Date")
    private LeapTimestampModel mDate;

    /**
     * Type: String
     * Description: A LEAP compliant href to represent this system resource.
     */
    @JsonProperty("href")
    private String mHref;

    /**
     * Type: Boolean
     * Description: If system is currently in shade set limit mode
     */
    @JsonProperty("InShadeLimitSetMode")
    private Boolean mInShadeLimitSetMode;

    /**
     * Type: Double
     * Description: The latitude of this system
     */
    @JsonProperty("Latitude")
    private Double mLatitude;

    /**
     * Type: Double
     * Description: The longitude of this system
     */
    @JsonProperty("Longitude")
    private Double mLongitude;

    /**
     * Type: String
     * Description: The configured time zone for this system.
     */
    @JsonProperty("TimeZone")
    private String mTimeZone;

    public LeapTimestampModel getDate() {
        return mDate;
    }

    public String getHref() {
        return mHref;
    }

    /**
     * Boxed Boolean, null when the key is absent. Unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean getInShadeLimitSetMode() {
        return mInShadeLimitSetMode;
    }

    /**
     * Latitude and longitude are separate boxed values, and either one can be null on its own.
     */
    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    /**
     * The time zone is kept as the raw string sent, not parsed.
     */
    public String getTimeZone() {
        return mTimeZone;
    }

    public void setDate(LeapTimestampModel date) {
        mDate = date;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setInShadeLimitSetMode(Boolean inShadeLimitSetMode) {
        mInShadeLimitSetMode = inShadeLimitSetMode;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public void setTimeZone(String timeZone) {
        mTimeZone = timeZone;
    }
}
