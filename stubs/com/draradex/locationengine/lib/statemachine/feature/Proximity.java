/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.data.ProximityDataService;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

/**
 * A true CHECK_PROXIMITY_CHANGE subscribes to the proximity sensor and replies on each change; a false one in reply mode stops.
 */
public class Proximity extends StateMachineActor<LocationEngineModuleContext> implements ProximityDataService.OnProximityChangeListener {
    public static final String MESSAGES_CHECK_PROXIMITY_CHANGE = "CHECK_PROXIMITY_CHANGE";

    ProximityDataService mProximityDataService;

    public Proximity(LocationEngineModuleContext context) {
        super(context);
        mProximityDataService = context.getProximityDataService();
    }

    @Override
    protected final void onDestroy() {
        if (mProximityDataService != null) {
            mProximityDataService.removeProximityChangeUpdates(this);
            mProximityDataService = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_CHECK_PROXIMITY_CHANGE && mProximityDataService != null && (Boolean) arg) {
            setReplyTo(sender, message);
            mProximityDataService.requestProximityChangeUpdates(this);
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor replyToSender, StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_CHECK_PROXIMITY_CHANGE && mProximityDataService != null && !(Boolean) arg) {
            mProximityDataService.removeProximityChangeUpdates(this);
            setReplyTo(null, null);
        }
    }

    @Override
    public void onProximityChange(boolean near) {
        reply();
    }
}
