/*
 * Describes one geofence that can be serialized: centre, radius, trigger event code, user-given id
 * and owner, plus ingress/egress flags and the last breach result. The key is built on first use
 * from id and owner and then cached. modify pushes this instance's geometry and trigger settings
 * onto another instance and reports whether any of them differed.
 */
package com.draradex.locationengine.lib.geofence.model;

import java.io.Serializable;

public class ModelGeofenceData implements Serializable
{
    private static final long serialVersionUID = 4218920729566276195L;

    // the accuracy of the latitude/longitude in meters
    private double accuracy;

    /**
     * Set from outside; modify and toString leave it out.
     */
    private ModelGeofenceBreachData breach;

    /**
     * Compared and copied by modify along with the geometry fields.
     */
    private long duration;

    // whether we have egressed the geofence or not
    private boolean egress;

    // the event, @see ModelGeofenceEventEnum
    private int event;

    // a descriptor the end-user gives this fence
    private String id;

    /**
     * Set only through setIngress; modify does not compare or copy it.
     */
    private boolean ingress;

    // unique identifier associated with the owner of the fence
    private String owner;

    // the latitude in degrees
    private double latitude;

    // the longitude in degrees
    private double longitude;

    // radius of the geofence in meters
    private int radius;

    // this geofence's internal identifier
    private ModelGeofenceKey key;

    // when this instance was created
    private long timestamp;

    /**
     * Both constructors stamp the creation time in milliseconds from System.currentTimeMillis.
     */
    public ModelGeofenceData()
    {
        timestamp = System.currentTimeMillis();
    }

    public ModelGeofenceData(String id, double latitude, double longitude, int radius, int event)
    {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.event = event;

        this.timestamp = System.currentTimeMillis();
    }

    public double getAccuracy()
    {
        return accuracy;
    }

    public ModelGeofenceBreachData getBreach()
    {
        return breach;
    }

    public long getDuration()
    {
        return duration;
    }

    public int getEvent()
    {
        return event;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Builds the key on first call. It throws NullPointerException naming the field when id or
     * owner is null or blank, so an id of "a" with an owner of " " fails with "owner". Once
     * cached, later changes to id or owner do not reach the key unless setKey replaces it.
     */
    public ModelGeofenceKey getKey()
    {
        if (key == null)
        {
            if (id == null || id.trim().length() == 0)
            {
                throw new NullPointerException("id");
            }

            if (owner == null || owner.trim().length() == 0)
            {
                throw new NullPointerException("owner");
            }

            key = new ModelGeofenceKey(id, owner);
        }

        return key;
    }

    public double getLatitude()
    {
        return latitude;
    }

    public double getLongitude()
    {
        return longitude;
    }

    public String getOwner()
    {
        return owner;
    }

    public int getRadius()
    {
        return radius;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public boolean isEgress()
    {
        return egress;
    }

    public boolean isIngress()
    {
        return ingress;
    }

    /**
     * Copies from this instance into the argument, not the other way round. It returns true if any
     * of the six fields differed. Example: two fences differ only in radius, 50 here against 100
     * there; the argument's radius becomes 50 and the result is true. Id, owner, key, flags,
     * breach and timestamp are left untouched.
     */
    public boolean modify(ModelGeofenceData geofence)
    {
        boolean modified = false;

        int modifications = 0;

        if (latitude != geofence.getLatitude())
        {
            geofence.setLatitude(latitude);
            modifications++;
        }

        if (longitude != geofence.getLongitude())
        {
            geofence.setLongitude(longitude);
            modifications++;
        }

        if (radius != geofence.getRadius())
        {
            geofence.setRadius(radius);
            modifications++;
        }

        if (event != geofence.getEvent())
        {
            geofence.setEvent(event);
            modifications++;
        }

        if (accuracy != geofence.getAccuracy())
        {
            geofence.setAccuracy(accuracy);
            modifications++;
        }

        if (duration != geofence.getDuration())
        {
            geofence.setDuration(duration);
            modifications++;
        }

        if (modifications > 0)
        {
            modified = true;
        }

        return modified;
    }

    public void setAccuracy(double accuracy)
    {
        this.accuracy = accuracy;
    }

    public void setBreach(ModelGeofenceBreachData breach)
    {
        this.breach = breach;
    }

    public void setDuration(long duration)
    {
        this.duration = duration;
    }

    public void setEgress(boolean egress)
    {
        this.egress = egress;
    }

    public void setEvent(int event)
    {
        this.event = event;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIngress(boolean ingress)
    {
        this.ingress = ingress;
    }

    /**
     * Replaces the lazily built key; it is not checked against id or owner.
     */
    public void setKey(ModelGeofenceKey key)
    {
        this.key = key;
    }

    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude)
    {
        this.longitude = longitude;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public void setRadius(int radius)
    {
        this.radius = radius;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Key, breach and the ingress/egress flags are left out of this text.
     */
    @Override
    public String toString()
    {
        return "ModelGeofenceData{" +
                "id='" + id + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                ", event=" + event +
                ", accuracy=" + accuracy +
                ", timestamp=" + timestamp +
                ", duration=" + duration +
                ", owner='" + owner + '\'' +
                '}';
    }
}
