/*
 * Identifies a geofence by its id and owner and is immutable. Equality and hashing both go through
 * toString, so two keys are equal when their fields render the same text.
 */
package com.draradex.locationengine.lib.geofence.model;

import java.io.Serializable;

public class ModelGeofenceKey implements Serializable
{
    private static final long serialVersionUID = 4944236504832500927L;

    private final String geofenceId;
    private final String owner;

    public ModelGeofenceKey(String geofenceId, String owner)
    {
        this.geofenceId = geofenceId;
        this.owner = owner;
    }

    @Override
    public boolean equals(Object o)
    {
        boolean isEqual = false;

        if (o instanceof ModelGeofenceKey)
        {
            ModelGeofenceKey other = (ModelGeofenceKey) o;

            // Fields are compared through their rendered text, so a null field and the string
            // "null" render as the same text and compare equal.
            if (toString().equals(other.toString()))
            {
                isEqual = true;
            }
        }

        return isEqual;
    }

    public String getGeofenceId()
    {
        return geofenceId;
    }

    public String getOwner()
    {
        return owner;
    }

    /**
     * Derived from the same toString as equals, so the two agree. Changing the toString format
     * changes both equality and hashing.
     */
    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }

    @Override
    public String toString()
    {
        return "ModelGeofenceKey{" +
                "geofenceId='" + geofenceId + '\'' +
                ", owner='" + owner + '\'' +
                '}';
    }
}
