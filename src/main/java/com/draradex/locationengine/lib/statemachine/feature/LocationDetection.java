/*
 * Runs a one-shot location fix for the actor that sent a LOCATION_DETECTION or
 * COARSE_LOCATION_DETECTION message. onMessage records that actor as the reply target, resets the
 * sample state, registers this actor for location data and update-timeout callbacks, and schedules
 * a fallback runnable on its own scheduled pool. Each onLocationData call grades one sample
 * against accuracy and age limits that depend on which message started the request, and keeps the
 * best candidate in mCurrentGpsLocation. When the sample counter reaches 3, updates stop and the
 * requester gets either the original message with the chosen location or
 * LOCATION_DETECTION_TIMEOUT. A LOCATION_DETECTION_OFF reply cancels the request without
 * answering, and onDestroy unregisters everything and destroys the pool.
 */
package com.draradex.locationengine.lib.statemachine.feature;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.data.LocationDataService;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;
import com.draradex.logging.LogUtils;

import static com.draradex.logging.ConfigurableLevel.FINE;

// detect current location
public class LocationDetection extends StateMachineActor<LocationEngineModuleContext> implements
        LocationDataService.OnLocationDataListener,
        LocationDataService.OnLocationUpdateTimeoutListener {
    static final String TAG = "LocationDetection";

    public static final String MESSAGES_LOCATION_DETECTION = "LOCATION_DETECTION";
    public static final String MESSAGES_COARSE_LOCATION_DETECTION = "COARSE_LOCATION_DETECTION";
    public static final String MESSAGES_LOCATION_DETECTION_TIMEOUT = "LOCATION_DETECTION_TIMEOUT";
    public static final String MESSAGES_LOCATION_DETECTION_OFF = "LOCATION_DETECTION_OFF";

    LocationDataService mLocationDataService;
    ScheduledDurableThreadPool mLocationDetectTimeoutThreadPool;
    Runnable mLocationDetectTimeoutRunnable;
    /**
     * Reference position taken from the request argument; a sample only counts as new when its
     * timestamp is later than this one's, or later than 0 when it is null.
     */
    ModelLocationData mPosition;
    /**
     * Counts graded samples. Reaching exactly 3 ends the request, which happens after three
     * rejected samples, or at once when a sample passes both limits or the timeout runnable fires.
     */
    int mNumGpsSamples;
    /**
     * Best candidate so far. Each request seeds it with Double.MAX_VALUE accuracy and
     * Long.MAX_VALUE age, so the first newer sample with a finite accuracy and a smaller age
     * replaces it.
     */
    ModelLocationData mCurrentGpsLocation;

    public LocationDetection(LocationEngineModuleContext context) {
        super(context);
        mLocationDetectTimeoutThreadPool = context.getThreadPoolFactory()
            .createScheduledDurableThreadPool("locationDetectTimeoutThreadPool");
        // Fallback run by the scheduled pool. It stops updates and forces the counter to 3, so
        // onLocationData(null) skips grading and decides on the best candidate gathered so far.
        mLocationDetectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                stopLocationDataUpdates();
                mNumGpsSamples = 3;
                onLocationData(null);
            }
        };
        mLocationDataService = context.getLocationDataService();
    }

    @Override
    protected final void onDestroy() {
        if (mLocationDataService != null) {
            mLocationDataService.removeLocationDataUpdates(this);
            mLocationDataService.removeLocationUpdateTimeoutListener(this);
            mLocationDataService = null;
        }
        mCurrentGpsLocation = null;
        mPosition = null;
        mLocationDetectTimeoutRunnable = null;
        if (mLocationDetectTimeoutThreadPool != null) {
            mLocationDetectTimeoutThreadPool.destroy();
            // With the service and pool set to null, later onMessage, startLocationDataUpdates and
            // stopLocationDataUpdates calls find null fields and do nothing.
            mLocationDetectTimeoutThreadPool = null;
        }
    }

    @Override
    protected void onMessage(StateMachineActor sender, String message, Object arg) {
        // Messages are compared by reference with ==, so senders must pass these exact constants
        // rather than equal strings.
        if (message == MESSAGES_LOCATION_DETECTION || message == MESSAGES_COARSE_LOCATION_DETECTION) {
            ScheduledDurableThreadPool locationDetectTimeoutThreadPool = mLocationDetectTimeoutThreadPool;
            if (locationDetectTimeoutThreadPool != null) {
                mPosition = (ModelLocationData) arg;
                // State is reset before registering for updates, so the first callback grades
                // against a fresh counter and candidate.
                mNumGpsSamples = 0;
                mCurrentGpsLocation = new ModelLocationData();
                mCurrentGpsLocation.setAccuracy(Double.MAX_VALUE);
                mCurrentGpsLocation.setAge(Long.MAX_VALUE);

                // The reply target recorded here is read back by onLocationData and
                // onLocationUpdateTimeout to choose the limits and the actor to answer.
                setReplyTo(sender, message);
                // The pool is resumed before scheduling because stopLocationDataUpdates leaves it
                // suspended at the end of each request.
                locationDetectTimeoutThreadPool.resume();
                startLocationDataUpdates();
            }
        }
    }

    @Override
    protected void onReplyToMessage(StateMachineActor sender, StateMachineActor replyToSender,
            String replyToMessage, Object arg) {
        // Cancels the open request without replying. Clearing the target makes later callbacks
        // fail the guard in onLocationData.
        if (replyToMessage == MESSAGES_LOCATION_DETECTION_OFF) {
            stopLocationDataUpdates();
            setReplyTo(null, null);
        }
    }

    @Override
    public void onLocationData(ModelLocationData location) {
        LogUtils.log(TAG, FINE, "onLocationData:" + mNumGpsSamples);
        String message = getReplyToMessage();
        ModelLocationData bestLocation = mCurrentGpsLocation;
        ModelLocationData currentLocation;
        StateMachineActor sender = getReplyToSender();
        boolean accurate;
        double accuracyThreshold;
        double ageThreshold;
        double accuracy;
        long age;
        // All three must be set. After a reply, a timeout or a cancel the target is cleared, so
        // stray callbacks do nothing.
        if (message != null && bestLocation != null && sender != null) {
            // A fine request uses the limits 150.0 for accuracy and 5000.0 for age; a coarse one
            // uses 1350.0 and 20000.0. The same limits apply both to single samples and to the
            // final choice.
            accurate = message == MESSAGES_LOCATION_DETECTION;
            accuracyThreshold = accurate ?
                150.0 :
                1350.0;
            ageThreshold = accurate ?
                5000.0 :
                20000.0;
            if (location != null) {
                currentLocation = mPosition;
                // Example: if mPosition has timestamp 1000, a sample stamped 1000 gives
                // elapsedTime 0. That sample is discarded but still counted.
                long elapsedTime = location.getTimestamp() - (currentLocation != null ?
                        currentLocation.getTimestamp() : 0);
                if (elapsedTime > 0) {
                    accuracy = location.getAccuracy();
                    age = location.getAge();
                    // A sample within both limits is final: it becomes the result and the counter
                    // jumps straight to 3.
                    if (accuracy <= accuracyThreshold && age <= ageThreshold) {
                        mCurrentGpsLocation = location;
                        mNumGpsSamples = 3;
                    } else {
                        LogUtils.log(TAG, FINE, "filtered gps location:accuracy=" + accuracy + ",age=" + age);
                        // Example for a fine request: a sample with accuracy 200.0 and age 3000
                        // fails the 150.0 limit. Because it is no less accurate and strictly
                        // younger than the seeded candidate, it becomes the fallback candidate,
                        // and the counter goes to 1.
                        if (accuracy <= bestLocation.getAccuracy() && age < bestLocation.getAge()) {
                            mCurrentGpsLocation = location;
                        }
                        ++mNumGpsSamples;
                    }
                } else {
                    LogUtils.log(TAG, FINE, "filtered gps location:elapsedTime=" + elapsedTime);
                    ++mNumGpsSamples;
                }
            }
            // Reached through an accepted sample, a third rejected sample or the timeout runnable.
            // Every branch below answers the requester and clears the target, so the request
            // always ends here.
            if (mNumGpsSamples == 3) {
                bestLocation = mCurrentGpsLocation;
                stopLocationDataUpdates();
                // A best location with a non-positive timestamp is treated as having no fix and is
                // answered as a timeout.
                if (bestLocation.getTimestamp() > 0) {
                    accuracy = bestLocation.getAccuracy();
                    age = bestLocation.getAge();
                    // The candidate is rechecked against the request limits. A candidate kept only
                    // for being better than earlier samples still leads to a timeout if it misses
                    // them.
                    if (accuracy <= accuracyThreshold && age <= ageThreshold) {
                        LogUtils.log(TAG, FINE, "currentGpsLocation="
                            +bestLocation.getTimestamp()+", "
                            +bestLocation.getProviderString()+", "
                            +bestLocation.getLatitude()+", "
                            +bestLocation.getLongitude()+", "
                            +bestLocation.getAltitude()+", "
                            +bestLocation.getSpeed()+", "
                            +bestLocation.getBearing()+", "
                            +bestLocation.getAccuracy()+", "
                            +bestLocation.getAge());
                        // The target is cleared before replying, so it is already empty by the
                        // time the requester receives the location.
                        setReplyTo(null, null);
                        reply(sender, message, bestLocation);
                    } else {
                        LogUtils.log(TAG, FINE, "filtered best gps location:accuracy=" + accuracy + ",age=" + age);
                        onLocationUpdateTimeout();
                    }
                } else {
                    LogUtils.log(TAG, FINE, "filtered outdated gps locations");
                    onLocationUpdateTimeout();
                }
            }
        }
    }

    @Override
    public void onLocationUpdateTimeout() {
        LogUtils.log(TAG, FINE, "onLocationUpdateTimeout");
        StateMachineActor sender = getReplyToSender();
        // Does nothing when no request is open, such as a second timeout after a reply. Otherwise
        // the requester receives LOCATION_DETECTION_TIMEOUT with a null argument.
        if (sender != null) {
            stopLocationDataUpdates();
            setReplyTo(null, null);
            reply(sender, MESSAGES_LOCATION_DETECTION_TIMEOUT, null);
        }
    }

    void startLocationDataUpdates() {
        LocationDataService locationDataService = mLocationDataService;
        ScheduledDurableThreadPool locationDetectTimeoutThreadPool = mLocationDetectTimeoutThreadPool;
        Runnable locationDetectTimeoutRunnable = mLocationDetectTimeoutRunnable;
        if (locationDataService != null
                && locationDetectTimeoutThreadPool != null
                && locationDetectTimeoutRunnable != null) {
            locationDataService.requestLocationDataUpdates(this);
            locationDataService.addLocationUpdateTimeoutListener(this);
            // Arms the constructor's fallback runnable with a 180000 delay, so a request that
            // never gets a final sample still finishes.
            locationDetectTimeoutThreadPool.schedule(locationDetectTimeoutRunnable, 180L * 1000L);
        }
    }

    void stopLocationDataUpdates() {
        LocationDataService locationDataService = mLocationDataService;
        DurableThreadPool locationDetectTimeoutThreadPool = mLocationDetectTimeoutThreadPool;
        if (locationDataService != null && locationDetectTimeoutThreadPool != null) {
            locationDataService.removeLocationDataUpdates(this);
            locationDataService.removeLocationUpdateTimeoutListener(this);
            // The pool stays suspended between requests until onMessage resumes it for the next
            // one.
            locationDetectTimeoutThreadPool.suspend();
        }
    }
}
