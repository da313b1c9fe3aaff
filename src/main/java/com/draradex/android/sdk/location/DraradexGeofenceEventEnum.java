/*
 * Lists the geofence transitions to report, each paired with an integer code, and maps a code back
 * to its constant; valueOf throws IllegalArgumentException for any code not listed, such as 3.
 */
package com.draradex.android.sdk.location;

/**
 * Geofence transitions for which events are reported.
 */
public enum DraradexGeofenceEventEnum {
    INGRESS_EGRESS(0),
    INGRESS(1),
    EGRESS(2);

    private int event;

    DraradexGeofenceEventEnum(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public static DraradexGeofenceEventEnum valueOf(int event){
        DraradexGeofenceEventEnum result = null;
        for (DraradexGeofenceEventEnum draradexGeofenceEventEnum: values()){
            if(draradexGeofenceEventEnum.event == event){
                result = draradexGeofenceEventEnum;
                break;
            }
        }

        if(result == null){
            throw new IllegalArgumentException("event does not exist: "+event);
        }
        return result;
    }
}
