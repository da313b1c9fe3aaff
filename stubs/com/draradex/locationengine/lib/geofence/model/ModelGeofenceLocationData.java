/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.geofence.model;

import com.draradex.locationengine.lib.model.ModelLocationData;

import java.util.Queue;

/**
 * A position with the geofence breaches found at it and the kind of update ("passive", "ingress", "egress").
 */
public class ModelGeofenceLocationData extends ModelLocationData {
    String context;
    Queue<ModelGeofenceBreachData> geofenceBreachQueue;

    public ModelGeofenceLocationData(ModelLocationData locationData) {
        super(locationData);
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Queue<ModelGeofenceBreachData> getGeofenceBreachQueue() {
        return geofenceBreachQueue;
    }

    public void setGeofenceBreachQueue(Queue<ModelGeofenceBreachData> geofenceBreachQueue) {
        this.geofenceBreachQueue = geofenceBreachQueue;
    }
}
