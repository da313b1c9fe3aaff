package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * href is protected while the trim values are private, so only href is reachable directly from
 * subclasses and the package.
 */
public class LeapTuningSettingModel {

    /**
     * Type: Double
     * Description: The high end tuning setting value of this device
     */
    @JsonProperty("HighEndTrim")
    private Double highEndTrim;

    /**
     * Type: String
     * Description: A LEAP conforming href to represent this resource
     */
    @JsonProperty("href")
    protected String href;

    /**
     * Type: Double
     * Description: The low end tuning setting value of this device
     */
    @JsonProperty("LowEndTrim")
    private Double lowEndTrim;

    /**
     * Type: Double
     * Description: The high end tuning setting value of this device
     */
    public Double getHighEndTrim() {
        // Boxed Double, null when HighEndTrim is absent, so check it before unboxing.
        return highEndTrim;
    }

    /**
     * Type: String
     * Description: A LEAP conforming href to represent this resource
     */
    public String getHref() {
        return href;
    }

    /**
     * Type: Double
     * Description: The low end tuning setting value of this device
     */
    public Double getLowEndTrim() {
        return lowEndTrim;
    }

    /**
     * Type: Double
     * Description: The high end tuning setting value of this device
     */
    public void setHighEndTrim(Double highEndTrim) {
        // No ordering between the high end and the low end is enforced here.
        this.highEndTrim = highEndTrim;
    }

    /**
     * Type: String
     * Description: A LEAP conforming href to represent this resource
     */
    public void setHref(String href) {
        this.href = href;
    }

    /**
     * Type: Double
     * Description: The low end tuning setting value of this device
     */
    public void setLowEndTrim(Double lowEndTrim) {
        this.lowEndTrim = lowEndTrim;
    }
}
