/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.geofence;

import com.draradex.locationengine.lib.LocationEngineModule;
import com.draradex.locationengine.lib.geofence.statemachine.GeofenceStateMachine;

/**
 * The module that runs the geofence state machine over a geofence context.
 */
public class LocationEngineGeofenceModule extends LocationEngineModule<LocationEngineGeofenceContext, GeofenceStateMachine> {

    public LocationEngineGeofenceModule(LocationEngineGeofenceContext context) {
        super(context);
    }

    @Override
    protected GeofenceStateMachine createStateMachine(LocationEngineGeofenceContext context) {
        return new GeofenceStateMachine(context);
    }
}
