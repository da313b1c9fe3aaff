/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.geofence.statemachine.feature;

import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

/**
 * GEOFENCE_PROXIMITY, with a fix or without one (then the last known position), is answered with the
 * geofences near it, as GeofenceDataService ranks them.
 */
public class GeofenceMonitor extends StateMachineActor<LocationEngineGeofenceContext> {
    public static final String MESSAGES_GEOFENCE_PROXIMITY = "GEOFENCE_PROXIMITY";

    GeofenceDataService mGeofenceDataService;

    public GeofenceMonitor(LocationEngineGeofenceContext context) {
        super(context);
        mGeofenceDataService = context.getGeofenceDataService();
    }

    @Override
    protected final void onDestroy() {
        mGeofenceDataService = null;
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        GeofenceDataService geofenceDataService = mGeofenceDataService;
        if (message == MESSAGES_GEOFENCE_PROXIMITY && geofenceDataService != null) {
            ModelLocationData location = arg != null ? (ModelLocationData) arg : geofenceDataService.getPosition();
            reply(sender, message, location != null ? geofenceDataService.getGeofenceProximityBreach(location) : null);
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor replyToSender, StateMachineActor sender, String message, Object arg) {
        onMessage(sender, message, arg);
    }
}
