package com.draradex.locationengine.apklib.geofence.model;

import com.draradex.locationengine.lib.model.ModelLocationData;

import java.io.Serializable;
import java.util.List;

/**
 * Data about a geofencing event.
 * 
 */
public class ModelGeofencingEventData implements Serializable {

    /**
     * Serial version UID for serialization.
     */
    private static final long serialVersionUID = -6076638492287376780L;
    
    /**
     * List of IDs of triggering geofences.
     */
    private List<String> triggeringGeofenceIds;
    
    /**
     * Location that triggered the geofencing transition.
     */
    private ModelLocationData triggeringLocation;

    /**
     * Whether any of the matching geofence transitions is ingress.
     */
    private boolean ingress;
    
    /**
     * Whether any of the matching geofence transitions is egress.
     */
    private boolean egress;
    
    /**
     * Gets the list of IDs of triggering geofences.
     *
     * @return the list of IDs of triggering geofences
     */
    public List<String> getTriggeringGeofenceIds() {
        // Returns the stored list itself, so changes made through it are visible in this object.
        return triggeringGeofenceIds;
    }
    
    /**
     * Gets the location that triggered the geofence transition.
     *
     * @return the location that triggered the geofence transition
     */
    public ModelLocationData getTriggeringLocation() {
        // Null when the source event carried no location.
        return triggeringLocation;
    }
    
    /**
     * Gets whether any of the matching geofence transitions is egress.
     *
     * @return whether any of the matching geofence transitions is egress
     */
    public boolean isEgress() {
        // Never true together with ingress when built by GoogleUtils, because both flags come from
        // a single transition type.
        return egress;
    }
    
    /**
     * Gets whether any of the matching geofence transitions is ingress.
     *
     * @return whether any of the matching geofence transitions is ingress
     */
    public boolean isIngress() {
        return ingress;
    }
    
    /**
     * Sets whether any of the matching geofence transitions is egress.
     *
     * @param egress whether any of the matching geofence transitions is egress
     */
    public void setEgress(boolean egress) {
        this.egress = egress;
    }
    
    /**
     * Sets whether any of the matching geofence transitions is ingress.
     *
     * @param ingress whether any of the matching geofence transitions is ingress
     */
    public void setIngress(boolean ingress) {
        this.ingress = ingress;
    }
    
    /**
     * Sets the list of IDs of triggering geofences.
     *
     * @param triggeringGeofenceIds list of IDs of triggering geofences
     */
    public void setTriggeringGeofenceIds(List<String> triggeringGeofenceIds) {
        // Stores the caller's list reference as is, so later changes to that list show through
        // here.
        this.triggeringGeofenceIds = triggeringGeofenceIds;
    }
    
    /**
     * Sets the location that triggered the geofence transition.
     *
     * @param triggeringLocation location that triggered the geofence transition
     */
    public void setTriggeringLocation(ModelLocationData triggeringLocation) {
        // May be null, since the converter returns null for a missing location.
        this.triggeringLocation = triggeringLocation;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        // Prints all four fields. A null list or location prints as "null".
        builder.append("ModelGeofencingEventData{")
               .append("triggeringGeofenceIds=").append(triggeringGeofenceIds)
               .append(", triggeringLocation=").append(triggeringLocation)
               .append(", ingress=").append(ingress)
               .append(", egress=").append(egress)
               .append('}');
        
        return builder.toString();
    }
}
