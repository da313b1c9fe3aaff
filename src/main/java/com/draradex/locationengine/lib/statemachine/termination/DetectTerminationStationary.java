/*
 * Detects the end of a stationary period: a start message resets state and arms several wake-up
 * sources, and their replies lead either to a significant-motion check or straight to an end
 * signal. The sources are a significant-motion wake-up, or a 60-second scheduled task that takes a
 * wake lock when the device lacks that wake-up, plus proximity, passive location and Wi-Fi scan
 * monitors. Proximity, wake-up, passive location and Wi-Fi events share one 32-second throttle
 * kept in mWakeupTime. Each check path first disarms the sources with stopSignificantMotionWakeup
 * and rearms them with startSignificantMotionWakeup unless the end is reported. Passive fixes are
 * fused into mFusedPosition and compared with the new fix using their combined accuracy.
 */
package com.draradex.locationengine.lib.statemachine.termination;

import com.draradex.locationengine.lib.LocationEngineModuleContext;
import com.draradex.locationengine.lib.concurrent.DurableThreadPool;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.data.SignificantMotionDataService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.locationengine.lib.data.WifiScanDataService;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.model.ModelWifiScanData;
import com.draradex.locationengine.lib.statemachine.StateMachineActor;
import com.draradex.locationengine.lib.statemachine.feature.PassiveLocationDetection;
import com.draradex.locationengine.lib.statemachine.feature.Proximity;
import com.draradex.locationengine.lib.statemachine.feature.SignificantMotion;
import com.draradex.locationengine.lib.statemachine.feature.WifiScanMonitor;
import com.draradex.locationengine.lib.util.LocationFilter;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;
import com.draradex.maputils.MapUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * verify we have stopped
 */
public class DetectTerminationStationary extends StateMachineActor<LocationEngineModuleContext> {
    /**
     * The scheduled runnable posts this key after taking the wake lock; onReplyToMessage handles
     * it without the shared throttle.
     */
    public static final String MESSAGES_CHECK_STATIONARY_END = "CHECK_STATIONARY_END";
    public static final String MESSAGES_STATIONARY_START = "STATIONARY_START";
    public static final String MESSAGES_STATIONARY_END = "STATIONARY_END";

    static final String TAG = "DetectTerminationStationary";
    /**
     * Minimum gap in milliseconds between accepted wake-up events, also passed to
     * LocationFilter.throttle for passive fixes.
     */
    static final long sThrottleTime = 32000L;
    /**
     * Last passive fix accepted by detectMovement; its timestamp gives elapsedTime for the next
     * fix, and it is null after a start or destroy.
     */
    ModelLocationData mCurrentLocation;
    /**
     * Running fused estimate; the first accepted fix becomes this same object, and later fixes
     * update it in place.
     */
    ModelLocationData mFusedPosition;
    ScheduledDurableThreadPool mStationaryEndDetectThreadPool;
    Runnable mStationaryEndDetectRunnable;
    PassiveLocationDetection mPassiveLocationDetection;
    Proximity mProximity;
    SignificantMotion mSignificantMotion;
    /**
     * Second instance used only for the wake-up subscription (CHECK_SIGNIFICANT_MOTION_WAKEUP),
     * while mSignificantMotion runs the confirming CHECK_SIGNIFICANT_MOTION check.
     */
    SignificantMotion mSignificantMotionWakeup;
    SignificantMotionDataService mSignificantMotionDataService;
    WakeLockDataService mWakeLockDataService;
    WifiScanDataService mWifiScanDataService;
    WifiScanMonitor mWifiScanMonitor;
    /**
     * Access points from the previous Wi-Fi wake-up scan; each WIFI_SCAN_WAKEUP handling replaces
     * them with the new list, and a start clears them.
     */
    Queue<ModelWifiScanData> mWifiScanDataQueue = new ConcurrentLinkedQueue<ModelWifiScanData>();
    /**
     * Time in ms of the last event that passed the throttle; reset to zero on start, so the first
     * event always passes (now - 0 > 32000).
     */
    long mWakeupTime;

    public DetectTerminationStationary(final LocationEngineModuleContext context) {
        super(context);

        // initialize components
        mStationaryEndDetectThreadPool = context.getThreadPoolFactory()
                .createScheduledDurableThreadPool(
                        "stationaryEndDetectThreadPool");

        // Runs on the scheduled pool only when no significant-motion wake-up exists; the wake lock
        // it takes is released when the confirming check comes back negative, when the end is
        // reported, or in onDestroy.
        mStationaryEndDetectRunnable = new Runnable() {
            @Override
            public void run() {
                final WakeLockDataService wakeLockDataService = mWakeLockDataService;

                // Null once onDestroy has run, so a run that fires late does nothing.
                if (wakeLockDataService != null) {
                    wakeLockDataService
                            .requestWakeLock(DetectTerminationStationary.TAG);

                    postMessage(
                            DetectTerminationStationary.this, MESSAGES_CHECK_STATIONARY_END);
                }
            }
        };

        mPassiveLocationDetection = new PassiveLocationDetection(context);
        mProximity = new Proximity(context);
        mSignificantMotion = new SignificantMotion(context);
        mSignificantMotionWakeup = new SignificantMotion(context);
        mWifiScanMonitor = new WifiScanMonitor(context);
        mSignificantMotionDataService = context.getSignificantMotionDataService();
        mWakeLockDataService = context.getWakeLockDataService();
        mWifiScanDataService = context.getWifiScanDataService();
    }

    /**
     * Decides from one passive fix whether the device has moved: the distance between fused
     * position and new fix is divided by the combined accuracy, a ratio of 1 or more reports the
     * end, and otherwise the fix is merged into the fused position and the sources are rearmed.
     */
    void detectMovement(final ModelLocationData recordedLocation) {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "detectMovement");

        ModelLocationData fusedPosition = null;

        // The first accepted fix after a start only seeds the estimate; no movement test is made.
        if (mFusedPosition == null) {
            mFusedPosition = recordedLocation;
            fusedPosition = recordedLocation;
        }
        else {
            fusedPosition = mFusedPosition;

            double oldLatitude = fusedPosition.getLatitude();
            double oldLongitude = fusedPosition.getLongitude();
            double oldAccuracy = fusedPosition.getAccuracy();
            double newLatitude = recordedLocation.getLatitude();
            double newLongitude = recordedLocation.getLongitude();
            double newAccuracy = recordedLocation.getAccuracy();
            double distance = MapUtils.greatCircleDistanceInMetersUsingWGS84(
                    oldLatitude, oldLongitude, newLatitude, newLongitude);
            double distanceObserved = distance;
            double variance = (oldAccuracy * oldAccuracy);
            double varianceObserved = (newAccuracy * newAccuracy);
            double combinedVariance = (variance + varianceObserved);
            double combinedStdDev = Math.sqrt(combinedVariance);

            // Example: old accuracy 30 m and new 40 m give combinedStdDev 50 m; a 60 m distance
            // gives n = 1.2 and ends the stationary state, while 25 m gives 0.5 and continues.
            // With both accuracies 0, any nonzero distance gives Infinity (end) and zero distance
            // gives NaN, which fails the test.
            double n = (distanceObserved / combinedStdDev);
            LogUtils.log(TAG, ConfigurableLevel.FINE, "n=" + n);

            if (n >= 1.0d) {
                postMessage(this, MESSAGES_STATIONARY_END);
                return;
            }

            variance = (oldAccuracy * oldAccuracy);
            varianceObserved = (newAccuracy * newAccuracy);
            double variance2 = (variance * newAccuracy * newAccuracy);
            double sumVariance = (variance + varianceObserved);

            // Fused accuracy is sqrt(a1²·a2²/(a1²+a2²)); for 30 m and 40 m that is
            // sqrt(1440000/2500) = 24 m, smaller than either input. With both accuracies 0 it
            // stays 0.
            double stdDev2 = (sumVariance > 0.0d) ? Math.sqrt(variance2 / sumVariance) : 0.0d;

            variance2 = (stdDev2 * stdDev2);

            // The weight on the old position is the new fix's share of the variance, so the more
            // accurate source dominates: with 30 m and 40 m the old position gets 1600/2500 = 0.64
            // and the new fix 0.36.
            double kalmanGain = (sumVariance > 0.0d) ? (varianceObserved / sumVariance) : 0.5d;
            double kalmanGain2 = 1.0d - kalmanGain;

            fusedPosition.setLatitude(((kalmanGain * oldLatitude) + (kalmanGain2 * newLatitude)));
            fusedPosition.setLongitude(((kalmanGain * oldLongitude) + (kalmanGain2 * newLongitude)));
            fusedPosition.setAccuracy(stdDev2);
            LogUtils.log(TAG, ConfigurableLevel.FINE, "fusedPosition=" + fusedPosition);
        }

        // Kept as the reference for LocationFilter.throttle and elapsedTime on the next passive
        // fix.
        mCurrentLocation = recordedLocation;

        // set up next iteration
        startSignificantMotionWakeup();
    }

    /**
     * Destroys the helper actors and the pool and nulls every reference; the handlers and
     * start/stop copy fields into locals and check them for null, so messages arriving afterwards
     * become no-ops.
     */
    @Override
    protected final void onDestroy() {
        mCurrentLocation = null;

        // destroy references
        mFusedPosition = null;

        if (mPassiveLocationDetection != null) {
            mPassiveLocationDetection.destroy();
            mPassiveLocationDetection = null;
        }

        if (mProximity != null) {
            mProximity.destroy();
            mProximity = null;
        }

        if (mWifiScanDataQueue != null) {
            mWifiScanDataQueue.clear();
            mWifiScanDataQueue = null;
        }

        mStationaryEndDetectRunnable = null;

        if (mStationaryEndDetectThreadPool != null) {
            mStationaryEndDetectThreadPool.destroy();
            mStationaryEndDetectThreadPool = null;
        }

        if (mSignificantMotion != null) {
            mSignificantMotion.destroy();
            mSignificantMotion = null;
        }

        if (mSignificantMotionWakeup != null) {
            mSignificantMotionWakeup.destroy();
            mSignificantMotionWakeup = null;
        }

        mSignificantMotionDataService = null;

        // Releases any wake lock still held under TAG from the scheduled check.
        if (mWakeLockDataService != null) {
            mWakeLockDataService.removeWakeLock(DetectTerminationStationary.TAG);
        }

        mWakeLockDataService = null;
        mWifiScanDataService = null;

        if (mWifiScanMonitor != null) {
            mWifiScanMonitor.destroy();
            mWifiScanMonitor = null;
        }
    }

    @Override
    protected void onMessage(final StateMachineActor sender, final String key,
            final Object value) {
        // Start resets the throttle, the previous scan and both positions, resumes the pool that
        // the end path suspended, and arms the sources; nothing happens after destroy.
        if (key == MESSAGES_STATIONARY_START) {
            // ensure context is valid
            final Queue<ModelWifiScanData> wifiScanDataQueue = mWifiScanDataQueue;
            final DurableThreadPool threadPool = mStationaryEndDetectThreadPool;

            if ((wifiScanDataQueue != null) && (threadPool != null)) {
                mWakeupTime = 0L;
                wifiScanDataQueue.clear();
                mCurrentLocation = null;
                mFusedPosition = null;
                // Remembers the starting actor and key; cleared with setReplyTo(null, null) when
                // the end is reported.
                setReplyTo(sender, key);

                // starting processing
                threadPool.resume();
                startSignificantMotionWakeup();
            }
        }
    }

    @Override
    protected void onReplyToMessage(final StateMachineActor sender,
            final StateMachineActor recipient, final String key, final Object value) {
        // Proximity change or hardware wake-up: if the throttle passes, the sources are disarmed
        // and mSignificantMotion is asked to confirm with CHECK_SIGNIFICANT_MOTION true.
        if ((key == "CHECK_PROXIMITY_CHANGE")
                || (key == "CHECK_SIGNIFICANT_MOTION_WAKEUP")) {
            final StateMachineActor signficantMotion = mSignificantMotion;

            if (signficantMotion != null) {
                final long now = System.currentTimeMillis();

                // throttle
                if ((now - mWakeupTime) > sThrottleTime) {
                    mWakeupTime = now;

                    // stop wake up detection
                    stopSignificantMotionWakeup();

                    // start final detection
                    signficantMotion.postMessage(this,
                            "CHECK_SIGNIFICANT_MOTION",
                            Boolean.valueOf(true));
                }
                else {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, key + " throttled");
                }
            }
        }
        else if (key == MESSAGES_CHECK_STATIONARY_END) {
            // Scheduled-check path: unlike the other triggers it skips the throttle and leaves
            // mWakeupTime unchanged.
            final StateMachineActor signficantMotion = mSignificantMotion;

            if (signficantMotion != null) {
                // stop wake up detection
                stopSignificantMotionWakeup();

                // start final detection
                signficantMotion.postMessage(this,
                        "CHECK_SIGNIFICANT_MOTION", Boolean.valueOf(true));
            }
        }
        else if (key == "CHECK_SIGNIFICANT_MOTION") {
            // Result of the confirming check: posting false stops that check, then true reports
            // the end, while false rearms the sources and releases the wake lock.
            final SignificantMotion signficantMotion = mSignificantMotion;
            final WakeLockDataService wakeLockDataService = mWakeLockDataService;

            if ((signficantMotion != null) && (wakeLockDataService != null)) {
                signficantMotion.postMessage(this,
                        "CHECK_SIGNIFICANT_MOTION", Boolean.valueOf(false));

                // value must be a Boolean here; any other type would throw when cast.
                if (((Boolean) value).booleanValue() == true) {
                    postMessage(this, MESSAGES_STATIONARY_END);
                }
                else {
                    startSignificantMotionWakeup();

                    wakeLockDataService.removeWakeLock(DetectTerminationStationary.TAG);
                }
            }
        }
        else if (key == "SIGNIFICANT_MOTION_TIMEOUT") {
            // A timeout reported by significant motion ends the stationary state with no further
            // checks.
            postMessage(this, MESSAGES_STATIONARY_END);
        }
        else if (key == "PASSIVE_LOCATION_DETECTION") {
            // Passive fixes pass three filters in turn: the shared throttle,
            // LocationFilter.throttle against the last accepted fix, and the cheap checks below.
            final long now = System.currentTimeMillis();

            // throttle
            if ((now - mWakeupTime) > sThrottleTime) {
                mWakeupTime = now;

                final ModelLocationData recordedLocation =
                        (ModelLocationData) value;
                final ModelLocationData currentLocation = mCurrentLocation;

                if ((currentLocation == null)
                        || (LocationFilter.throttle(currentLocation, recordedLocation, sThrottleTime, 1.0d) == true)) {
                    // With no previous fix the elapsed time is the fix's own timestamp, so any
                    // positive timestamp passes.
                    final long elapsedTime =
                            recordedLocation.getTimestamp()
                                    - (currentLocation != null ? currentLocation.getTimestamp()
                                            : 0L);
                    final double accuracy = recordedLocation.getAccuracy();
                    final long age = recordedLocation.getAge();

                    // perform cheap checks
                    if ((elapsedTime > 0L) && (accuracy <= 450.0d) && (age <= 20000L)) {
                        // Disarm before detectMovement, which rearms the sources itself on its
                        // no-movement branch.
                        stopSignificantMotionWakeup();

                        detectMovement(recordedLocation);
                    }
                    else {
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "filtered passive location:elapsedTime=" + elapsedTime
                                + ",accuracy=" + accuracy + ",age=" + age);
                    }
                }
                else {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "passive location filtered");
                }
            }
            else {
                LogUtils.log(TAG, ConfigurableLevel.FINE, key + " throttled");
            }
        }
        else if (key == "WIFI_SCAN_WAKEUP") {
            // Wi-Fi path: compares the new scan with the previous one and asks for a
            // significant-motion check when too few earlier access points are still visible.
            final Queue<ModelWifiScanData> wifiScanDataQueue = mWifiScanDataQueue;
            final SignificantMotion signficantMotion = mSignificantMotion;

            if ((wifiScanDataQueue != null) && (signficantMotion != null)) {
                final long now = System.currentTimeMillis();

                // throttle
                if ((now - mWakeupTime) > sThrottleTime) {
                    mWakeupTime = now;

                    // determine if wifi scans have changed
                    final List<ModelWifiScanData> wifiScansCopy =
                            (List<ModelWifiScanData>) value;
                    final int wifiScansCopySize = wifiScansCopy.size();
                    String addressForWifiScan = null;
                    String addressForWifiScanCopy = null;
                    ModelWifiScanData wifiScanCopy = null;
                    int index = 0;

                    // hitCount counts previous entries found in the new list; nonhitCount counts
                    // every previous entry, since each is removed, so the ratio is the share of
                    // earlier access points still seen.
                    int hitCount = 0;
                    int nonhitCount = 0;

                    synchronized (wifiScanDataQueue) {
                        final Iterator<ModelWifiScanData> iterator = wifiScanDataQueue.iterator();

                        while (iterator.hasNext()) {
                            final ModelWifiScanData wifiScan = iterator.next();

                            // An empty new list allows no hits, but the old entries are still
                            // removed and counted.
                            if (wifiScansCopySize > 0) {
                                addressForWifiScan = wifiScan.getBssid();

                                // Entries match by BSSID, falling back to SSID when BSSID is null
                                // or blank; an entry with neither is counted but can never hit.
                                if ((addressForWifiScan == null)
                                        || (addressForWifiScan.trim().length() == 0)) {
                                    addressForWifiScan = wifiScan.getSsid();
                                }

                                if ((addressForWifiScan != null)
                                        && (addressForWifiScan.trim().length() > 0)) {
                                    for (index = 0; index < wifiScansCopySize; index++) {
                                        wifiScanCopy = wifiScansCopy.get(index);
                                        addressForWifiScanCopy = wifiScanCopy.getBssid();

                                        if ((addressForWifiScanCopy == null)
                                                || (addressForWifiScanCopy.trim().length() == 0)) {
                                            addressForWifiScanCopy = wifiScanCopy.getSsid();
                                        }

                                        if (addressForWifiScan.equals(addressForWifiScanCopy)) {
                                            hitCount++;

                                            break;
                                        }
                                    }
                                }
                            }

                            iterator.remove();
                            nonhitCount++;
                        }

                        // The new list becomes the reference for the next scan comparison.
                        for (index = 0; index < wifiScansCopySize; index++) {
                            wifiScanCopy = wifiScansCopy.get(index);

                            wifiScanDataQueue.add(wifiScanCopy);
                        }
                    }

                    LogUtils.log(TAG, ConfigurableLevel.FINE, "hits=" + hitCount + ",n=" + nonhitCount + ",%="
                            + ((nonhitCount > 0) ? (hitCount * 1.0d) / nonhitCount : 0.0d));

                    // wifi APs have changed-- check significant motion
                    if ((nonhitCount == 0) || (((hitCount * 1.0d) / nonhitCount) <= 0.5d)) {
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "wifi scan wakeup; check significant motion");

                        // stop wake up detection
                        stopSignificantMotionWakeup();

                        // start final detection
                        signficantMotion.postMessage(this,
                                "CHECK_SIGNIFICANT_MOTION",
                                Boolean.valueOf(true));
                    }
                }
                else {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, key + " throttled");
                }
            }
        }
        else if (key == MESSAGES_STATIONARY_END) {
            // End path: disarms the sources, suspends the pool until the next start, clears the
            // reply target, forwards key and value to sender and releases the wake lock.
            final DurableThreadPool threadPool = mStationaryEndDetectThreadPool;
            final WakeLockDataService wakeLockDataService = mWakeLockDataService;

            if ((threadPool != null) && (wakeLockDataService != null)) {
                stopSignificantMotionWakeup();

                threadPool.suspend();
                setReplyTo(null, null);
                // tell terminator
                sender.postMessage(sender, key, value);

                wakeLockDataService.removeWakeLock(DetectTerminationStationary.TAG);
            }
        }
    }

    /**
     * Arms every wake-up source; it does nothing unless all components are present, which after
     * onDestroy they are not.
     */
    void startSignificantMotionWakeup() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "startSignificantMotionWakeup");

        final SignificantMotionDataService significantMotionDataService =
                mSignificantMotionDataService;
        final StateMachineActor signficantMotionWakeup = mSignificantMotionWakeup;
        final ScheduledDurableThreadPool threadPool = mStationaryEndDetectThreadPool;
        final Runnable runnable = mStationaryEndDetectRunnable;
        final StateMachineActor proximity = mProximity;
        final StateMachineActor passiveLocationDetection = mPassiveLocationDetection;
        final StateMachineActor wifiScanMonitor = mWifiScanMonitor;

        // ensure context is valid
        if ((significantMotionDataService != null) && (signficantMotionWakeup != null)
                && (threadPool != null) && (runnable != null) && (proximity != null)
                && (passiveLocationDetection != null) && (wifiScanMonitor != null)) {
            // use significant motion wakeup when available, otherwise schedule a periodic check
            if (significantMotionDataService.hasSignificantMotionWakeUp() == true) {
                signficantMotionWakeup.postMessage(this,
                        "CHECK_SIGNIFICANT_MOTION_WAKEUP",
                        Boolean.valueOf(true));
            }
            else {
                // Schedules the runnable 60000 ms out when the device has no significant-motion
                // wake-up.
                threadPool.reschedule(runnable, 60000L);
            }

            proximity.postMessage(
                    this, "CHECK_PROXIMITY_CHANGE", Boolean.valueOf(true));

            passiveLocationDetection.postMessage(this,
                    "PASSIVE_LOCATION_DETECTION",
                    Boolean.valueOf(true));

            wifiScanMonitor.postMessage(this,
                    "WIFI_SCAN_WAKEUP", Boolean.valueOf(true));
        }
    }

    /**
     * Counterpart of startSignificantMotionWakeup: posts false to each source and cancels the
     * pending scheduled check when the runnable is in use.
     */
    void stopSignificantMotionWakeup() {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopSignificantMotionWakeup");

        final SignificantMotionDataService significantMotionDataService =
                mSignificantMotionDataService;
        final StateMachineActor signficantMotionWakeup = mSignificantMotionWakeup;
        final DurableThreadPool threadPool = mStationaryEndDetectThreadPool;
        final StateMachineActor proximity = mProximity;
        final StateMachineActor passiveLocationDetection = mPassiveLocationDetection;
        final StateMachineActor wifiScanMonitor = mWifiScanMonitor;

        // ensure context is valid
        if ((significantMotionDataService != null) && (signficantMotionWakeup != null)
                && (threadPool != null) && (proximity != null) && (passiveLocationDetection != null)
                && (wifiScanMonitor != null)) {
            if (significantMotionDataService.hasSignificantMotionWakeUp() == true) {
                signficantMotionWakeup.postMessage(this,
                        "CHECK_SIGNIFICANT_MOTION_WAKEUP",
                        Boolean.valueOf(false));
            }
            else {
                threadPool.cancel();
            }

            proximity.postMessage(
                    this, "CHECK_PROXIMITY_CHANGE", Boolean.valueOf(false));

            passiveLocationDetection.postMessage(this,
                    "PASSIVE_LOCATION_DETECTION",
                    Boolean.valueOf(false));

            wifiScanMonitor.postMessage(this,
                    "WIFI_SCAN_WAKEUP", Boolean.valueOf(false));
        }
    }
}
