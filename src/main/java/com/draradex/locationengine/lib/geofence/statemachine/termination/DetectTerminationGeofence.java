/*
 * Runs one geofence session for a requesting actor and decides when it should end. A START or
 * START_GEOFENCE_EVENT message registers this class for egress, ingress, proximity and
 * significant-motion callbacks, plus passive callbacks in debug mode, then starts the service and
 * records the sender as reply target. Egress, ingress and passive locations are forwarded to that
 * target. Proximity and motion callbacks post END_ORBIT or END to this actor, and onReplyToMessage
 * then unregisters everything, stops the service, clears the target and posts the message back.
 */
package com.draradex.locationengine.lib.geofence.statemachine.termination;

import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceService;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({ "UnusedReturnValue" })
public class DetectTerminationGeofence extends StateMachineActor<LocationEngineGeofenceContext> implements LocationEngineGeofenceService.OnGeofenceEgressListener,
                                                                                                           LocationEngineGeofenceService.OnGeofenceIngressListener,
                                                                                                           LocationEngineGeofenceService.OnGeofencePassiveListener,
                                                                                                           LocationEngineGeofenceService.OnGeofenceProximityListener,
                                                                                                           LocationEngineGeofenceService.OnGeofenceSignificantMotionListener{


    //region Members

    static final String TAG = "DetectTerminationGeofence";


    //endregion

    //region Properties & Fields - Non-Public

    boolean mDebug;
    // Set only in the constructor and nulled in onDestroy; every handler checks it, so nothing
    // happens after destruction.
    LocationEngineGeofenceService mLocationEngineGeofenceService;
    // Holds the time of the first stationary report in a run, in System.currentTimeMillis units; 0
    // means no stationary run is being timed.
    long mStationaryTimestamp;

    //endregion

    //region Properties & Fields - Public


    //endregion

    //region Constructors

    public DetectTerminationGeofence(LocationEngineGeofenceContext context) {

        super(context);

        mDebug = context.getDebug();

        mLocationEngineGeofenceService = context.getLocationEngineGeofenceService();

    }

    //endregion

    //region Methods - Non-Public

    @Override
    protected final void onDestroy() {

        if (mLocationEngineGeofenceService != null) {
            mLocationEngineGeofenceService.removeGeofenceEgressListener(this);
            mLocationEngineGeofenceService.removeGeofenceIngressListener(this);
            // The passive listener is added only when mDebug is set. mDebug is assigned once in
            // the constructor, so this check matches the one used when adding.
            if (mDebug) {
                mLocationEngineGeofenceService.removeGeofencePassiveListener(this);
            }
            mLocationEngineGeofenceService.removeGeofenceProximityListener(this);
            mLocationEngineGeofenceService.removeGeofenceSignificantMotionListener(this);
            mLocationEngineGeofenceService.stop();
            mLocationEngineGeofenceService = null;
        }

    }

    @Override
    public void onGeofenceEgress(ModelGeofenceLocationData geofenceLocationData) {

        // The reply target is null before a start message and after an end, and locations arriving
        // then are dropped.
        StateMachineActor replyTo = getReplyToSender();

        if (replyTo != null) {
            replyTo.postMessage(this, MESSAGES_GEOFENCE_EGRESS_LOCATION, geofenceLocationData);
        }

    }

    @Override
    public void onGeofenceIngress(ModelGeofenceLocationData geofenceLocationData) {

        StateMachineActor replyTo = getReplyToSender();

        if (replyTo != null) {
            replyTo.postMessage(this, MESSAGES_GEOFENCE_INGRESS_LOCATION, geofenceLocationData);
        }

    }

    @Override
    public void onGeofencePassive(ModelGeofenceLocationData geofenceLocationData) {

        StateMachineActor replyTo = getReplyToSender();

        if (replyTo != null) {
            replyTo.postMessage(this, MESSAGES_GEOFENCE_PASSIVE_LOCATION, geofenceLocationData);
        }

    }

    @Override
    public void onGeofenceProximity(ModelGeofenceBreachData geofenceBreachData0, ModelGeofenceBreachData geofenceBreachData1) {

        // If both breach records are null, the orbit ends at once.
        if(geofenceBreachData0 == null && geofenceBreachData1 == null) {
            postMessage(this, MESSAGES_GEOFENCE_END_ORBIT);
        } else if(geofenceBreachData0 != null) {
            // With only the first record present, the orbit ends when its distance exceeds
            // 1609.34. For example, 2000 posts END_ORBIT, while 1000 does nothing. When both
            // records are present, nothing is posted.
            if(geofenceBreachData1 == null && geofenceBreachData0.getDistance() > 1609.34) {
                postMessage(this, MESSAGES_GEOFENCE_END_ORBIT);
            }
        }

    }

    @Override
    public void onGeofenceSignificantMotion(boolean moving) {

        // The session ends after 180000 ms, three minutes, of unbroken stationary reports. For
        // example, if the first report at t=0 stores the stamp, one at t=120000 does nothing and
        // one at t=180000 posts END. Any moving report resets the timer.
        if(!moving) {

            long timestamp = System.currentTimeMillis();

            if(mStationaryTimestamp == 0L) {
                mStationaryTimestamp = timestamp;
            } else if(timestamp - mStationaryTimestamp >= 180000) {
                // The stamp is not reset here, so later stationary reports keep posting END until
                // the listeners are removed. The next start then zeroes it.
                postMessage(this, MESSAGES_GEOFENCE_END);
            }

        } else {
            mStationaryTimestamp = 0L;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object data) {

        // Both start messages take the same path. They differ only in whether an event is handed
        // to the service.
        if (message == MESSAGES_GEOFENCE_START || message == MESSAGES_GEOFENCE_START_GEOFENCE_EVENT) {

            if (mLocationEngineGeofenceService != null) {

                // Zeroing here keeps a stationary run left over from an earlier session from
                // ending the new one early.
                mStationaryTimestamp = 0L;


                Map<String, Object> properties = null;

                if (message == MESSAGES_GEOFENCE_START_GEOFENCE_EVENT) {

                    // For this message, data must be a ModelGeofenceEventData. It is passed to
                    // start under the key "geofenceEvent". A plain START passes null properties.
                    ModelGeofenceEventData geofenceEventData = (ModelGeofenceEventData) data;

                    properties = new HashMap<>(1);

                    properties.put("geofenceEvent", geofenceEventData);

                }


                mLocationEngineGeofenceService.addGeofenceEgressListener(this);
                mLocationEngineGeofenceService.addGeofenceIngressListener(this);

                if (mDebug) {
                    mLocationEngineGeofenceService.addGeofencePassiveListener(this);
                }

                mLocationEngineGeofenceService.addGeofenceProximityListener(this);
                mLocationEngineGeofenceService.addGeofenceSignificantMotionListener(this);

                // Listeners are added before start, so callbacks fired during start already reach
                // this object. The reply target is set only afterwards, so locations forwarded
                // during start are dropped.
                mLocationEngineGeofenceService.start(properties);

                setReplyTo(sender, message);

            }

            return;
        }

    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyTo, String message, Object data) {

        // This handler checks for the END and END_ORBIT messages posted by the proximity and
        // motion callbacks. It undoes the start sequence in reverse: remove listeners, stop, clear
        // the target.
        if (message == MESSAGES_GEOFENCE_END || message == MESSAGES_GEOFENCE_END_ORBIT) {

            if (mLocationEngineGeofenceService != null) {

                mLocationEngineGeofenceService.removeGeofenceEgressListener(this);
                mLocationEngineGeofenceService.removeGeofenceIngressListener(this);

                if (mDebug) {
                    mLocationEngineGeofenceService.removeGeofencePassiveListener(this);
                }

                mLocationEngineGeofenceService.removeGeofenceProximityListener(this);
                mLocationEngineGeofenceService.removeGeofenceSignificantMotionListener(this);

                mLocationEngineGeofenceService.stop();

                // Clearing the target stops egress, ingress and passive forwarding for any
                // callback that arrives after the stop.
                setReplyTo(null, null);


                //reply to caller

                sender.postMessage(sender, message);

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

    public final static String MESSAGES_GEOFENCE_END = "GEOFENCE_END";
    // Posted when proximity data shows no breach nearby, or a single breach farther than 1609.34.
    public final static String MESSAGES_GEOFENCE_END_ORBIT = "GEOFENCE_END_ORBIT";
    public final static String MESSAGES_GEOFENCE_START = "GEOFENCE_START";
    public final static String MESSAGES_GEOFENCE_START_GEOFENCE_EVENT = "GEOFENCE_START_GEOFENCE_EVENT";

    // Payloads of these three messages are ModelGeofenceLocationData, sent to the actor that
    // started the session.
    public final static String MESSAGES_GEOFENCE_EGRESS_LOCATION = "GEOFENCE_EGRESS_LOCATION";
    public final static String MESSAGES_GEOFENCE_INGRESS_LOCATION = "GEOFENCE_INGRESS_LOCATION";
    public final static String MESSAGES_GEOFENCE_PASSIVE_LOCATION = "GEOFENCE_PASSIVE_LOCATION";


    //endregion

}
