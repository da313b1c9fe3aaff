/*
 * Runs a one-shot network location fix for the actor that sent NETWORK_LOCATION_DETECTION or
 * WIFI_LOCATION_DETECTION. onMessage stores the requester as the reply target, resets the counter
 * and candidate, registers for network location data and timeout callbacks, and schedules a
 * fallback runnable on a dedicated scheduled pool. onNetworkLocationData grades each sample
 * against an accuracy limit that depends on the request type and a fixed age limit, and keeps the
 * best candidate. After three counted samples it replies with the chosen location, or with
 * NETWORK_LOCATION_DETECTION_TIMEOUT. The OFF reply and onDestroy tear down the same registrations
 * and the pool.
 */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;
import com.draradex.logging.LogUtils;

import static com.draradex.logging.ConfigurableLevel.FINE;

// detect current location
public class NetworkLocationDetection extends StateMachineActor<LocationEngineModuleContext> implements
        NetworkLocationDataService.OnNetworkLocationDataListener,
        NetworkLocationDataService.OnNetworkLocationUpdateTimeoutListener {
    static final String TAG = "NetworkLocationDetection";

    public static final String MESSAGES_NETWORK_LOCATION_DETECTION = "NETWORK_LOCATION_DETECTION";
    public static final String MESSAGES_WIFI_LOCATION_DETECTION = "WIFI_LOCATION_DETECTION";
    public static final String MESSAGES_NETWORK_LOCATION_DETECTION_TIMEOUT = "NETWORK_LOCATION_DETECTION_TIMEOUT";
    public static final String MESSAGES_NETWORK_LOCATION_DETECTION_OFF = "NETWORK_LOCATION_DETECTION_OFF";

    NetworkLocationDataService mNetworkLocationDataService;
    ScheduledDurableThreadPool mNetworkLocationDetectTimeoutThreadPool;
    Runnable mNetworkLocationDetectTimeoutRunnable;
    /**
     * Reference position from the request argument. Samples whose timestamp is not later than its
     * timestamp (or than 0 when it is null) are discarded but counted.
     */
    ModelLocationData mPosition;
    /**
     * Sample counter; only an exact value of 3 triggers the final decision.
     */
    int mNumNetworkSamples;
    /**
     * Best candidate so far, seeded per request with the largest accuracy and age values so that a
     * real newer sample can replace it.
     */
    ModelLocationData mCurrentNetworkLocation;

    public NetworkLocationDetection(LocationEngineModuleContext context) {
        super(context);
        mNetworkLocationDetectTimeoutThreadPool = context.getThreadPoolFactory()
            .createScheduledDurableThreadPool("networkLocationDetectTimeoutThreadPool");
        // Timeout path: it stops updates and sets the counter to 3, so onNetworkLocationData(null)
        // skips grading and judges the best candidate already kept.
        mNetworkLocationDetectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                stopNetworkLocationDataUpdates();
                mNumNetworkSamples = 3;
                onNetworkLocationData(null);
            }
        };
        mNetworkLocationDataService = context.getNetworkLocationDataService();
    }

    @Override
    protected final void onDestroy() {
        mCurrentNetworkLocation = null;
        mPosition = null;
        if (mNetworkLocationDataService != null) {
            mNetworkLocationDataService.removeNetworkLocationDataUpdates(this);
            mNetworkLocationDataService.removeNetworkLocationUpdateTimeoutListener(this);
            mNetworkLocationDataService = null;
        }
        mNetworkLocationDetectTimeoutRunnable = null;
        if (mNetworkLocationDetectTimeoutThreadPool != null) {
            mNetworkLocationDetectTimeoutThreadPool.destroy();
            // After this, null fields make onMessage and the start and stop methods do nothing.
            mNetworkLocationDetectTimeoutThreadPool = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        // Compared by reference, so callers must send these constants themselves.
        if (message == MESSAGES_NETWORK_LOCATION_DETECTION || message == MESSAGES_WIFI_LOCATION_DETECTION) {
            ScheduledDurableThreadPool networkLocationDetectTimeoutThreadPool = mNetworkLocationDetectTimeoutThreadPool;
            if (networkLocationDetectTimeoutThreadPool != null) {
                mPosition = (ModelLocationData) arg;
                // State is reset before updates are requested, so no callback can grade against a
                // previous request's candidate.
                mNumNetworkSamples = 0;
                mCurrentNetworkLocation = new ModelLocationData();
                mCurrentNetworkLocation.setAccuracy(Double.MAX_VALUE);
                mCurrentNetworkLocation.setAge(Long.MAX_VALUE);

                // Stores the requester and the request type; onNetworkLocationData reads both back
                // to choose the accuracy limit and the actor to answer.
                setReplyTo(sender, message);
                // The pool is resumed here because the stop method suspends it after every
                // request.
                networkLocationDetectTimeoutThreadPool.resume();
                startNetworkLocationDataUpdates();
            }
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyToSender,
            String replyToMessage, Object arg) {
        // Ends the open request with no reply; the cleared target makes any further data callback
        // a no-op.
        if (replyToMessage == MESSAGES_NETWORK_LOCATION_DETECTION_OFF) {
            stopNetworkLocationDataUpdates();
            setReplyTo(null, null);
        }
    }

    @Override
    public void onNetworkLocationData(ModelLocationData networkLocation) {
        LogUtils.log(TAG, FINE, "onNetworkLocationData:" + mNumNetworkSamples);
        String message = getReplyToMessage();
        ModelLocationData bestLocation = mCurrentNetworkLocation;
        ModelLocationData currentLocation;
        StateMachineActor sender = getReplyToSender();
        boolean accurate;
        double accuracyThreshold;
        double ageThreshold;
        double accuracy;
        long age;
        // Without a stored message, candidate and sender there is no open request, and the
        // callback is ignored.
        if (message != null && bestLocation != null && sender != null) {
            // A WIFI request has an accuracy limit of 450.0 and a plain network request 1350.0.
            // Both use the age limit of 20000.0.
            accurate = message == MESSAGES_WIFI_LOCATION_DETECTION;
            accuracyThreshold = accurate ?
                450.0 :
                1350.0;
            ageThreshold = 20000.0;
            if (networkLocation != null) {
                currentLocation = mPosition;
                // Example: with mPosition stamped 5000, a sample stamped 4800 gives elapsedTime
                // -200. The sample is logged, dropped and counted toward the three.
                long elapsedTime = networkLocation.getTimestamp() - (currentLocation != null ?
                        currentLocation.getTimestamp() : 0);
                if (elapsedTime > 0) {
                    accuracy = networkLocation.getAccuracy();
                    age = networkLocation.getAge();
                    // A sample within both limits ends sampling at once by becoming the result and
                    // setting the counter to 3.
                    if (accuracy <= accuracyThreshold && age <= ageThreshold) {
                        mCurrentNetworkLocation = networkLocation;
                        mNumNetworkSamples = 3;
                    } else {
                        LogUtils.log(TAG, FINE, "filtered network location:accuracy=" + accuracy + ",age=" + age);
                        // Example for a WIFI request: accuracy 600.0 and age 10000 fails the 450.0
                        // limit. The sample is still kept as the candidate, since it is no less
                        // accurate and strictly younger than the seed, and the counter becomes 1.
                        if (accuracy <= bestLocation.getAccuracy() && age < bestLocation.getAge()) {
                            mCurrentNetworkLocation = networkLocation;
                        }
                        ++mNumNetworkSamples;
                    }
                } else {
                    LogUtils.log(TAG, FINE, "filtered network location:elapsedTime=" + elapsedTime);
                    ++mNumNetworkSamples;
                }
            }
            // Reached by an accepted sample, the third rejected sample or the timeout runnable;
            // each branch below answers the requester and clears the target.
            if (mNumNetworkSamples == 3) {
                bestLocation = mCurrentNetworkLocation;
                stopNetworkLocationDataUpdates();
                // A candidate with a non-positive timestamp counts as having no fix and is
                // answered as a timeout.
                if (bestLocation.getTimestamp() > 0) {
                    accuracy = bestLocation.getAccuracy();
                    age = bestLocation.getAge();
                    // The kept candidate must still meet the request limits; otherwise the
                    // requester gets a timeout instead of a weak location.
                    if (accuracy <= accuracyThreshold && age <= ageThreshold) {
                        LogUtils.log(TAG, FINE, "currentNetworkLocation="
                            +bestLocation.getTimestamp()+", "
                            +bestLocation.getProviderString()+", "
                            +bestLocation.getLatitude()+", "
                            +bestLocation.getLongitude()+", "
                            +bestLocation.getAltitude()+", "
                            +bestLocation.getSpeed()+", "
                            +bestLocation.getBearing()+", "
                            +bestLocation.getAccuracy()+", "
                            +bestLocation.getAge());
                        // The target is cleared first, so the request is closed before the
                        // requester sees the reply.
                        setReplyTo(null, null);
                        reply(sender, message, bestLocation);
                    } else {
                        LogUtils.log(TAG, FINE, "filtered best network location:accuracy=" + accuracy + ",age=" + age);
                        // Falls through to the timeout reply, which repeats the stop and clear
                        // steps before answering.
                        onNetworkLocationUpdateTimeout();
                    }
                } else {
                    LogUtils.log(TAG, FINE, "filtered outdated network locations");
                    onNetworkLocationUpdateTimeout();
                }
            }
        }
    }

    @Override
    public void onNetworkLocationUpdateTimeout() {
        LogUtils.log(TAG, FINE, "onNetworkLocationUpdateTimeout");
        StateMachineActor sender = getReplyToSender();
        // A null sender means the request already ended, so a late timeout is ignored. Otherwise
        // NETWORK_LOCATION_DETECTION_TIMEOUT is sent with a null argument.
        if (sender != null) {
            stopNetworkLocationDataUpdates();
            setReplyTo(null, null);
            reply(sender, MESSAGES_NETWORK_LOCATION_DETECTION_TIMEOUT, null);
        }
    }

    void startNetworkLocationDataUpdates() {
        NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
        ScheduledDurableThreadPool networkLocationDetectTimeoutThreadPool = mNetworkLocationDetectTimeoutThreadPool;
        Runnable networkLocationDetectTimeoutRunnable = mNetworkLocationDetectTimeoutRunnable;
        // After onDestroy these fields are null, and nothing is registered or scheduled.
        if (networkLocationDataService != null
                && networkLocationDetectTimeoutThreadPool != null
                && networkLocationDetectTimeoutRunnable != null) {
            networkLocationDataService.requestNetworkLocationDataUpdates(this);
            networkLocationDataService.addNetworkLocationUpdateTimeoutListener(this);
            // The fallback fires after 3 * 60L * 1000L = 180000 unless a final sample ends the
            // request first.
            networkLocationDetectTimeoutThreadPool.schedule(networkLocationDetectTimeoutRunnable, 3 * 60L * 1000L);
        }
    }

    void stopNetworkLocationDataUpdates() {
        NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
        DurableThreadPool networkLocationDetectTimeoutThreadPool = mNetworkLocationDetectTimeoutThreadPool;
        if (networkLocationDataService != null && networkLocationDetectTimeoutThreadPool != null) {
            networkLocationDataService.removeNetworkLocationDataUpdates(this);
            networkLocationDataService.removeNetworkLocationUpdateTimeoutListener(this);
            // Leaves the pool suspended until onMessage resumes it for the next request.
            networkLocationDetectTimeoutThreadPool.suspend();
        }
    }
}
