/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.data.PassiveLocationDataService;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

/**
 * A true PASSIVE_LOCATION_DETECTION subscribes to passive fixes and replies with each one; a false one in reply mode stops.
 */
public class PassiveLocationDetection extends StateMachineActor<LocationEngineModuleContext> implements PassiveLocationDataService.OnPassiveLocationDataListener {
    public static final String MESSAGES_PASSIVE_LOCATION_DETECTION = "PASSIVE_LOCATION_DETECTION";

    PassiveLocationDataService mPassiveLocationDataService;

    public PassiveLocationDetection(LocationEngineModuleContext context) {
        super(context);
        mPassiveLocationDataService = context.getPassiveLocationDataService();
    }

    @Override
    protected final void onDestroy() {
        if (mPassiveLocationDataService != null) {
            mPassiveLocationDataService.removePassiveLocationDataUpdates(this);
            mPassiveLocationDataService = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_PASSIVE_LOCATION_DETECTION && mPassiveLocationDataService != null && (Boolean) arg) {
            setReplyTo(sender, message);
            mPassiveLocationDataService.requestPassiveLocationDataUpdates(this);
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor replyToSender, StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_PASSIVE_LOCATION_DETECTION && mPassiveLocationDataService != null && !(Boolean) arg) {
            mPassiveLocationDataService.removePassiveLocationDataUpdates(this);
            setReplyTo(null, null);
        }
    }

    @Override
    public void onPassiveLocationData(ModelLocationData modelLocationData) {
        reply(modelLocationData);
    }
}
