/*
 * Carries one geofence event to listeners: the location that triggered it, the geofences involved,
 * and ingress/egress flags. Nothing is set at construction, so the getters return null or false
 * until the setters run.
 */
package com.draradex.locationengine.lib.geofence.model;

import com.draradex.locationengine.lib.model.ModelLocationData;

import java.io.Serializable;
import java.util.List;

public class ModelGeofenceEventData implements Serializable
{
    private static final long serialVersionUID = -2317755149694181675L;

    private List<ModelGeofenceData> geofences;
    private boolean egress;

    private boolean ingress;
    private ModelLocationData location;

    public List<ModelGeofenceData> getGeofences()
    {
        return geofences;
    }

    public ModelLocationData getLocation()
    {
        return location;
    }

    public boolean isEgress()
    {
        return egress;
    }

    public boolean isIngress()
    {
        return ingress;
    }

    public void setEgress(boolean egress)
    {
        this.egress = egress;
    }

    /**
     * Stores the list as given, with no copy, so later changes to the caller's list show up here.
     */
    public void setGeofences(List<ModelGeofenceData> breachedGeofences)
    {
        this.geofences = breachedGeofences;
    }

    public void setIngress(boolean ingress)
    {
        this.ingress = ingress;
    }

    public void setLocation(ModelLocationData location)
    {
        this.location = location;
    }

    @Override
    public String toString()
    {
        return "ModelGeofenceEventData{" +
                "geofences=" + geofences +
                ", location=" + location +
                ", ingress=" + ingress +
                ", egress=" + egress +
                '}';
    }
}
