/*
 * Lets another actor arm significant-motion detection or a wake-up notice through the data
 * service. CHECK_SIGNIFICANT_MOTION with true registers motion and timeout listeners and records
 * the requester; CHECK_SIGNIFICANT_MOTION_WAKEUP with true registers the wake-up listener. Motion
 * results are stored and replied, and wake-ups reply with no value. A service timeout is posted to
 * this actor as SIGNIFICANT_MOTION_TIMEOUT; handling it unregisters the listeners and forwards
 * that message to the sender. Reply-to messages carrying false undo the matching registration.
 */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.data.SignificantMotionDataService;
import com.draradex.locationengine.lib.model.ModelSensorDataArray;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;

// detect significant motion
public class SignificantMotion extends StateMachineActor<LocationEngineModuleContext> implements
        SignificantMotionDataService.OnSignificantMotionListener,
        SignificantMotionDataService.OnSignificantMotionTimeoutListener,
        SignificantMotionDataService.OnSignificantMotionWakeUpListener {
    static final String TAG = "SignificantMotion";

    public static final String MESSAGES_CHECK_SIGNIFICANT_MOTION = "CHECK_SIGNIFICANT_MOTION";
    public static final String MESSAGES_CHECK_SIGNIFICANT_MOTION_WAKEUP = "CHECK_SIGNIFICANT_MOTION_WAKEUP";
    public static final String MESSAGES_SIGNIFICANT_MOTION_TIMEOUT = "SIGNIFICANT_MOTION_TIMEOUT";

    /**
     * Last result reported by the service; it is reset to false only when a
     * CHECK_SIGNIFICANT_MOTION request starts.
     */
    boolean mSignificantMotion;
    SignificantMotionDataService mSignificantMotionDataService;

    public SignificantMotion(LocationEngineModuleContext context) {
        super(context);
        mSignificantMotionDataService = context.getSignificantMotionDataService();
    }

    public boolean getSignificantMotion() {
        return mSignificantMotion;
    }

    @Override
    protected final void onDestroy() {
        // Removes all three listener kinds regardless of which were registered, then drops the
        // service so later requests are ignored.
        if (mSignificantMotionDataService != null) {
            mSignificantMotionDataService.removeSignificantMotion(this);
            mSignificantMotionDataService.removeSignificantMotionWakeUp(this);
            mSignificantMotionDataService.removeSignificantMotionTimeoutListener(this);
            mSignificantMotionDataService = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        if (message == MESSAGES_CHECK_SIGNIFICANT_MOTION) {
            SignificantMotionDataService significantMotionDataService = mSignificantMotionDataService;
            // arg must be a non-null Boolean; a null would throw NullPointerException on unboxing.
            // A false value leaves the message ignored.
            if (significantMotionDataService != null && (Boolean) arg) {
                mSignificantMotion = false;
                significantMotionDataService.requestSignificantMotion(this);
                significantMotionDataService.addSignificantMotionTimeoutListener(this);
                // Records the requester so onSignificantMotion can reply to it.
                setReplyTo(sender, message);
            }
        } else if (message == MESSAGES_CHECK_SIGNIFICANT_MOTION_WAKEUP) {
            SignificantMotionDataService significantMotionDataService = mSignificantMotionDataService;
            // Wake-up registration adds no timeout listener, so this request has no
            // SIGNIFICANT_MOTION_TIMEOUT path.
            if (significantMotionDataService != null && (Boolean) arg) {
                significantMotionDataService.requestSignificantMotionWakeUp(this);
                setReplyTo(sender, message);
            }
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyToSender,
            String replyToMessage, Object arg) {
        if (replyToMessage == MESSAGES_CHECK_SIGNIFICANT_MOTION) {
            SignificantMotionDataService significantMotionDataService = mSignificantMotionDataService;
            // A false argument turns detection off by removing the motion and timeout listeners
            // and clearing the requester; a true one changes nothing.
            if (significantMotionDataService != null && !(Boolean) arg) {
                significantMotionDataService.removeSignificantMotion(this);
                significantMotionDataService.removeSignificantMotionTimeoutListener(this);
                setReplyTo(null, null);
            }
        } else if (replyToMessage == MESSAGES_CHECK_SIGNIFICANT_MOTION_WAKEUP) {
            SignificantMotionDataService significantMotionDataService = mSignificantMotionDataService;
            // A false argument removes only the wake-up listener registered by the wake-up
            // request.
            if (significantMotionDataService != null && !(Boolean) arg) {
                significantMotionDataService.removeSignificantMotionWakeUp(this);
                setReplyTo(null, null);
            }
        } else if (replyToMessage == MESSAGES_SIGNIFICANT_MOTION_TIMEOUT) {
            SignificantMotionDataService significantMotionDataService = mSignificantMotionDataService;
            if (significantMotionDataService != null) {
                significantMotionDataService.removeSignificantMotion(this);
                significantMotionDataService.removeSignificantMotionTimeoutListener(this);
                setReplyTo(null, null);
                // Passes the same SIGNIFICANT_MOTION_TIMEOUT message on to the sender, addressed
                // to itself.
                sender.postMessage(sender, replyToMessage);
            }
        }
    }

    @Override
    public void onSignificantMotion(ModelSensorDataArray accelerometerDataArray, boolean significantMotion) {
        // Stores the result before replying, so getSignificantMotion already returns it when the
        // requester reacts.
        mSignificantMotion = significantMotion;
        reply(significantMotion);
    }

    @Override
    public void onSignificantMotionTimeout() {
        // Posts to this actor rather than handling the timeout inline, so the listener teardown
        // runs as a message.
        postMessage(this, MESSAGES_SIGNIFICANT_MOTION_TIMEOUT);
    }

    @Override
    public void onSignificantMotionWakeUp() {
        // The wake-up reply carries no value; the requester learns only that a wake-up occurred.
        reply();
    }
}
