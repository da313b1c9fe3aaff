package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One start or end point of Smart Away. The event type uses the "SystemAwayEventType" key and
 * stays a raw string.
 */
public class LeapSmartAwayStartEndTimeModel {
    /**
     * Type: String
     * Description: The system away event type.
     */
    @JsonProperty("SystemAwayEventType")
    private String mSmartAwayEventType;

    /**
     * Type: LeapTimeOfDayModel
     * Description: The time of day for the smart away event.
     */
    @JsonProperty("TimeOfDay")
    private LeapTimeOfDayModel mTimeOfDay;

    public String getSmartAwayEventType() {
        return mSmartAwayEventType;
    }

    public LeapTimeOfDayModel getTimeOfDay() {
        return mTimeOfDay;
    }

    public void setSmartAwayEventType(String smartAwayEventType) {
        mSmartAwayEventType = smartAwayEventType;
    }

    public void setTimeOfDay(LeapTimeOfDayModel timeOfDay) {
        mTimeOfDay = timeOfDay;
    }
}
