/*
 * Carries the status of a zone as Jackson reads it from JSON: each @JsonProperty name maps a
 * capitalized key onto one private field, and the accessors pass values in and out unchanged. The
 * fields cover several kinds of output: float level and tilt, a string fan speed, integer
 * vibrancy, and enum levels for CCO, switched and receptacle zones. A status need not fill all of
 * them. All fields are object types, so every key absent from a message stays null and callers
 * must test for it.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.CCOZoneLevelEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapenum.ReceptacleZoneLevelEnum;
import com.dradalor.leaplib.leapenum.SwitchedZoneLevel;
import com.dradalor.leaplib.leapenum.ZoneAvailabilityEnum;
import com.dradalor.leaplib.leapmodel.zone.ColorTuningStatus;

public class LeapZoneStatusModel {

    /**
     * Path of this status resource itself; the zone it describes is a separate href held in Zone.
     */
    @JsonProperty(value = "href")
    private String href;

    /**
     * Level and Tilt are boxed Float, so a missing key gives null rather than 0, and code that
     * unboxes them must check first.
     */
    @JsonProperty(value = "Level")
    private Float level;

    @JsonProperty(value = "Tilt")
    private Float tilt;

    /**
     * Fan speed is kept as the raw string from the JSON, not mapped to an enum like the other
     * level fields.
     */
    @JsonProperty(value = "FanSpeed")
    private String fanSpeed;

    @JsonProperty(value = "Zone")
    private LeapHrefModel zone;

    /**
     * Vibrancy is a plain number, while AutoVibrancy holds whether automatic vibrancy is turned
     * on, as an EnableStateEnum.
     */
    @JsonProperty(value = "Vibrancy")
    private Integer mVibrancy;

    @JsonProperty(value = "AutoVibrancy")
    private EnableStateEnum mAutoVibrancy;

    @JsonProperty(value = "CCOLevel")
    private CCOZoneLevelEnum ccoLevel;

    @JsonProperty(value = "AssociatedArea")
    private LeapHrefModel mAssociatedArea;

    @JsonProperty(value = "Availability")
    private ZoneAvailabilityEnum mAvailability;

    /**
     * Nested object deserialized as a whole; its own fields come from the ColorTuningStatus class.
     */
    @JsonProperty(value = "ColorTuningStatus")
    private ColorTuningStatus mColorTuningStatus;

    @JsonProperty(value = "SwitchedLevel")
    private SwitchedZoneLevel switchedLevel;

    @JsonProperty(value = "ReceptacleLevel")
    private ReceptacleZoneLevelEnum receptacleLevel;

    public LeapHrefModel getAssociatedArea() {
        return mAssociatedArea;
    }

    public EnableStateEnum getAutoVibrancy() {
        return mAutoVibrancy;
    }

    public ZoneAvailabilityEnum getAvailability() {
        return mAvailability;
    }

    public CCOZoneLevelEnum getCCOLevel() {
        return ccoLevel;
    }

    public ColorTuningStatus getColorTuningStatus() {
        return mColorTuningStatus;
    }

    public String getFanSpeed() {
        return fanSpeed;
    }

    public String getHref() {
        return href;
    }

    public Float getLevel() {
        return level;
    }

    public ReceptacleZoneLevelEnum getReceptacleLevel() {
        return receptacleLevel;
    }

    public SwitchedZoneLevel getSwitchedLevel() {
        return switchedLevel;
    }

    public Float getTilt() {
        return tilt;
    }

    public Integer getVibrancy() {
        return mVibrancy;
    }

    public LeapHrefModel getZone() {
        return zone;
    }

    public void setAssociatedArea(LeapHrefModel associatedArea) {
        mAssociatedArea = associatedArea;
    }

    public void setAutoVibrancy(EnableStateEnum autoVibrancy) {
        mAutoVibrancy = autoVibrancy;
    }

    public void setAvailability(ZoneAvailabilityEnum availability) {
        mAvailability = availability;
    }

    public void setCCOLevel(CCOZoneLevelEnum ccoLevel) {
        this.ccoLevel = ccoLevel;
    }

    public void setColorTuningStatus(ColorTuningStatus colorTuningStatus) {
        mColorTuningStatus = colorTuningStatus;
    }

    public void setFanSpeed(String fanSpeed) {
        this.fanSpeed = fanSpeed;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLevel(Float level) {
        this.level = level;
    }

    public void setReceptacleLevel(ReceptacleZoneLevelEnum receptacleLevel) {
        this.receptacleLevel = receptacleLevel;
    }

    public void setSwitchedLevel(SwitchedZoneLevel switchedLevel) {
        this.switchedLevel = switchedLevel;
    }

    public void setTilt(Float tilt) {
        this.tilt = tilt;
    }

    public void setVibrancy(Integer vibrancy) {
        mVibrancy = vibrancy;
    }

    public void setZone(LeapHrefModel zone) {
        this.zone = zone;
    }
}
