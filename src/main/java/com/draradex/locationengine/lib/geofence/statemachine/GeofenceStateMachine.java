/*
 * Runs geofence tracking as a message-driven state machine that cycles between a geofence, a
 * stationary and an orbit state. Each state is entered by posting a start command that is
 * forwarded to its termination detector, and the detector's end command triggers a transition and
 * the next start command. Egress and ingress location messages are filtered by each geofence's
 * event type before broadcast. The keys of geofences currently entered are then kept as serialized
 * JSON under "ingressGeofenceKeys" in the simple data store, which the save steps re-read on every
 * call.
 */
package com.draradex.locationengine.lib.geofence.statemachine;

import com.draradex.locationengine.lib.LocationEngineSimpleDataStore;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventEnum;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceLocationData;
import com.draradex.locationengine.lib.geofence.statemachine.termination.DetectTerminationGeofence;
import com.draradex.locationengine.lib.geofence.statemachine.termination.DetectTerminationGeofenceOrbit;
import com.draradex.locationengine.lib.geofence.util.Deserializer;
import com.draradex.locationengine.lib.geofence.util.Serializer;
import com.draradex.locationengine.lib.statemachine.StateMachine;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;
import com.draradex.locationengine.lib.statemachine.termination.DetectTerminationStationary;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GeofenceStateMachine extends StateMachine<LocationEngineGeofenceContext>
{
    /**
     * State names passed to transition(); GEOFENCE_STATE is also the initial state and the state
     * the error path falls back to.
     */
    static final String STATES_STATIONARY_STATE = "STATIONARY_STATE";
    static final String STATES_GEOFENCE_STATE = "GEOFENCE_STATE";
    static final String STATES_GEOFENCE_ORBIT_STATE = "GEOFENCE_ORBIT_STATE";

    static final String TAG = "GeofenceStateMachine";

    /**
     * Detectors and store are set in the constructor and nulled by onDestroyStateMachine, so every
     * use below checks for null first.
     */
    DetectTerminationGeofence mDetectTerminationGeofence;
    DetectTerminationGeofenceOrbit mDetectTerminationGeofenceOrbit;
    DetectTerminationStationary mDetectTerminationStationary;
    LocationEngineSimpleDataStore mLocationEngineSimpleDataStore;

    public GeofenceStateMachine(LocationEngineGeofenceContext context)
    {
        // The machine begins in GEOFENCE_STATE, and start() then posts GEOFENCE_START so the
        // geofence detector runs first.
        super(context, STATES_GEOFENCE_STATE);

        mLocationEngineSimpleDataStore = context.getLocationEngineSimpleDataStore();

        mDetectTerminationGeofence = new DetectTerminationGeofence(context);
        mDetectTerminationGeofenceOrbit = new DetectTerminationGeofenceOrbit(context);
        mDetectTerminationStationary = new DetectTerminationStationary(context);
    }

    /**
     * Builds a broadcast with only the breaches that match the direction. For example, with egress
     * true and breaches whose events are EGRESS, INGRESS and INGRESS_EGRESS, the broadcast carries
     * the EGRESS and INGRESS_EGRESS ones. Nothing is sent when the queue is null, empty or has no
     * match.
     */
    protected void broadcastGeofenceLocationData(ModelGeofenceLocationData geofenceLocationData, boolean egress)
    {
        Queue<ModelGeofenceBreachData> geofenceBreachQueue = geofenceLocationData.getGeofenceBreachQueue();

        if (geofenceBreachQueue == null)
            return;

        if (geofenceBreachQueue.peek() == null)
            return;

        LinkedList<ModelGeofenceBreachData> queue = new LinkedList<ModelGeofenceBreachData>();

        for (ModelGeofenceBreachData geofenceBreachData : geofenceBreachQueue)
        {
            // valueOf throws on an event name with no matching constant; receiveMessage catches
            // that and resets to GEOFENCE_STATE.
            ModelGeofenceEventEnum event = ModelGeofenceEventEnum.valueOf(geofenceBreachData.getGeofence().getEvent());

            if (event == ModelGeofenceEventEnum.INGRESS_EGRESS)
                queue.add(geofenceBreachData);
            else if (egress && event == ModelGeofenceEventEnum.EGRESS)
                queue.add(geofenceBreachData);
            else if (!egress && event == ModelGeofenceEventEnum.INGRESS)
                queue.add(geofenceBreachData);
        }

        if (queue.size() <= 0)
            return;

        // The filtered list is set on a new object, so the caller's data keeps its full breach
        // queue for the save step that follows.
        ModelGeofenceLocationData ld = new ModelGeofenceLocationData(geofenceLocationData);

        ld.setContext(geofenceLocationData.getContext());
        ld.setGeofenceBreachQueue(queue);

        broadcastLocationDataUpdate(ld);
    }

    @Override
    protected void onDestroyStateMachine()
    {
        // Destroys each detector once and nulls it, so a repeated call does nothing and later
        // start commands skip their detector.
        if (mDetectTerminationGeofence != null)
        {
            mDetectTerminationGeofence.destroy();
            mDetectTerminationGeofence= null;
        }

        if (mDetectTerminationGeofenceOrbit != null)
        {
            mDetectTerminationGeofenceOrbit.destroy();
            mDetectTerminationGeofenceOrbit = null;
        }

        if (mDetectTerminationStationary != null)
        {
            mDetectTerminationStationary.destroy();
            mDetectTerminationStationary= null;
        }

        mLocationEngineSimpleDataStore = null;
    }

    @Override
    protected void receiveMessage(StateMachineActor sender, String command, Object arg)
    {
    	LogUtils.log(TAG, ConfigurableLevel.INFO, "message = " + command);

        // Messages are dropped while the machine has no current state.
        if (getState() == null)
            return;

        try
        {
            if (command == "GEOFENCE_START")
            {
                if (mDetectTerminationGeofence != null)
                    mDetectTerminationGeofence.postMessage(this, "GEOFENCE_START");
            }
            else if (command == "GEOFENCE_EGRESS_LOCATION")
            {
                ModelGeofenceLocationData geofenceLocationData = (ModelGeofenceLocationData) arg;

                // Broadcast happens before the stored key list is updated, and both read the same
                // unfiltered breach queue.
                broadcastGeofenceLocationData(geofenceLocationData, true);
                saveEgress(geofenceLocationData);
            }
            else if (command == "GEOFENCE_INGRESS_LOCATION")
            {
                ModelGeofenceLocationData geofenceLocationData = (ModelGeofenceLocationData) arg;

                broadcastGeofenceLocationData(geofenceLocationData, false);
                saveIngress(geofenceLocationData);
            }
            else if (command == "GEOFENCE_PASSIVE_LOCATION")
            {
                // Passive locations are broadcast whole, with no event filtering and no change to
                // the stored keys.
                broadcastLocationDataUpdate((ModelGeofenceLocationData) arg);
            }
            else if (command == "GEOFENCE_END")
            {
                // End commands follow one pattern: move to the next state, then post that state's
                // start command to this machine so its detector is started.
                transition(STATES_STATIONARY_STATE);
                postMessage(this, "STATIONARY_START");
            }
            else if (command == "GEOFENCE_END_ORBIT")
            {
                transition(STATES_GEOFENCE_ORBIT_STATE);
                postMessage(this, "GEOFENCE_ORBIT_START");
            }
            else if (command == "STATIONARY_START")
            {
                if (mDetectTerminationStationary != null)
                    mDetectTerminationStationary.postMessage(this, "STATIONARY_START");
            }
            else if (command == "STATIONARY_END")
            {
                transition(STATES_GEOFENCE_STATE);
                postMessage(this, "GEOFENCE_START");
            }
            else if (command == "GEOFENCE_ORBIT_START")
            {
                if (mDetectTerminationGeofenceOrbit != null)
                    mDetectTerminationGeofenceOrbit.postMessage(this, "GEOFENCE_ORBIT_START");
            }
            else if (command == "GEOFENCE_ORBIT_END")
            {
                transition(STATES_GEOFENCE_STATE);
                postMessage(this, "GEOFENCE_START");
            }
            else if (command == "GEOFENCE_ORBIT_END_GEOFENCE_EVENT")
            {
                // The event data from the orbit detector is carried through
                // GEOFENCE_START_GEOFENCE_EVENT to the geofence detector.
                ModelGeofenceEventData geofenceEventData = (ModelGeofenceEventData) arg;

                transition(STATES_GEOFENCE_STATE);
                postMessage(this, "GEOFENCE_START_GEOFENCE_EVENT", geofenceEventData);
            }
            else if (command == "GEOFENCE_ORBIT_END_STATIONARY")
            {
                transition(STATES_STATIONARY_STATE);
                postMessage(this, "STATIONARY_START");
            }
            else if (command == "GEOFENCE_START_GEOFENCE_EVENT")
            {
                if (mDetectTerminationGeofence != null)
                    mDetectTerminationGeofence.postMessage(this, "GEOFENCE_START_GEOFENCE_EVENT", (ModelGeofenceEventData) arg);
            }
        }
        catch (Exception ex)
        {
            // Any failure while handling a command resets the machine to GEOFENCE_STATE and
            // reposts GEOFENCE_START rather than leaving it in a partial state.
            ex.printStackTrace();
            
            LogUtils.log(TAG, ConfigurableLevel.FINE, "ERROR[" + ex.getMessage() + "]");
            
            transition(STATES_GEOFENCE_STATE);
            start();
        }
    }

    /**
     * Removes from the stored ingress list the key of each breached geofence, as the store is read
     * again on each call. For example, stored [A, B, C] with breaches for B and D leaves [A, C]. D
     * is not present, so nothing is removed for it.
     */
    void saveEgress(ModelGeofenceLocationData geofenceLocationData)
    {
        if (mLocationEngineSimpleDataStore == null)
            return;

        Queue<ModelGeofenceBreachData> geofenceBreachQueue = geofenceLocationData.getGeofenceBreachQueue();

        if (geofenceBreachQueue == null)
            return;

        if (geofenceBreachQueue.peek() == null)
            return;

        String json = mLocationEngineSimpleDataStore.get("ingressGeofenceKeys");

        List<ModelGeofenceKey> list = (json != null) ? Deserializer.deserializeGeofenceKeys(json) : null;

        // With no stored list, or an empty one, there is nothing to remove and the store is left
        // untouched.
        if ((list != null ? list.size() : 0) <= 0)
            return;
        
        int found = 0;

        for (ModelGeofenceBreachData geofenceBreachData : geofenceBreachQueue)
        {
            ModelGeofenceKey geofenceKey = geofenceBreachData.getGeofence().getKey();

            Iterator<ModelGeofenceKey> i = list.iterator();

            while (i.hasNext())
            {
                ModelGeofenceKey geofenceKey2 = i.next();

                // The break removes only the first matching entry per breach, so a key stored
                // twice needs two breaches to be fully removed.
                if (geofenceKey.equals(geofenceKey2))
                {
                    i.remove();
                    found++;
                    break;
                }
            }
        }

        // The store is written only when at least one key was removed.
        if (found > 0)
            mLocationEngineSimpleDataStore.add("ingressGeofenceKeys", Serializer.serializeGeofenceKeys(list));
    }

    /**
     * Adds the key of each breached geofence to the stored ingress list unless it is already
     * there, starting from an empty list when none is stored.
     */
    void saveIngress(ModelGeofenceLocationData geofenceLocationData)
    {
        if (mLocationEngineSimpleDataStore == null)
            return;

        Queue<ModelGeofenceBreachData> geofenceBreachQueue = geofenceLocationData.getGeofenceBreachQueue();

        if (geofenceBreachQueue == null)
            return;

        if (geofenceBreachQueue.peek() == null)
            return;

        String json = mLocationEngineSimpleDataStore.get("ingressGeofenceKeys");

        List<ModelGeofenceKey> list = (json != null) ? Deserializer.deserializeGeofenceKeys(json) : null;

        if (list == null)
            list = new ArrayList<ModelGeofenceKey>();

        int added = 0;

        for (ModelGeofenceBreachData geofenceBreachData : geofenceBreachQueue)
        {
            ModelGeofenceKey geofenceKey = geofenceBreachData.getGeofence().getKey();

            boolean found = false;

            // Size is read again for each breach, so keys added earlier in this same loop are also
            // checked. Two breaches for a new key E therefore add E once.
            int size = list.size();

            for (int i = 0; i < size; i++)
            {
                ModelGeofenceKey geofenceKey2 = list.get(i);

                if (geofenceKey.equals(geofenceKey2))
                {
                    found = true;
                    break;
                }
            }

            if (found)
                continue;

            added++;
            list.add(geofenceKey);
        }

        // The store is written only when a new key was added.
        if (added > 0)
            mLocationEngineSimpleDataStore.add("ingressGeofenceKeys", Serializer.serializeGeofenceKeys(list));
    }

    /**
     * Starts the cycle by posting GEOFENCE_START, and the error path in receiveMessage also calls
     * this.
     */
    @Override
    public void start()
    {
        postMessage(this, "GEOFENCE_START");
    }
}
