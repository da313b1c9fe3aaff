/*
 * Relays geofence transition data, delivered as ModelActivityTransitionEventDataArray, from the
 * context's GeofenceTransitionEventDataService to one requesting actor. Sending
 * MESSAGES_GEOFENCE_TRANSITION_EVENT_UPDATE with true asks the service for updates and records the
 * sender as the reply target. Each delivery then goes back through reply. A false value through
 * onReplyToMessage removes the subscription and clears the target, and onDestroy removes it for
 * good by nulling the service field, which every handler checks first.
 */
package com.draradex.locationengine.lib.geofence.statemachine.feature;

import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.data.GeofenceTransitionEventDataService;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

@SuppressWarnings({ "UnusedReturnValue" })
public class GeofenceTransitionEventMonitor extends StateMachineActor<LocationEngineGeofenceContext> implements GeofenceTransitionEventDataService.OnGeofenceTransitionEventDataListener {


    //region Members

    static final String TAG = "GeofenceTransitionEventMonitor";


    //endregion

    //region Properties & Fields - Non-Public

    GeofenceTransitionEventDataService mGeofenceTransitionEventDataService;

    //endregion

    //region Properties & Fields - Public


    //endregion

    //region Constructors

    public GeofenceTransitionEventMonitor(LocationEngineGeofenceContext context) {

        super(context);


        // create services

        mGeofenceTransitionEventDataService = context.getGeofenceTransitionEventDataService();

    }

    //endregion

    //region Methods - Non-Public

    @Override
    protected final void onDestroy() {

        // Nulling the field after unsubscribing makes every later message a no-op, because both
        // handlers test this field before acting.
        if (mGeofenceTransitionEventDataService != null) {
            mGeofenceTransitionEventDataService.removeGeofenceTransitionEventDataUpdates(this);
            mGeofenceTransitionEventDataService = null;
        }

    }

    @Override
    public void onGeofenceTransitionEventData(ModelActivityTransitionEventDataArray geofenceTransitionEventData) {

        // Data is forwarded unchanged, and only the actor stored by setReplyTo in onMessage
        // receives it.
        reply(geofenceTransitionEventData);

    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object data) {

        if (message == MESSAGES_GEOFENCE_TRANSITION_EVENT_UPDATE) {

            if (mGeofenceTransitionEventDataService != null) {

                // The cast unboxes data, so the message must carry a non-null Boolean. A false
                // value here is ignored, because stopping is handled only in onReplyToMessage.
                if ((Boolean)data) {

                    // Unlike the plain event monitor, subscription goes through
                    // requestGeofenceTransitionEventDataUpdates, while removal still uses
                    // removeGeofenceTransitionEventDataUpdates.
                    mGeofenceTransitionEventDataService.requestGeofenceTransitionEventDataUpdates(this);

                    setReplyTo(sender, message);

                }
            }

            return;
        }

    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyTo, String message, Object data) {

        if (message == MESSAGES_GEOFENCE_TRANSITION_EVENT_UPDATE) {

            if (mGeofenceTransitionEventDataService != null) {

                // A true value on this path does nothing, so a repeated start request must come
                // through onMessage instead.
                if(!(Boolean)data) {

                    mGeofenceTransitionEventDataService.removeGeofenceTransitionEventDataUpdates(this);

                    // With the target cleared, reply from onGeofenceTransitionEventData no longer
                    // has a recorded actor.
                    setReplyTo(null, null);

                }

            }

            return;
        }

    }

    //endregion

    //region Methods - Public


    //endregion

    //region Classes/Enums/Interfaces/Annotations - Non-Public


    //endregion

    //region Classes/Enums/Interfaces/Annotations - Public


    //endregion

    //region Constants - Non-Public


    //endregion

    //region Constants - Public

    public final static String MESSAGES_GEOFENCE_TRANSITION_EVENT_UPDATE = "GEOFENCE_TRANSITION_EVENT_UPDATE";


    //endregion

}
