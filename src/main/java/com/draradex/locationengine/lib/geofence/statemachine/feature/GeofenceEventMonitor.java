/*
 * Relays geofence event data from the context's GeofenceEventDataService to one requesting actor.
 * An actor sends MESSAGES_GEOFENCE_EVENT_UPDATE with true, which subscribes this monitor to the
 * service and records that actor as the reply target. Each event the service then delivers goes
 * back through reply. A false value arriving through onReplyToMessage unsubscribes and clears the
 * target, and onDestroy unsubscribes and drops the service.
 */
package com.draradex.locationengine.lib.geofence.statemachine.feature;

import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

@SuppressWarnings({ "UnusedReturnValue" })
public class GeofenceEventMonitor extends StateMachineActor<LocationEngineGeofenceContext> implements GeofenceEventDataService.OnGeofenceEventDataListener {


    //region Members

    static final String TAG = "GeofenceEventMonitor";


    //endregion

    //region Properties & Fields - Non-Public

    GeofenceEventDataService mGeofenceEventDataService;

    //endregion

    //region Properties & Fields - Public


    //endregion

    //region Constructors

    public GeofenceEventMonitor(LocationEngineGeofenceContext context) {

        super(context);


        // create services

        mGeofenceEventDataService = context.getGeofenceEventDataService();

    }

    //endregion

    //region Methods - Non-Public

    @Override
    protected final void onDestroy() {

        // The field is null after this block, so a second destroy call, or any message that
        // arrives later, finds no service and does nothing.
        if (mGeofenceEventDataService != null) {
            mGeofenceEventDataService.removeGeofenceEventDataUpdates(this);
            mGeofenceEventDataService = null;
        }

    }

    @Override
    public void onGeofenceEventData(ModelGeofenceEventData geofenceEventData) {

        // The reply target set in onMessage decides where this data goes, so events only reach an
        // actor that sent a true update request.
        reply(geofenceEventData);

    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object data) {

        if (message == MESSAGES_GEOFENCE_EVENT_UPDATE) {

            if (mGeofenceEventDataService != null) {

                // data must be a non-null Boolean, because a null would fail when unboxed by this
                // cast. A false value on this path changes nothing, since unsubscribing happens
                // only in onReplyToMessage.
                if ((Boolean)data) {

                    mGeofenceEventDataService.addGeofenceEventDataUpdates(this);

                    // Recording the sender and message here is what lets onGeofenceEventData's
                    // reply reach the requesting actor.
                    setReplyTo(sender, message);

                }
            }

            return;
        }

    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyTo, String message, Object data) {

        if (message == MESSAGES_GEOFENCE_EVENT_UPDATE) {

            if (mGeofenceEventDataService != null) {

                // Unsubscribing and clearing the reply target together leaves no recorded actor
                // for a late event from the service.
                if(!(Boolean)data) {

                    mGeofenceEventDataService.removeGeofenceEventDataUpdates(this);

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

    public final static String MESSAGES_GEOFENCE_EVENT_UPDATE = "GEOFENCE_EVENT_UPDATE";


    //endregion

}
