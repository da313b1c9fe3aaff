/*
 * Maps the integer event codes stored in ModelGeofenceData to named trigger types.
 */
package com.draradex.locationengine.lib.geofence.model;

public enum ModelGeofenceEventEnum
{
    INGRESS_EGRESS(0), INGRESS(1), EGRESS(2);

    private int mEvent;

    private ModelGeofenceEventEnum(int event)
    {
        mEvent = event;
    }

    /**
     * Overloads the generated valueOf(String) with a linear search over the constants. An unknown
     * code such as 3 throws IllegalArgumentException instead of returning null.
     */
    public static ModelGeofenceEventEnum valueOf(int event)
    {
        for (ModelGeofenceEventEnum geofenceEventEnum : values())
        {
            if (geofenceEventEnum.getEvent() == event)
            {
                return geofenceEventEnum;
            }
        }

        throw new IllegalArgumentException("event does not exist: " + event);
    }

    public int getEvent()
    {
        return mEvent;
    }
}
