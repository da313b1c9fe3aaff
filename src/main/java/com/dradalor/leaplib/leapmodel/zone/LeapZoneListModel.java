/*
 * Container for the Zones array of a zone list; unlike the aliases list the field starts null, so
 * getZones returns null until Jackson or setZones fills it.
 */
package com.dradalor.leaplib.leapmodel.zone;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class LeapZoneListModel {
    @JsonProperty("Zones")
    private List<LeapZoneModel> mZones;

    public List<LeapZoneModel> getZones() {
        return mZones;
    }

    public void setZones(List<LeapZoneModel> zones) {
        mZones = zones;
    }
}
