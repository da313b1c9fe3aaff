/*
 * Honeywell variant of the base thermostat that adds a location ID and a next-scheduled-event
 * string, and replaces away-mode updates with an error log.
 */
package com.dradalor.thermostat.model;

import com.dradalor.logginglib.LutLog;

import java.io.IOException;

class HoneywellThermostat extends NetThermostat {

    /**
     * Boxed, so it reads as null until setLocationID runs.
     */
    private Integer mLocationID;
    private String mNextScheduledEvent;

    HoneywellThermostat(String uid, String name) {
        super(uid, name);
    }

    Integer getLocationID() {
        return mLocationID;
    }

    String getNextScheduledEvent() {
        return mNextScheduledEvent;
    }

    void setLocationID(Integer locationID) {
        this.mLocationID = locationID;
    }

    void setNextScheduledEvent(String nextScheduledEvent) {
        this.mNextScheduledEvent = nextScheduledEvent;
    }

    /**
     * Replaces the base version, which would forward to the service, so no request is sent;
     * callers get no exception, only an error-level log line.
     */
    @Override
    public void updateAwayMode(AwayMode awayMode) throws NetThermostatException, IOException {
        LutLog.e(HoneywellThermostat.class.getSimpleName(), "Away mode is not supported for Honeywell thermostats");
    }

}
