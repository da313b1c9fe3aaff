/*
 * Carries the occupancy status of one occupancy group by adding two fields to the inherited href
 * model: a reference to the group and the status itself. Jackson binds these to the OccupancyGroup
 * and OccupancyStatus keys. The status stays a plain string rather than an enum, so any value the
 * message sends is kept unchanged.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapOccupancyGroupStatusModel extends LeapHrefModel {

    @JsonProperty("OccupancyGroup")
    private LeapHrefModel mOccupancyGroupHref;
    @JsonProperty("OccupancyStatus")
    private String mOccupancyStatus;

    public LeapHrefModel getOccupancyGroupHref() {
        return mOccupancyGroupHref;
    }

    public String getOccupancyStatus() {
        return mOccupancyStatus;
    }

    public void setOccupancyGroupHref(LeapHrefModel mOccupancyGroupHref) {
        this.mOccupancyGroupHref = mOccupancyGroupHref;
    }

    public void setOccupancyStatus(String mOccupancyStatus) {
        this.mOccupancyStatus = mOccupancyStatus;
    }
}
