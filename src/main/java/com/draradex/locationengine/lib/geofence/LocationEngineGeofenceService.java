package com.draradex.locationengine.lib.geofence;

import com.draradex.locationengine.lib.LocationEngineProperties;
import com.draradex.locationengine.lib.concurrent.DurableLocationEngineServiceComponent;
import com.draradex.locationengine.lib.concurrent.DurableThreadPoolFactory;
import com.draradex.locationengine.lib.concurrent.ScheduledDurableThreadPool;
import com.draradex.locationengine.lib.data.LocationDataService;
import com.draradex.locationengine.lib.data.NetworkLocationDataService;
import com.draradex.locationengine.lib.data.PassiveLocationDataService;
import com.draradex.locationengine.lib.data.SignificantMotionDataService;
import com.draradex.locationengine.lib.data.WakeLockDataService;
import com.draradex.locationengine.lib.data.WifiScanDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceEventDataService;
import com.draradex.locationengine.lib.geofence.data.GeofenceTransitionEventDataService;
import com.draradex.locationengine.lib.geofence.model.ModelClusterData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceEventData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceLocationData;
import com.draradex.locationengine.lib.model.ModelActivityTransitionEventDataArray;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.locationengine.lib.model.ModelSensorDataArray;
import com.draradex.locationengine.lib.model.ModelWifiScanData;
import com.draradex.locationengine.lib.util.AndroidUtils;
import com.draradex.locationengine.lib.util.LocationFilter;
import com.draradex.locationengine.lib.util.TimeUtils;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;
import com.draradex.maputils.MapUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The instance registers itself with every data service it uses, so each request call made with
 * this needs a matching remove call, or callbacks keep arriving after a round or cycle has ended.
 */
public class LocationEngineGeofenceService
    extends DurableLocationEngineServiceComponent<LocationEngineGeofenceContext>
    implements
    GeofenceEventDataService.OnGeofenceEventDataListener,
    GeofenceTransitionEventDataService.OnGeofenceTransitionEventDataListener,
    LocationDataService.OnLocationDataListener,
    LocationDataService.OnLocationUpdateTimeoutListener,
    NetworkLocationDataService.OnNetworkLocationDataListener,
    NetworkLocationDataService.OnNetworkLocationUpdateTimeoutListener,
    PassiveLocationDataService.OnPassiveLocationDataListener,
    SignificantMotionDataService.OnSignificantMotionListener,
    SignificantMotionDataService.OnSignificantMotionTimeoutListener,
    WifiScanDataService.OnWifiScanDataWakeUpListener
{
    /**
     * Also serves as the wake-lock tag, so requestWakeLock(TAG) in onStart and in the update
     * runnable pairs with removeWakeLock(TAG) in scheduleNextGeofencerUpdate and onStop.
     */
    static final String TAG = "LocationEngineGeofenceService";

    /**
     * The only message type onMessage acts on; sending it starts a fresh sampling round rather
     * than running one inline, so callers return before provider registration happens.
     */
    static final int MESSAGES_UPDATE_GEOFENCER = 0;

    /* start properties:created by constructor */

    final long mGeofencerUpdateDelayTimeLong;
    /**
     * Used as the delay after a cluster hint, and half of it is the oldest network sample accepted
     * while a network or cluster hint is set; the long delay is the default wait and also sets how
     * far detectClusterHint assumes the user can move before the next update. Both are
     * milliseconds, as they are added to System.currentTimeMillis.
     */
    final long mGeofencerUpdateDelayTimeShort;

    /* end properties:created by constructor */

    AtomicInteger mSignificantMotionFlag = new AtomicInteger(0);
    /**
     * When true, monitorGeofences collects every returned breach into a passive list and
     * broadcasts it; when false no passive broadcast comes from monitorGeofences.
     */
    boolean mDebug;
    LocationEngineProperties mLocationEngineProperties;
    /**
     * Owns geofence state: it decides breaches in monitorGeofences, and can roll back or force an
     * egress for a key.
     */
    GeofenceDataService mGeofenceDataService;
    GeofenceEventDataService mGeofenceEventDataService;
    GeofenceTransitionEventDataService mGeofenceTransitionEventDataService;
    LocationDataService mLocationDataService;
    NetworkLocationDataService mNetworkLocationDataService;
    PassiveLocationDataService mPassiveLocationDataService;
    SignificantMotionDataService mSignificantMotionDataService;
    WakeLockDataService mWakeLockDataService;
    WifiScanDataService mWifiScanDataService;
    /**
     * Counts, per geofence, egresses that were rolled back because they came from a network
     * position without a prior cluster hint. A one-element int array lets the count change in
     * place without another put. Entries go away when the egress is confirmed, when the geofence
     * reports neither ingress nor egress, when timeoutNetworkHint forces the pending egresses, or
     * in onStop.
     */
    Map<ModelGeofenceKey,int[]> mEgressConfidences = new ConcurrentHashMap();
    ScheduledDurableThreadPool mGeofencerUpdateThreadPool;
    /**
     * Runs the position timeout runnable sTimeoutDelayTime after a round starts or a sample is
     * rejected, so a round with no good sample still ends.
     */
    ScheduledDurableThreadPool mPositionUpdateTimeoutThreadPool;
    Runnable mGeofencerUpdateRunnable;
    Runnable mPositionUpdateTimeoutRunnable;
    /**
     * Holds the wifi scan results from the previous wake-up; each new scan is compared against it
     * and then replaces it entirely.
     */
    Queue<ModelWifiScanData> mWifiScanDataQueue = new ConcurrentLinkedQueue();
    /**
     * Concurrent queues, but add, remove and broadcast also lock on the queue itself, so a
     * broadcast walks a listener set that is not changed under it.
     */
    Queue<OnGeofenceEgressListener> mGeofenceEgressListeners = new ConcurrentLinkedQueue();
    Queue<OnGeofenceIngressListener> mGeofenceIngressListeners = new ConcurrentLinkedQueue();
    Queue<OnGeofencePassiveListener> mGeofencePassiveListeners = new ConcurrentLinkedQueue();
    Queue<OnGeofenceProximityListener> mGeofenceProximityListeners = new ConcurrentLinkedQueue();
    Queue<OnGeofenceSignificantMotionListener> mGeofenceSignificantMotionListeners = new ConcurrentLinkedQueue();

    /**
     * Set once per start from hasPassiveLocationUpdates; start and stop of background wake-ups
     * read it to decide whether to touch passive updates.
     */
    boolean mPassiveLocationUpdates;
    /**
     * Two slots, older then newer, filled by clusterData; detectClusterHint reads both and does
     * nothing until both hold a cluster.
     */
    ModelClusterData[] mClusterDataArray;
    /**
     * Copies of the cluster pair at the last detected hint; detectClusterHint compares against
     * them to skip work when nothing changed since that hint.
     */
    ModelClusterData[] mClusterHintArray;
    /**
     * Best GPS candidate in the current round. It is non-null only during a GPS round, seeded with
     * maximum accuracy and age so any real sample can beat it, and onLocationData ignores calls
     * while it is null.
     */
    ModelLocationData mCurrentGpsLocation;
    /**
     * Best network candidate in the current round, with the same seeding and null rules as the GPS
     * candidate.
     */
    ModelLocationData mCurrentNetworkLocation;
    /**
     * The position last accepted and passed to geofence monitoring; the previous one is kept
     * beside it so clusterData can tell whether the provider changed between them.
     */
    ModelLocationData mPosition;
    ModelLocationData mPosition_0;

    /**
     * Failed attempts since the last accepted position. While above zero, scheduling uses the
     * decaying timeout delay and the update runnable retries at once instead of waiting for
     * significant motion.
     */
    int mNumTimeouts;
    /**
     * Samples seen in the current GPS round; reaching 3, or being set to 3 by an accepted sample
     * or the timeout, ends the round.
     */
    int mNumGpsSamples;
    int mNumNetworkSamples;
    /**
     * Network timeouts since the last position; its parity decides whether a network timeout is
     * retried with GPS.
     */
    int mNumNetworkTimeouts;
    /**
     * Provider of the current round, 0 for network and 1 for GPS; stopLocationDataUpdates
     * unregisters only this one, and the timeout runnable picks its handler by it.
     */
    int mProvider;
    /**
     * Set to 1 by detectClusterHint when the newest cluster heads into or out of a geofence; it
     * shortens the next delay and the accepted network sample age.
     */
    int mClusterHint;
    int mClusterHint_0;
    /**
     * Set by detectClusterHint from the computed cluster speed; with a cluster hint it can steer
     * the next round to GPS.
     */
    int mDrivingHint;
    int mDrivingHint_0;
    /**
     * Set only after a position taken from a geofence event; it selects the shorter egress
     * distance in monitorGeofences.
     */
    int mGeofenceEventHint;
    /**
     * Set when monitorGeofences rolled back at least one egress; while set, a sampling timeout
     * forces the pending egresses through timeoutNetworkHint.
     */
    int mNetworkHint;
    int mNetworkHint_0;
    /**
     * Set to 1 when a network timeout is retried, which forces the next round onto GPS; the GPS
     * branch clears it.
     */
    int mNetworkTimeout;
    /**
     * Wall-clock time in milliseconds at which the scheduled update is due. It starts at 0, so a
     * wake-up before the first scheduling finds the update overdue.
     */
    long mNextGeofencerUpdateTimestamp;

    /**
     * Sixty seconds in milliseconds: the wait for each sample before the round is ended, and the
     * base of the decaying delay after timeouts.
     */
    static final long sTimeoutDelayTime = 60000;

    public LocationEngineGeofenceService(
        long geofencerUpdateDelayTimeLong,
        long geofencerUpdateDelayTimeShort)
    {
        // The tag is handed to the base component, which owns the start, stop, message and destroy
        // lifecycle calling back into this class.
        super(TAG);

        mGeofencerUpdateDelayTimeLong = geofencerUpdateDelayTimeLong;
        mGeofencerUpdateDelayTimeShort = geofencerUpdateDelayTimeShort;
    }

    public void addGeofenceEgressListener(OnGeofenceEgressListener listener)
    {
        // Registration goes through the inherited registerListener under the queue lock; after
        // onDestroy nulls the queue, the call does nothing.
        final Queue<OnGeofenceEgressListener> geofenceEgressListeners =
            mGeofenceEgressListeners;

        if(geofenceEgressListeners != null)
        {
            synchronized(geofenceEgressListeners)
            {
                registerListener(geofenceEgressListeners, listener);
            }
        }
    }

    public void addGeofenceIngressListener(OnGeofenceIngressListener listener)
    {
        final Queue<OnGeofenceIngressListener> geofenceIngressListeners =
            mGeofenceIngressListeners;

        if(geofenceIngressListeners != null)
        {
            synchronized(geofenceIngressListeners)
            {
                registerListener(geofenceIngressListeners, listener);
            }
        }
    }

    public void addGeofencePassiveListener(OnGeofencePassiveListener listener)
    {
        final Queue<OnGeofencePassiveListener> geofencePassiveListeners =
            mGeofencePassiveListeners;

        if(geofencePassiveListeners != null)
        {
            synchronized(geofencePassiveListeners)
            {
                registerListener(geofencePassiveListeners, listener);
            }
        }
    }

    public void addGeofenceProximityListener(OnGeofenceProximityListener listener)
    {
        final Queue<OnGeofenceProximityListener> geofenceProximityListeners =
            mGeofenceProximityListeners;

        if(geofenceProximityListeners != null)
        {
            synchronized(geofenceProximityListeners)
            {
                registerListener(geofenceProximityListeners, listener);
            }
        }
    }

    public void addGeofenceSignificantMotionListener(OnGeofenceSignificantMotionListener listener)
    {
        final Queue<OnGeofenceSignificantMotionListener> geofenceSignificantMotionListeners =
            mGeofenceSignificantMotionListeners;

        if(geofenceSignificantMotionListeners != null)
        {
            synchronized(geofenceSignificantMotionListeners)
            {
                registerListener(geofenceSignificantMotionListeners, listener);
            }
        }
    }

    /**
     * Each listener is called on the caller's thread while the queue lock is held; an exception
     * from one listener is logged and the remaining listeners still run.
     */
    void broadcastGeofenceEgress(ModelGeofenceLocationData geofenceLocationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcast geofence egress");

        final Queue<OnGeofenceEgressListener> geofenceEgressListeners =
            mGeofenceEgressListeners;

        if(geofenceEgressListeners != null)
        {
            synchronized(geofenceEgressListeners)
            {
                for(OnGeofenceEgressListener geofenceEgressListener : geofenceEgressListeners)
                {
                    try
                    {
                        geofenceEgressListener.onGeofenceEgress(geofenceLocationData);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    void broadcastGeofenceIngress(ModelGeofenceLocationData geofenceLocationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcast geofence ingress");

        final Queue<OnGeofenceIngressListener> geofenceIngressListeners =
            mGeofenceIngressListeners;

        if(geofenceIngressListeners != null)
        {
            synchronized(geofenceIngressListeners)
            {
                for(OnGeofenceIngressListener geofenceIngressListener : geofenceIngressListeners)
                {
                    try
                    {
                        geofenceIngressListener.onGeofenceIngress(geofenceLocationData);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    void broadcastGeofencePassive(ModelGeofenceLocationData geofenceLocationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcast geofence passive");

        final Queue<OnGeofencePassiveListener> geofencePassiveListeners =
            mGeofencePassiveListeners;

        if(geofencePassiveListeners != null)
        {
            synchronized(geofencePassiveListeners)
            {
                for(OnGeofencePassiveListener geofencePassiveListener : geofencePassiveListeners)
                {
                    try
                    {
                        geofencePassiveListener.onGeofencePassive(geofenceLocationData);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Either argument is null when no breach of that kind was returned, and both are null when the
     * service returned no geofence at all.
     */
    void broadcastGeofenceProximity(
        ModelGeofenceBreachData closestEgress, ModelGeofenceBreachData closestIngress)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcast geofence proximity");

        final Queue<OnGeofenceProximityListener> geofenceProximityListeners =
            mGeofenceProximityListeners;

        if(geofenceProximityListeners != null)
        {
            synchronized(geofenceProximityListeners)
            {
                for(OnGeofenceProximityListener geofenceProximityListener : geofenceProximityListeners)
                {
                    try
                    {
                        geofenceProximityListener.onGeofenceProximity(closestEgress, closestIngress);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Sent true when wifi or the motion sensor reports movement or the sensor times out, and false
     * only when the sensor reports no motion.
     */
    void broadcastGeofenceSignificantMotion(boolean significantMotion)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "broadcast geofence significant motion:" +
                     significantMotion);

        final Queue<OnGeofenceSignificantMotionListener> geofenceSignificantMotionListeners =
            mGeofenceSignificantMotionListeners;

        if(geofenceSignificantMotionListeners != null)
        {
            synchronized(geofenceSignificantMotionListeners)
            {
                for(OnGeofenceSignificantMotionListener geofenceSignificantMotionListener :
                        geofenceSignificantMotionListeners)
                {
                    try
                    {
                        geofenceSignificantMotionListener.onGeofenceSignificantMotion(
                            significantMotion);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        LogUtils.severe(TAG, e);
                    }
                }
            }
        }
    }

    /*
     - first, check whether there are two clusters available and whether they moved since the last hint
     - compute speed using cluster distance and time to decide whether driving
     - loop through all monitored geofences near p1
     - if p1 is inside geofence, then check whether cluster is moving away from geofence
     - if yes, then cluster hint detected so set cluster hint and make cluster hint copy
     - if p1 is outside geofence, then check whether p1 is moving towards geofence
     - if yes, then cluster hint detected so set cluster hint and make cluster hint copy
     */
    void detectClusterHint()
    {
        // Needs both cluster slots filled, the hint copy array and the geofence service; its
        // results are mClusterHint and mDrivingHint, and monitorGeofences calls it only when no
        // egress was rolled back.
        LogUtils.log(TAG, ConfigurableLevel.FINE, "detectClusterHint");

        final ModelClusterData[] clusterDataArray = mClusterDataArray;
        final ModelClusterData[] clusterHintArray = mClusterHintArray;
        final GeofenceDataService geofenceDataService = mGeofenceDataService;

        if(clusterDataArray != null && clusterHintArray != null && geofenceDataService != null)
        {
            final ModelClusterData clusterData0 = clusterDataArray[0];
            final ModelClusterData clusterData1 = clusterDataArray[1];

            if(clusterData0 != null && clusterData1 != null)
            {
                final ModelClusterData clusterHint0 = clusterHintArray[0];
                final ModelClusterData clusterHint1 = clusterHintArray[1];

                // Exact equality of timestamp and centre with the stored hint copies means this
                // pair already produced a hint; before any hint the copies are null, so the first
                // pair is always examined.
                if(clusterHint0 != null &&
                        clusterHint0.getTimestamp() == clusterData0.getTimestamp() &&
                        clusterHint0.getCenterLatitude() == clusterData0.getCenterLatitude() &&
                        clusterHint0.getCenterLongitude() == clusterData0.getCenterLongitude() &&
                        clusterHint1 != null &&
                        clusterHint1.getTimestamp() == clusterData1.getTimestamp() &&
                        clusterHint1.getCenterLatitude() == clusterData1.getCenterLatitude() &&
                        clusterHint1.getCenterLongitude() == clusterData1.getCenterLongitude())
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "cluster has not moved since last update");
                }
                else
                {
                    final long t0 = clusterData0.getTimestamp();
                    final long t1 = clusterData1.getTimestamp();
                    final double p0Latitude = clusterData0.getCenterLatitude();
                    final double p0Longitude = clusterData0.getCenterLongitude();
                    final double p1Latitude = clusterData1.getCenterLatitude();
                    final double p1Longitude = clusterData1.getCenterLongitude();
                    final double distance = MapUtils.greatCircleDistanceInMetersUsingWGS84(
                        p0Latitude, p0Longitude, p1Latitude, p1Longitude);

                    LogUtils.log(TAG, ConfigurableLevel.FINE, "t0=" + t0);
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "t1=" + t1);
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "p0=" + p0Latitude + "," + p0Longitude);
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "p1=" + p1Latitude + "," + p1Longitude);
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "distance=" + distance);

                    // When both centres coincide no speed or direction can be derived, so the pair
                    // produces neither a driving nor a cluster hint.
                    if(distance > 0.0)
                    {
                        // Distance in metres over milliseconds, times 1000, gives metres per
                        // second before conversion; for example 300 m between clusters 60000 ms
                        // apart is 5 m/s, about 11.2 mph, which counts as driving.
                        final double speed = MapUtils.convertToMph(
                            ((float) (distance / (t1 - t0))) * 1000.0f);
                        final boolean driving = speed >= 10.0;

                        LogUtils.log(TAG, ConfigurableLevel.FINE, "speed=" + speed +
                                     ",driving=" + driving);

                        // The speed in miles per hour assumed for the next interval; times 0.44704
                        // metres per second per mph and the long delay in seconds it gives the
                        // reach of the newer cluster. With a 300000 ms delay that is about 416 m
                        // walking and about 10416 m driving.
                        final double a = (driving) ? 77.67 : 3.1;
                        final double p1CircleRadius = a * 0.44704 * mGeofencerUpdateDelayTimeLong / 1000.0;

                        LogUtils.log(TAG, ConfigurableLevel.FINE, "p1CircleRadius=" + p1CircleRadius);

                        // Set before the loop, so the driving hint is recorded whenever the
                        // clusters moved, even if no geofence yields a cluster hint.
                        mDrivingHint = (driving) ? 1 : 0;

                        for(ModelGeofenceData geofenceData : geofenceDataService.getMonitoredGeofences())
                        {
                            final double geofenceLatitude = geofenceData.getLatitude();
                            final double geofenceLongitude = geofenceData.getLongitude();
                            final double geofenceRadius = geofenceData.getRadius();
                            // The centre distance must change by a fifth of the geofence radius to
                            // count as moving; a 200 m geofence needs a 40 m change.
                            final double geofenceCircleRadius = geofenceRadius * 0.2;
                            final double distanceP0 =
                                MapUtils.greatCircleDistanceInMetersUsingWGS84(
                                    geofenceLatitude, geofenceLongitude, p0Latitude, p0Longitude);
                            final double distanceP1 =
                                MapUtils.greatCircleDistanceInMetersUsingWGS84(
                                    geofenceLatitude, geofenceLongitude, p1Latitude, p1Longitude);

                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                         "distanceThreshold=" + geofenceCircleRadius);
                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                         "distanceCenterP0=" + distanceP0);
                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                         "distanceCenterP1=" + distanceP1);

                            // Geofences whose centre is more than 536.44 m from the newer cluster
                            // centre are skipped.
                            if(distanceP1 > 536.44)
                            {
                                continue;
                            }

                            // The branch follows the service's own inside or outside state for the
                            // geofence, not the distances computed here.
                            if(geofenceDataService.isWithin(geofenceData))
                            {
                                // Inside: the newer cluster moved away by at least the threshold,
                                // and its reach circle is not wholly within the geofence, so it
                                // could leave before the next update.
                                if((distanceP1 - distanceP0) >= geofenceCircleRadius
                                        && circleOverlap(distanceP1, geofenceRadius, p1CircleRadius)
                                        != CIRCLE_INSIDE)
                                {
                                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                                 "cluster moving away from geofence; " +
                                                 "cluster hint detected");

                                    // The current pair is stored as fresh objects and becomes the
                                    // reference the early check at the top compares against on
                                    // later calls.
                                    clusterHintArray[0] = new ModelClusterData(clusterData0);
                                    clusterHintArray[1] = new ModelClusterData(clusterData1);
                                    mClusterHint = 1;

                                    continue;
                                }
                            }
                            else if((distanceP0 - distanceP1) >= geofenceCircleRadius
                                    && circleOverlap(distanceP1, geofenceRadius, p1CircleRadius)
                                    != CIRCLE_OUTSIDE)
                            {
                                LogUtils.log(TAG, ConfigurableLevel.FINE,
                                             "cluster moving towards geofence; " +
                                             "cluster hint detected");

                                clusterHintArray[0] = new ModelClusterData(clusterData0);
                                clusterHintArray[1] = new ModelClusterData(clusterData1);
                                mClusterHint = 1;
                            }
                        }
                    }
                }
            }
        }
    }

    boolean hasPassiveLocationUpdates()
    {
        // False when properties are missing; on the isOreoOrAbove check it is true whatever either
        // property says.
        boolean passiveLocationUpdates = false;

        final LocationEngineProperties locationEngineProperties = mLocationEngineProperties;

        if(locationEngineProperties != null)
        {
            if(AndroidUtils.isOreoOrAbove(locationEngineProperties) ||
                    locationEngineProperties.getBooleanProperty("geofencePassiveLocationUpdates") ||
                    locationEngineProperties.getBooleanProperty("geofence_passive_location_updates"))
            {
                passiveLocationUpdates = true;
            }
        }

        return passiveLocationUpdates;
    }

    void monitorGeofences()
    {
        // Runs on every accepted position. It asks the service for breaches, updates the clusters,
        // splits the results into passive, ingress and egress broadcasts, then either requests an
        // immediate re-sample or detects cluster hints and schedules the next update.
        final GeofenceDataService geofenceDataService = mGeofenceDataService;
        final ModelLocationData position = mPosition;
        final Map<ModelGeofenceKey,int[]> egressConfidences = mEgressConfidences;

        if(geofenceDataService != null && position != null && egressConfidences != null)
        {
            final boolean network = position.isNetwork();
            final double k1 = 0.25;
            // Egress distance factor: 0.67 when a network position follows a network or cluster
            // hint, or when the position came from a geofence event, else 2.32. The && binds
            // tighter than ||, so the event hint alone selects 0.67 even for a GPS position.
            final double k2 = (network && (mNetworkHint_0 == 1 ||
                                           mClusterHint_0 == 1) || mGeofenceEventHint == 1) ?
                                  0.67 : 2.32;

            LogUtils.log(TAG, ConfigurableLevel.FINE, "networkHint_0=" + mNetworkHint_0 +
                         ",clusterHint_0=" + mClusterHint_0 + ",geofenceEventHint=" +
                         mGeofenceEventHint + ",d_ingress=" + (k1 * 1.0) +
                         ",d_egress=" + (k2 * 1.0));

            // The returned queue's elements are read through getBreach and its isEgress, so the
            // service must supply breach data for every geofence it returns.
            final Queue<ModelGeofenceData> geofenceQueue = geofenceDataService.monitorGeofences(
                position, k1, k2);

            // Adding the position to the clusters here, after monitoring, gives detectClusterHint
            // the newest cluster when it runs below.
            clusterData();

            ModelGeofenceBreachData closestEgress = null;
            ModelGeofenceBreachData closestIngress = null;

            // An empty queue skips all breach handling and broadcasts proximity with nulls before
            // scheduling.
            final ModelGeofenceData firstGeofenceData = geofenceQueue.peek();

            if(firstGeofenceData != null)
            {
                // Starting value for both minimum searches, larger than any real distance, so the
                // first breach of each kind always becomes the closest.
                final double BIG_NUMBER = (double) Long.MAX_VALUE;

                LinkedList<ModelGeofenceBreachData> passiveBreachList = (mDebug) ? new LinkedList() :
                        null;
                double minEgressDistance = BIG_NUMBER;
                double minIngressDistance = BIG_NUMBER;
                int falseBreachCount = 0;
                LinkedList<ModelGeofenceBreachData> ingressBreachList = null;
                LinkedList<ModelGeofenceBreachData> egressBreachList = null;

                for(ModelGeofenceData geofenceData : geofenceQueue)
                {
                    final ModelGeofenceKey geofenceKey = geofenceData.getKey();
                    final ModelGeofenceBreachData geofenceBreachData = geofenceData.getBreach();

                    if(passiveBreachList != null)
                    {
                        passiveBreachList.add(geofenceBreachData);
                    }

                    if(geofenceData.isIngress())
                    {
                        if(ingressBreachList == null)
                        {
                            ingressBreachList = new LinkedList();
                        }

                        ingressBreachList.add(geofenceBreachData);
                    }
                    else if(geofenceData.isEgress())
                    {
                        // A network egress without a prior cluster hint must repeat to count. With
                        // a confirmation level of 2, the first egress for a key takes the count
                        // from 0 to 1 and is rolled back; the next one finds 0+1 not below 2, is
                        // reported and clears the count.
                        if(network && mClusterHint_0 == 0)
                        {
                            int[] egressConfidenceArray = egressConfidences.get(geofenceKey);

                            if(egressConfidenceArray == null)
                            {
                                egressConfidenceArray = new int[]{0};
                                egressConfidences.put(geofenceKey, egressConfidenceArray);
                            }

                            LogUtils.log(TAG, ConfigurableLevel.FINE, "egressConfidence=" +
                                         egressConfidenceArray[0]);

                            final int egressConfidenceLevel = 2;

                            if((egressConfidenceArray[0] + 1) < egressConfidenceLevel)
                            {
                                egressConfidenceArray[0] += 1;

                                // Each rollback adds to falseBreachCount, which triggers an
                                // immediate re-sample below with the network hint set.
                                geofenceDataService.rollbackEgress(geofenceData);

                                falseBreachCount++;
                            }
                            else
                            {
                                if(egressBreachList == null)
                                {
                                    egressBreachList = new LinkedList();
                                }

                                egressBreachList.add(geofenceBreachData);
                                egressConfidences.remove(geofenceKey);
                            }
                        }
                        else
                        {
                            LogUtils.log(TAG, ConfigurableLevel.FINE, "network=" + network +
                                         ",clusterHint_0=" + mClusterHint_0);

                            if(egressBreachList == null)
                            {
                                egressBreachList = new LinkedList();
                            }

                            egressBreachList.add(geofenceBreachData);
                            egressConfidences.remove(geofenceKey);
                        }
                    }
                    else
                    {
                        // A geofence with neither ingress nor egress restarts its confirmation
                        // count, so an egress only confirms on back-to-back network egresses.
                        egressConfidences.remove(geofenceKey);
                    }

                    // Closest distances come from each breach's own egress flag, so rolled-back
                    // egresses still count toward proximity here.
                    if(geofenceBreachData.isEgress())
                    {
                        double distance = geofenceBreachData.getDistance();

                        if(distance < minEgressDistance)
                        {
                            minEgressDistance = distance;
                            closestEgress = geofenceBreachData;
                        }
                    }
                    else
                    {
                        double distance = geofenceBreachData.getDistance();

                        if(distance < minIngressDistance)
                        {
                            minIngressDistance = distance;
                            closestIngress = geofenceBreachData;
                        }
                    }
                }

                final ModelLocationData locationData = position;
                // Separate location objects are built so each broadcast carries its own context
                // label and breach queue.
                final ModelGeofenceLocationData pbgld = (passiveBreachList == null ||
                                                         passiveBreachList.peek() == null) ? null :
                        new ModelGeofenceLocationData(locationData);
                final ModelGeofenceLocationData igld = (ingressBreachList == null ||
                                                        ingressBreachList.peek() == null) ? null :
                        new ModelGeofenceLocationData(locationData);
                final ModelGeofenceLocationData egld = (egressBreachList == null ||
                                                        egressBreachList.peek() == null) ? null :
                        new ModelGeofenceLocationData(locationData);

                if(pbgld != null)
                {
                    pbgld.setContext("passive");
                    pbgld.setGeofenceBreachQueue(passiveBreachList);
                    broadcastGeofencePassive(pbgld);
                }

                if(igld != null)
                {
                    igld.setContext("ingress");
                    igld.setGeofenceBreachQueue(ingressBreachList);
                    broadcastGeofenceIngress(igld);
                }

                if(egld != null)
                {
                    egld.setContext("egress");
                    egld.setGeofenceBreachQueue(egressBreachList);
                    broadcastGeofenceEgress(egld);
                }

                // After a rollback no proximity broadcast or scheduling happens and the wake lock
                // stays held; the new round runs with the network hint set, which shortens sample
                // ages and lets a timeout force pending egresses.
                if(falseBreachCount > 0)
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "possible false breach; running geofencer update immediately");

                    mNetworkHint = 1;

                    sendMessage(MESSAGES_UPDATE_GEOFENCER);
                }
                else
                {
                    // Cluster hints are detected before scheduling because
                    // scheduleNextGeofencerUpdate picks the short delay when a cluster hint is
                    // set.
                    detectClusterHint();
                    broadcastGeofenceProximity(closestEgress, closestIngress);
                    scheduleNextGeofencerUpdate();
                }
            }
            else
            {
                // With no geofences returned, listeners still receive a proximity call with both
                // arguments null.
                broadcastGeofenceProximity(null, null);
                scheduleNextGeofencerUpdate();
            }
        }
    }

    @Override
    protected final void onDestroy()
    {
        // Everything is nulled so later callbacks fail their null checks and return without work;
        // the pools are destroyed after their runnables are dropped.
        mSignificantMotionFlag = null;
        mGeofenceDataService = null;
        mGeofenceEventDataService = null;
        mGeofenceTransitionEventDataService = null;
        mLocationDataService = null;
        mLocationEngineProperties = null;

        if(mEgressConfidences != null)
        {
            mEgressConfidences.clear();
            mEgressConfidences = null;
        }

        if(mClusterDataArray != null)
        {
            if(mClusterDataArray[0] != null)
            {
                mClusterDataArray[0] = null;
            }

            if(mClusterDataArray[1] != null)
            {
                mClusterDataArray[1] = null;
            }

            mClusterDataArray = null;
        }

        if(mClusterHintArray != null)
        {
            if(mClusterHintArray[0] != null)
            {
                mClusterHintArray[0] = null;
            }

            if(mClusterHintArray[1] != null)
            {
                mClusterHintArray[1] = null;
            }

            mClusterHintArray = null;
        }

        mCurrentGpsLocation = null;
        mCurrentNetworkLocation = null;
        mPosition = null;
        mPosition_0 = null;
        mNetworkLocationDataService = null;
        mPassiveLocationDataService = null;

        if(mWifiScanDataQueue != null)
        {
            mWifiScanDataQueue.clear();
            mWifiScanDataQueue = null;
        }

        if(mGeofenceEgressListeners != null)
        {
            mGeofenceEgressListeners.clear();
            mGeofenceEgressListeners = null;
        }

        if(mGeofenceIngressListeners != null)
        {
            mGeofenceIngressListeners.clear();
            mGeofenceIngressListeners = null;
        }

        if(mGeofencePassiveListeners != null)
        {
            mGeofencePassiveListeners.clear();
            mGeofencePassiveListeners = null;
        }

        if(mGeofenceProximityListeners != null)
        {
            mGeofenceProximityListeners.clear();
            mGeofenceProximityListeners = null;
        }

        if(mGeofenceSignificantMotionListeners != null)
        {
            mGeofenceSignificantMotionListeners.clear();
            mGeofenceSignificantMotionListeners = null;
        }

        mGeofencerUpdateRunnable = null;
        mPositionUpdateTimeoutRunnable = null;

        if(mGeofencerUpdateThreadPool != null)
        {
            mGeofencerUpdateThreadPool.destroy();
            mGeofencerUpdateThreadPool = null;
        }

        if(mPositionUpdateTimeoutThreadPool != null)
        {
            mPositionUpdateTimeoutThreadPool.destroy();
            mPositionUpdateTimeoutThreadPool = null;
        }

        mSignificantMotionDataService = null;
        mWakeLockDataService = null;
        mWifiScanDataService = null;
    }

    @Override
    public void onGeofenceEventData(ModelGeofenceEventData geofenceEventData)
    {
        // A geofence event replaces any round in progress: sampling, background and wifi wake-ups
        // and the scheduled update are all stopped, and the event's location becomes the position.
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;

        if(geofencerUpdateThreadPool != null)
        {
            stopLocationDataUpdates();
            stopBackgroundWakeup();
            stopSignificantMotionWakeup();

            geofencerUpdateThreadPool.cancel();

            setGeofenceEventPosition(geofenceEventData);
        }
    }

    @Override
    public void onGeofenceTransitionEventData(ModelActivityTransitionEventDataArray geofenceTransitionEventDataArray)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onGeofenceTransitionEventData:" +
                     geofenceTransitionEventDataArray);

        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;

        // A transition event also cancels the scheduled update and wake-ups, but starts a new
        // sampling round instead of using a supplied location.
        if(geofencerUpdateThreadPool != null)
        {
            stopBackgroundWakeup();
            stopSignificantMotionWakeup();

            geofencerUpdateThreadPool.cancel();

            sendMessage(MESSAGES_UPDATE_GEOFENCER);
        }
    }

    @Override
    public void onLocationData(ModelLocationData locationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onLocationData:" + mNumGpsSamples);

        // GPS round handler. Calls do nothing unless a GPS round is active, since the candidate is
        // non-null only then. A null sample is how the timeout runnable forces the round to end
        // with the best candidate so far.
        final ModelLocationData currentLocationData = mCurrentGpsLocation;
        final ScheduledDurableThreadPool positionUpdateTimeoutThreadPool =
            mPositionUpdateTimeoutThreadPool;
        final Runnable positionUpdateTimeoutRunnable = mPositionUpdateTimeoutRunnable;

        if(currentLocationData != null && positionUpdateTimeoutThreadPool != null &&
                positionUpdateTimeoutRunnable != null)
        {
            if(locationData != null)
            {
                ModelLocationData position = mPosition;
                long elapsedTime = locationData.getTimestamp() -
                                   ((position != null) ? position.getTimestamp() : 0);

                // A sample not newer than the current position is rejected, but still counts
                // toward the three samples of the round.
                if(elapsedTime > 0)
                {
                    // With a network or cluster hint set, a sample at the same latitude and
                    // longitude as the current position is treated as stale and rejected.
                    if(position != null && (mNetworkHint != 0 || mClusterHint != 0) &&
                            !LocationFilter.notEqualLatLng(locationData, position))
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "filtered outdated gps location:networkHint=" + mNetworkHint +
                                     ",clusterHint=" + mClusterHint);

                        positionUpdateTimeoutThreadPool.reschedule(positionUpdateTimeoutRunnable,
                                                                   sTimeoutDelayTime);

                        mNumGpsSamples++;
                    }
                    else
                    {
                        double accuracy = locationData.getAccuracy();
                        long age = locationData.getAge();

                        // A sample with accuracy within 150 and age within 5000 ms ends the round
                        // at once by setting the count to 3.
                        if(accuracy <= 150.0 && age <= 5000)
                        {
                            mCurrentGpsLocation = locationData;
                            mNumGpsSamples = 3;
                        }
                        else
                        {
                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                         "filtered gps location:accuracy=" + accuracy + ",age=" +
                                         age);

                            // A rejected sample becomes the candidate only if it is at least as
                            // accurate and strictly younger; against the seeded maximums, the
                            // first sample with an age below Long.MAX_VALUE always wins.
                            if(accuracy <= currentLocationData.getAccuracy() &&
                                    age < currentLocationData.getAge())
                            {
                                mCurrentGpsLocation = locationData;
                            }

                            // Each rejected sample pushes the timeout back by a full
                            // sTimeoutDelayTime.
                            positionUpdateTimeoutThreadPool.reschedule(positionUpdateTimeoutRunnable,
                                                                       sTimeoutDelayTime);

                            mNumGpsSamples++;
                        }
                    }
                }
                else
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "filtered gps location:elapsedTime=" +
                                 elapsedTime);

                    positionUpdateTimeoutThreadPool.reschedule(positionUpdateTimeoutRunnable,
                                                               sTimeoutDelayTime);

                    mNumGpsSamples++;
                }
            }

            // Increments from 0 reach exactly 3, and direct assignments set 3, so this equality
            // ends the round on every path.
            if(mNumGpsSamples == 3)
            {
                final ModelLocationData bestLocationData = mCurrentGpsLocation;

                stopLocationDataUpdates();

                // A candidate without a positive timestamp means no sample replaced the seed, and
                // the round counts as a timeout.
                if(bestLocationData.getTimestamp() > 0)
                {
                    double accuracy = bestLocationData.getAccuracy();
                    long age = bestLocationData.getAge();

                    if(accuracy <= 150.0 && age <= 5000)
                    {
                        setPosition(bestLocationData);

                        LogUtils.log(TAG, ConfigurableLevel.FINE, "currentPosition=" +
                                     bestLocationData.getTimestamp() + ", " +
                                     bestLocationData.getProviderString() + ", " +
                                     bestLocationData.getLatitude() + ", " +
                                     bestLocationData.getLongitude() + ", " +
                                     bestLocationData.getAltitude() + ", " +
                                     bestLocationData.getSpeed() + ", " +
                                     bestLocationData.getBearing() + ", " +
                                     bestLocationData.getAccuracy() + ", " +
                                     bestLocationData.getAge());

                        monitorGeofences();
                    }
                    else
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "filtered best gps location:accuracy=" + accuracy + ",age=" +
                                     age);

                        // The best candidate still failing the thresholds is handled like a
                        // provider timeout, which counts it and schedules the decayed retry.
                        onLocationUpdateTimeout();
                    }
                }
                else
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE, "filtered outdated gps locations");

                    onLocationUpdateTimeout();
                }
            }
        }
    }

    @Override
    protected void onLocationEngineContext(LocationEngineGeofenceContext locationEngineContext)
    {
        // Must run before onStart, which requires the pools and services set here; the runnables
        // read the fields each time they run, so they see nulls after onDestroy and stop.
        final DurableThreadPoolFactory threadPoolFactory = locationEngineContext.
                getThreadPoolFactory();

        mGeofencerUpdateThreadPool = threadPoolFactory.createScheduledDurableThreadPool(
            "geofencerUpdateThreadPool");
        mGeofencerUpdateRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Fires when the scheduled delay expires or runOverdueGeofencerUpdate calls it. It
                // takes the wake lock that scheduling later releases, and stops passive and
                // transition wake-ups. Wifi-detected motion starts a round at once, earlier
                // timeouts retry at once, and otherwise the significant-motion sensor is armed and
                // its result or timeout decides.
                final WakeLockDataService wakeLockDataService = mWakeLockDataService;
                final AtomicInteger significantMotionFlag = mSignificantMotionFlag;
                final SignificantMotionDataService significantMotionDataService =
                    mSignificantMotionDataService;

                if(wakeLockDataService != null && significantMotionFlag != null &&
                        significantMotionDataService != null)
                {
                    wakeLockDataService.requestWakeLock(TAG);

                    stopBackgroundWakeup();

                    if(significantMotionFlag.get() == 1)
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "significant motion detected; running geofencer update " +
                                     "immediately");

                        broadcastGeofenceSignificantMotion(true);

                        sendMessage(MESSAGES_UPDATE_GEOFENCER);
                    }
                    else
                    {
                        // Only the wifi wake-up is stopped here; the motion sensor request below
                        // stays until it reports or times out.
                        stopSignificantMotionWakeup();

                        if(mNumTimeouts > 0)
                        {
                            sendMessage(MESSAGES_UPDATE_GEOFENCER);
                        }
                        else
                        {
                            significantMotionDataService.requestSignificantMotion(
                                LocationEngineGeofenceService.this);
                            significantMotionDataService.addSignificantMotionTimeoutListener(
                                LocationEngineGeofenceService.this);
                        }
                    }
                }
            }
        };
        mPositionUpdateTimeoutThreadPool = threadPoolFactory.createScheduledDurableThreadPool(
            "positionUpdateTimeoutThreadPool");
        mPositionUpdateTimeoutRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Ends the current round: the provider that owns it gets its count set to 3 and a
                // null sample, so its handler judges the best candidate so far.
                stopLocationDataUpdates();

                if(mProvider == 0)
                {
                    mNumNetworkSamples = 3;
                    onNetworkLocationData(null);
                }
                else if(mProvider == 1)
                {
                    mNumGpsSamples = 3;
                    onLocationData(null);
                }
            }
        };

        mDebug = locationEngineContext.getDebug();
        mLocationEngineProperties = locationEngineContext.getLocationEngineProperties();
        mGeofenceDataService = locationEngineContext.getGeofenceDataService();
        mGeofenceEventDataService = locationEngineContext.getGeofenceEventDataService();
        mGeofenceTransitionEventDataService = locationEngineContext.getGeofenceTransitionEventDataService();
        mLocationDataService = locationEngineContext.getLocationDataService();
        mNetworkLocationDataService = locationEngineContext.getNetworkLocationDataService();
        mPassiveLocationDataService = locationEngineContext.getPassiveLocationDataService();
        mSignificantMotionDataService = locationEngineContext.getSignificantMotionDataService();
        mWakeLockDataService = locationEngineContext.getWakeLockDataService();
        mWifiScanDataService = locationEngineContext.getWifiScanDataService();
    }

    @Override
    public void onLocationUpdateTimeout()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onLocationUpdateTimeout");

        // Each timeout counts toward the decaying delay, and pending egresses held under a network
        // hint are forced before scheduling.
        mNumTimeouts += 1;

        stopLocationDataUpdates();

        if(mNetworkHint == 1)
        {
            timeoutNetworkHint();
        }

        scheduleNextGeofencerUpdate();
    }

    @Override
    protected void onMessage(int typeID, Object data)
    {
        // Any other type ID is ignored.
        switch(typeID)
        {
            case MESSAGES_UPDATE_GEOFENCER:
            {
                startLocationDataUpdates();
                break;
            }
        }
    }

    @Override
    public void onNetworkLocationData(final ModelLocationData locationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onNetworkLocationData:" +
                     mNumNetworkSamples);

        // Network round handler, parallel to onLocationData but with accuracy up to 450 and an age
        // limit of 20000 ms, or half the short delay while a network or cluster hint is set. With
        // a 60000 ms short delay that limit is 30000 ms.
        final ModelLocationData currentLocationData = mCurrentNetworkLocation;
        final ScheduledDurableThreadPool positionUpdateTimeoutThreadPool =
            mPositionUpdateTimeoutThreadPool;
        final Runnable positionUpdateTimeoutRunnable = mPositionUpdateTimeoutRunnable;

        if(currentLocationData != null && positionUpdateTimeoutThreadPool != null &&
                positionUpdateTimeoutRunnable != null)
        {
            if(locationData != null)
            {
                final ModelLocationData position = mPosition;
                final long elapsedTime = locationData.getTimestamp() -
                                         ((position != null) ? position.getTimestamp() : 0);
                final long timeoutDelayTime = sTimeoutDelayTime;

                if(elapsedTime > 0)
                {
                    if(position != null && (mNetworkHint != 0 || mClusterHint != 0) &&
                            !LocationFilter.notEqualLatLng(locationData, position))
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "filtered outdated network location:networkHint=" +
                                     mNetworkHint + ",clusterHint=" + mClusterHint);

                        // With a network or cluster hint set, a single rejected sample ends the
                        // round, so the re-check finishes without waiting for more samples.
                        if(mNetworkHint == 1 || mClusterHint == 1)
                        {
                            mNumNetworkSamples = 3;
                        }
                        else
                        {
                            positionUpdateTimeoutThreadPool.reschedule(positionUpdateTimeoutRunnable,
                                                                       timeoutDelayTime);

                            mNumNetworkSamples++;
                        }
                    }
                    else
                    {
                        double accuracy = locationData.getAccuracy();
                        long age = locationData.getAge();
                        long maxAge = (mNetworkHint == 1 || mClusterHint == 1) ?
                                      (mGeofencerUpdateDelayTimeShort / 2) : 20000;

                        if(accuracy <= 450.0 && age <= maxAge)
                        {
                            mCurrentNetworkLocation = locationData;
                            mNumNetworkSamples = 3;
                        }
                        else
                        {
                            LogUtils.log(TAG, ConfigurableLevel.FINE,
                                         "filtered network location:accuracy=" + accuracy + ",age=" +
                                         age);

                            // Same candidate rule as the GPS round: at least as accurate and
                            // strictly younger.
                            if(accuracy <= currentLocationData.getAccuracy() &&
                                    age < currentLocationData.getAge())
                            {
                                mCurrentNetworkLocation = locationData;
                            }

                            if(mNetworkHint == 1 || mClusterHint == 1)
                            {
                                mNumNetworkSamples = 3;
                            }
                            else
                            {
                                positionUpdateTimeoutThreadPool.reschedule(
                                    positionUpdateTimeoutRunnable, timeoutDelayTime);

                                mNumNetworkSamples++;
                            }
                        }
                    }
                }
                else
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "filtered network location:elapsedTime=" + elapsedTime);

                    if(mNetworkHint == 1 || mClusterHint == 1)
                    {
                        mNumNetworkSamples = 3;
                    }
                    else
                    {
                        positionUpdateTimeoutThreadPool.reschedule(positionUpdateTimeoutRunnable,
                                                                   timeoutDelayTime);

                        mNumNetworkSamples++;
                    }
                }
            }

            if(mNumNetworkSamples == 3)
            {
                ModelLocationData bestLocationData = mCurrentNetworkLocation;

                stopLocationDataUpdates();

                // As in the GPS round, a candidate without a positive timestamp means nothing
                // replaced the seed, and the round is treated as a timeout.
                if(bestLocationData.getTimestamp() > 0)
                {
                    double accuracy = bestLocationData.getAccuracy();
                    long age = bestLocationData.getAge();
                    long maxAge = (mNetworkHint == 1 || mClusterHint == 1) ?
                                  (mGeofencerUpdateDelayTimeShort / 2) : 20000;

                    if(accuracy <= 450.0 && age <= maxAge)
                    {
                        setPosition(bestLocationData);

                        LogUtils.log(TAG, ConfigurableLevel.FINE, "currentPosition=" +
                                     bestLocationData.getTimestamp() + ", " +
                                     bestLocationData.getProviderString() + ", " +
                                     bestLocationData.getLatitude() + ", " +
                                     bestLocationData.getLongitude() + ", " +
                                     bestLocationData.getAltitude() + ", " +
                                     bestLocationData.getSpeed() + ", " +
                                     bestLocationData.getBearing() + ", " +
                                     bestLocationData.getAccuracy() + ", " +
                                     bestLocationData.getAge());

                        monitorGeofences();
                    }
                    else
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "filtered best network location:accuracy=" + accuracy +
                                     ",age=" + age);

                        onNetworkLocationUpdateTimeout();
                    }
                }
                else
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "filtered outdated network locations");

                    onNetworkLocationUpdateTimeout();
                }
            }
        }
    }

    @Override
    public void onNetworkLocationUpdateTimeout()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onNetworkLocationUpdateTimeout");

        // A network timeout is retried with GPS when GPS is enabled and either a hint is set or
        // the network timeout count is odd. With no hints, the first timeout (count 1) retries
        // with GPS and the second (count 2) schedules the decayed update; the count resets only in
        // setPosition and onStart.
        if(mLocationDataService != null)
        {
            mNumTimeouts += 1;
            mNumNetworkTimeouts += 1;

            stopLocationDataUpdates();

            if(mLocationDataService.isLocationEnabled() && (mNetworkHint == 1 || mClusterHint == 1
                    || (mNumNetworkTimeouts % 2) == 1))
            {
                // Setting this makes startLocationDataUpdates choose GPS for the retry.
                mNetworkTimeout = 1;

                startLocationDataUpdates();
            }
            else
            {
                if(mNetworkHint == 1)
                {
                    timeoutNetworkHint();
                }

                scheduleNextGeofencerUpdate();
            }
        }
    }

    @Override
    public void onPassiveLocationData(ModelLocationData locationData)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onPassiveLocationData");

        // Passive updates arrive between cycles. One that is newer, differs from the current
        // position and meets the provider's thresholds replaces the scheduled update and goes
        // straight to monitoring. Any other runs the overdue check.
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;

        if(geofencerUpdateThreadPool != null)
        {
            final ModelLocationData position = mPosition;
            final long elapsedTime = locationData.getTimestamp() -
                                     ((position != null) ? position.getTimestamp() : 0);

            if(elapsedTime > 0)
            {
                // Without hints the comparison uses LocationFilter.notEqual; with a network or
                // cluster hint only latitude and longitude have to differ.
                if(position == null ||
                        (mNetworkHint == 0 && mClusterHint == 0 &&
                                LocationFilter.notEqual(locationData, position)) ||
                        ((mNetworkHint == 1 || mClusterHint == 1) &&
                         LocationFilter.notEqualLatLng(locationData, position)))
                {
                    double accuracy = locationData.getAccuracy();
                    long age = locationData.getAge();

                    boolean gpsUpdate = locationData.isGps();
                    // GPS passive samples use the GPS limits of 150 accuracy and 5000 ms age;
                    // network samples use 450 and the same age rule as network rounds.
                    double maxAccuracy = (gpsUpdate) ? 150.0 : 450.0;
                    long maxAge;

                    if(gpsUpdate)
                    {
                        maxAge = 5000;
                    }
                    else if(mNetworkHint == 1 || mClusterHint == 1)
                    {
                        maxAge = (mGeofencerUpdateDelayTimeShort / 2);
                    }
                    else
                    {
                        maxAge = 20000;
                    }

                    if(accuracy <= maxAccuracy && age <= maxAge)
                    {
                        // Wake-ups and the scheduled update are stopped before monitoring, because
                        // monitorGeofences schedules a fresh update and re-arms them.
                        stopBackgroundWakeup();
                        stopSignificantMotionWakeup();

                        geofencerUpdateThreadPool.cancel();

                        setPosition(locationData);

                        LogUtils.log(TAG, ConfigurableLevel.FINE, "currentPosition=" +
                                     locationData.getTimestamp() + ", " +
                                     locationData.getProviderString() + ", " +
                                     locationData.getLatitude() + ", " +
                                     locationData.getLongitude() + ", " +
                                     locationData.getAltitude() + ", " +
                                     locationData.getSpeed() + ", " +
                                     locationData.getBearing() + ", " +
                                     locationData.getAccuracy() + ", " +
                                     locationData.getAge());

                        monitorGeofences();

                        return;
                    }
                    else
                    {
                        LogUtils.log(TAG, ConfigurableLevel.FINE,
                                     "filtered " + locationData.getProviderString() +
                                     " location:accuracy=" + accuracy + ",age=" + age);
                    }
                }
                else
                {
                    LogUtils.log(TAG, ConfigurableLevel.FINE,
                                 "filtered outdated " + locationData.getProviderString() +
                                 " location:networkHint=" + mNetworkHint + ",clusterHint" +
                                 mClusterHint);
                }
            }
            else
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE,
                             "filtered " + locationData.getProviderString() +
                             " location:elapsedTime=" + elapsedTime);
            }

            // Rejected passive samples are still a chance to run an update that became due while
            // the device was asleep.
            runOverdueGeofencerUpdate();
        }
    }

    @Override
    public void onSignificantMotion(ModelSensorDataArray linearAccelerationDataArray,
        boolean significantMotion)
    {
        // Significant motion is a one-shot request: both the motion and timeout listeners are
        // removed before acting on the result.
        SignificantMotionDataService significantMotionDataService =
            mSignificantMotionDataService;

        if(significantMotionDataService != null)
        {
            significantMotionDataService.removeSignificantMotion(this);
            significantMotionDataService.removeSignificantMotionTimeoutListener(this);

            if(significantMotion)
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "significant motion detected; " +
                             "running geofencer update immediately");

                broadcastGeofenceSignificantMotion(true);

                sendMessage(MESSAGES_UPDATE_GEOFENCER);
            }
            else
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "no significant motion detected; " +
                             "schedule next geofencer update");

                // With no motion the hints are shifted and cleared, so the next update is
                // scheduled with the long delay instead of the short one.
                resetLocationDataFlags();

                broadcastGeofenceSignificantMotion(false);

                scheduleNextGeofencerUpdate();
            }
        }
    }

    @Override
    public void onSignificantMotionTimeout()
    {
        final SignificantMotionDataService significantMotionDataService =
            mSignificantMotionDataService;

        if(significantMotionDataService != null)
        {
            // A sensor timeout is treated as motion, so the cycle does not stall waiting for the
            // sensor.
            LogUtils.log(TAG, ConfigurableLevel.FINE, "significant motion timeout; " +
                         "running geofencer update immediately");

            significantMotionDataService.removeSignificantMotion(this);
            significantMotionDataService.removeSignificantMotionTimeoutListener(this);

            broadcastGeofenceSignificantMotion(true);

            sendMessage(MESSAGES_UPDATE_GEOFENCER);
        }
    }

    @Override
    protected void onStart(Map<String, Object> resumeState)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "starting");

        // Does nothing unless onLocationEngineContext has run. It takes the wake lock, resets
        // counters, positions and cluster arrays, resumes both pools, then either uses the
        // geofence event in resumeState as the first position or starts a sampling round.
        final WakeLockDataService wakeLockDataService = mWakeLockDataService;
        final LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
        final GeofenceEventDataService geofenceEventDataService = mGeofenceEventDataService;
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;
        final ScheduledDurableThreadPool positionUpdateTimeoutThreadPool =
            mPositionUpdateTimeoutThreadPool;

        if(wakeLockDataService != null && locationEngineProperties != null &&
                geofenceEventDataService != null && geofencerUpdateThreadPool != null &&
                positionUpdateTimeoutThreadPool != null)
        {
            wakeLockDataService.requestWakeLock(TAG);

            mNumTimeouts = 0;
            mNumNetworkTimeouts = 0;
            mPosition = null;
            mPosition_0 = null;
            mClusterDataArray = new ModelClusterData[2];
            mClusterHintArray = new ModelClusterData[2];
            mPassiveLocationUpdates = hasPassiveLocationUpdates();

            LogUtils.log(TAG, ConfigurableLevel.FINE, "passiveLocationUpdates=" +
                         mPassiveLocationUpdates);

            // On a fresh start all hints are zero, so this leaves every current and _0 hint at
            // zero.
            resetLocationDataFlags();

            if(AndroidUtils.isOreoOrAbove(locationEngineProperties))
            {
                geofenceEventDataService.addGeofenceEventDataUpdates(this);
            }

            geofencerUpdateThreadPool.resume();
            positionUpdateTimeoutThreadPool.resume();

            // The "geofenceEvent" entry, if present, must be a ModelGeofenceEventData or the cast
            // fails.
            ModelGeofenceEventData geofenceEventData = (resumeState != null) ? (ModelGeofenceEventData)
                    resumeState.get("geofenceEvent") : null;

            if(geofenceEventData != null)
            {
                setGeofenceEventPosition(geofenceEventData);
            }
            else
            {
                sendMessage(MESSAGES_UPDATE_GEOFENCER);
            }
        }
    }

    @Override
    protected void onStop(Map<String, Object> suspendState)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopping");

        // Every listed field must be non-null or nothing is stopped. The significant-motion
        // listener queue is not cleared, so those listeners stay registered across a restart,
        // while the other four kinds must register again.
        final Queue<ModelWifiScanData> wifiScanDataQueue = mWifiScanDataQueue;
        final Map<ModelGeofenceKey,int[]> egressConfidences = mEgressConfidences;
        final Queue<OnGeofenceEgressListener> geofenceEgressListeners = mGeofenceEgressListeners;
        final Queue<OnGeofenceIngressListener> geofenceIngressListeners = mGeofenceIngressListeners;
        final Queue<OnGeofencePassiveListener> geofencePassiveListeners = mGeofencePassiveListeners;
        final Queue<OnGeofenceProximityListener> geofenceProximityListeners =
            mGeofenceProximityListeners;
        final SignificantMotionDataService significantMotionDataService =
            mSignificantMotionDataService;
        final LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
        final GeofenceEventDataService geofenceEventDataService = mGeofenceEventDataService;
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;
        final ScheduledDurableThreadPool positionUpdateTimeoutThreadPool =
            mPositionUpdateTimeoutThreadPool;
        final WakeLockDataService wakeLockDataService = mWakeLockDataService;

        if(wifiScanDataQueue != null && egressConfidences != null &&
                geofenceEgressListeners != null && geofenceIngressListeners != null &&
                geofencePassiveListeners != null && geofenceProximityListeners != null &&
                significantMotionDataService != null && locationEngineProperties != null &&
                geofenceEventDataService != null && geofencerUpdateThreadPool != null &&
                positionUpdateTimeoutThreadPool != null && wakeLockDataService != null)
        {
            wifiScanDataQueue.clear();
            egressConfidences.clear();
            geofenceEgressListeners.clear();
            geofenceIngressListeners.clear();
            geofencePassiveListeners.clear();
            geofenceProximityListeners.clear();
            significantMotionDataService.removeSignificantMotion(this);
            significantMotionDataService.removeSignificantMotionTimeoutListener(this);

            stopBackgroundWakeup();
            stopSignificantMotionWakeup();
            stopLocationDataUpdates();

            if(AndroidUtils.isOreoOrAbove(locationEngineProperties))
            {
                geofenceEventDataService.removeGeofenceEventDataUpdates(this);
            }

            // Pools are only suspended so onStart can resume them; onDestroy destroys them.
            geofencerUpdateThreadPool.suspend();
            positionUpdateTimeoutThreadPool.suspend();

            // Releases the wake lock in case a cycle was still running when stopped.
            wakeLockDataService.removeWakeLock(TAG);
        }
    }

    @Override
    public void onWifiScanDataWakeUp(List<ModelWifiScanData> wifiScanDataArray)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onWifiScanDataWakeUp");

        // Compares the previous scan with this one. Each old access point, keyed by BSSID or SSID
        // when BSSID is blank, counts one hit if any new result has the same key. If half or fewer
        // of the old entries are still seen, or there was no previous scan, the motion flag is set
        // for the update runnable to read.
        final Queue<ModelWifiScanData> wifiScanDataQueue = mWifiScanDataQueue;
        final AtomicInteger significantMotionFlag = mSignificantMotionFlag;

        if(wifiScanDataQueue != null && significantMotionFlag != null)
        {
            final int wifiScanDataArraySize = wifiScanDataArray.size();
            int n = 0;
            int hits = 0;

            synchronized(wifiScanDataQueue)
            {
                Iterator<ModelWifiScanData> iterator = wifiScanDataQueue.iterator();

                while(iterator.hasNext())
                {
                    final ModelWifiScanData oldWifiScanData = iterator.next();

                    // With an empty new scan nothing can match, so every old entry counts toward n
                    // with no hits and the flag is set.
                    if(wifiScanDataArraySize > 0)
                    {
                        String bssid0 = oldWifiScanData.getBssid();

                        if(bssid0 == null || bssid0.trim().length() == 0)
                        {
                            bssid0 = oldWifiScanData.getSsid();
                        }

                        if(bssid0 != null && bssid0.trim().length() > 0)
                        {
                            for(int i = 0; i < wifiScanDataArraySize; i++)
                            {
                                ModelWifiScanData newWifiScanData = wifiScanDataArray.get(i);
                                String bssid1 = newWifiScanData.getBssid();

                                if(bssid1 == null || bssid1.trim().length() == 0)
                                {
                                    bssid1 = newWifiScanData.getSsid();
                                }

                                if(bssid0.equals(bssid1))
                                {
                                    hits += 1;

                                    break;
                                }
                            }
                        }
                    }

                    n += 1;

                    // Every old entry is removed while it is counted, so the queue then holds only
                    // this scan.
                    iterator.remove();
                }

                for(int i = 0; i < wifiScanDataArraySize; i++)
                {
                    wifiScanDataQueue.add(wifiScanDataArray.get(i));
                }
            }

            double p = (n > 0) ? (hits * 1.0) / n : 0.0;

            LogUtils.log(TAG, ConfigurableLevel.FINE, "hits=" + hits + ",n=" + n + ",%=" + p);

            // With 4 old entries and 2 hits the ratio 0.5 sets the flag; with 3 hits, 0.75 leaves
            // it clear.
            if(n == 0 || (hits * 1.0 / n) <= 0.50)
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE,
                             "wifi scan wakeup; significant motion flag set");

                significantMotionFlag.set(1);

                // Once motion is flagged further wifi wake-ups add nothing, so they are stopped
                // until the next scheduling.
                stopSignificantMotionWakeup();
            }

            runOverdueGeofencerUpdate();
        }
    }

    public void removeGeofenceEgressListener(OnGeofenceEgressListener listener)
    {
        // Removal goes through the inherited unregisterListener under the same lock as broadcasts,
        // so a listener is not removed midway through one.
        final Queue<OnGeofenceEgressListener> geofenceEgressListeners =
            mGeofenceEgressListeners;

        if(geofenceEgressListeners != null)
        {
            synchronized(geofenceEgressListeners)
            {
                unregisterListener(geofenceEgressListeners, listener);
            }
        }
    }

    public void removeGeofenceIngressListener(OnGeofenceIngressListener listener)
    {
        final Queue<OnGeofenceIngressListener> geofenceIngressListeners =
            mGeofenceIngressListeners;

        if(geofenceIngressListeners != null)
        {
            synchronized(geofenceIngressListeners)
            {
                unregisterListener(geofenceIngressListeners, listener);
            }
        }
    }

    public void removeGeofencePassiveListener(OnGeofencePassiveListener listener)
    {
        final Queue<OnGeofencePassiveListener> geofencePassiveListeners =
            mGeofencePassiveListeners;

        if(geofencePassiveListeners != null)
        {
            synchronized(geofencePassiveListeners)
            {
                unregisterListener(geofencePassiveListeners, listener);
            }
        }
    }

    public void removeGeofenceProximityListener(OnGeofenceProximityListener listener)
    {
        final Queue<OnGeofenceProximityListener> geofenceProximityListeners =
            mGeofenceProximityListeners;

        if(geofenceProximityListeners != null)
        {
            synchronized(geofenceProximityListeners)
            {
                unregisterListener(geofenceProximityListeners, listener);
            }
        }
    }

    public void removeGeofenceSignificantMotionListener(
        OnGeofenceSignificantMotionListener listener)
    {
        final Queue<OnGeofenceSignificantMotionListener> geofenceSignificantMotionListeners =
            mGeofenceSignificantMotionListeners;

        if(geofenceSignificantMotionListeners != null)
        {
            synchronized(geofenceSignificantMotionListeners)
            {
                unregisterListener(geofenceSignificantMotionListeners, listener);
            }
        }
    }

    void resetLocationDataFlags()
    {
        // Each current hint moves into its _0 copy and is cleared. A cluster hint found after one
        // position therefore shapes the next round's delay and sample filtering, then, as
        // mClusterHint_0, that position's egress distance and egress confirmation. The network
        // timeout and geofence event hint are cleared without a copy.
        mNetworkHint_0 = mNetworkHint;
        mNetworkHint = 0;
        mNetworkTimeout = 0;
        mClusterHint_0 = mClusterHint;
        mClusterHint = 0;
        mGeofenceEventHint = 0;
        mDrivingHint_0 = mDrivingHint;
        mDrivingHint = 0;
    }

    void runOverdueGeofencerUpdate()
    {
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;
        final Runnable geofencerUpdateRunnable = mGeofencerUpdateRunnable;

        if(geofencerUpdateThreadPool != null && geofencerUpdateRunnable != null)
        {
            // Compares against the due time instead of trusting the pool, so a wake-up after a
            // long sleep runs the overdue update at once on the caller's thread.
            final long delayTime = mNextGeofencerUpdateTimestamp - System.currentTimeMillis();

            if(delayTime <= 0)
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE,
                             "geofencer update overdue:" + Math.abs(delayTime));

                // The pending scheduled run is cancelled first so the update does not also run
                // from the pool.
                geofencerUpdateThreadPool.cancel();
                geofencerUpdateRunnable.run();
            }
        }
    }

    void scheduleNextGeofencerUpdate()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "scheduleNextGeofencerUpdate");

        // Ends a cycle. It picks the delay, records the due time, schedules the update runnable,
        // arms background and wifi wake-ups, and releases the wake lock. Timeouts take priority
        // over a cluster hint.
        final ScheduledDurableThreadPool geofencerUpdateThreadPool = mGeofencerUpdateThreadPool;
        final Runnable geofencerUpdateRunnable = mGeofencerUpdateRunnable;
        final WakeLockDataService wakeLockDataService = mWakeLockDataService;

        if(geofencerUpdateThreadPool != null && geofencerUpdateRunnable != null &&
                wakeLockDataService != null)
        {
            long delayTime;

            if(mNumTimeouts > 0)
            {
                // after timeouts, the delay time is derived from the decay of the timeout delay time
                double timeoutDecayRate = 0.025;
                long timeoutDecayTime = sTimeoutDelayTime;

                delayTime = timeoutDecayTime -
                            TimeUtils.getDecayTime(timeoutDecayTime, timeoutDecayRate, mNumTimeouts);

                LogUtils.log(TAG, ConfigurableLevel.FINE, "numTimeouts=" + mNumTimeouts);
            }
            else if(mClusterHint == 1)
            {
                delayTime = mGeofencerUpdateDelayTimeShort;
            }
            else
            {
                delayTime = mGeofencerUpdateDelayTimeLong;
            }

            mNextGeofencerUpdateTimestamp = System.currentTimeMillis() + delayTime;

            LogUtils.log(TAG, ConfigurableLevel.FINE, "geofencer next update:" +
                         mNextGeofencerUpdateTimestamp + ",delayTime=" + delayTime);

            geofencerUpdateThreadPool.schedule(geofencerUpdateRunnable, delayTime);

            // Wake-ups are armed only after the due time is recorded, since their handlers compare
            // against it.
            startBackgroundWakeup();
            startSignificantMotionWakeup();

            wakeLockDataService.removeWakeLock(TAG);
        }
    }

    void setGeofenceEventPosition(ModelGeofenceEventData geofenceEventData)
    {
        // An event location is not checked against accuracy or age like sampled ones. The hint is
        // set after setPosition because setPosition clears all hints; in the other order it would
        // be lost before monitorGeofences reads it.
        final ModelLocationData locationData = geofenceEventData.getLocation();

        setPosition(locationData);

        LogUtils.log(TAG, ConfigurableLevel.FINE, "geofenceEventLocationData=" +
                     locationData.getTimestamp() + ", " + locationData.getProviderString() + ", " +
                     locationData.getLatitude() + ", " + locationData.getLongitude() + ", " +
                     locationData.getAltitude() + ", " + locationData.getSpeed() + ", " +
                     locationData.getBearing() + ", " + locationData.getAccuracy() + ", " +
                     locationData.getAge());

        mGeofenceEventHint = 1;

        monitorGeofences();
    }

    void setPosition(ModelLocationData position)
    {
        // Keeps the previous position for clusterData's provider comparison, and clears timeouts
        // so the next scheduling uses the normal delays.
        mPosition_0 = mPosition;
        mPosition = position;
        mNumTimeouts = 0;
        mNumNetworkTimeouts = 0;

        resetLocationDataFlags();
    }

    void startBackgroundWakeup()
    {
        // Passive and transition wake-ups are requested only when the isOreoOrAbove check passes;
        // otherwise the cycle wakes only from the scheduled update, wifi scans and the motion
        // sensor.
        final LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
        final PassiveLocationDataService passiveLocationDataService =
            mPassiveLocationDataService;
        final GeofenceTransitionEventDataService geofenceTransitionEventDataService =
            mGeofenceTransitionEventDataService;

        if(locationEngineProperties != null && passiveLocationDataService != null &&
                geofenceTransitionEventDataService != null)
        {
            if(AndroidUtils.isOreoOrAbove(locationEngineProperties))
            {
                if(mPassiveLocationUpdates)
                {
                    passiveLocationDataService.requestPassiveLocationDataUpdates(this);
                }

                geofenceTransitionEventDataService.requestGeofenceTransitionEventDataUpdates(this);
            }
        }
    }

    void startLocationDataUpdates()
    {
        // With GPS off, a network round needs both a wifi scan and the network provider; without
        // them the attempt counts as a timeout and the next update is scheduled.
        final WifiScanDataService wifiScanDataService = mWifiScanDataService;
        final NetworkLocationDataService networkLocationDataService = mNetworkLocationDataService;
        final LocationDataService locationDataService = mLocationDataService;

        if(wifiScanDataService != null && networkLocationDataService != null &&
                locationDataService != null)
        {
            final boolean wifiScan = wifiScanDataService.hasWifiScan();
            final boolean network = networkLocationDataService.isNetworkLocationEnabled();
            final boolean gps = locationDataService.isLocationEnabled();

            LogUtils.log(TAG, ConfigurableLevel.FINE, "wifiScan=" + (wifiScan ? 1 : 0) + ",network=" +
                         (network ? 1 : 0) + ",gps=" + (gps ? 1 : 0));

            if((!wifiScan || !network) && !gps)
            {
                mNumTimeouts += 1;

                if(mNetworkHint == 1)
                {
                    timeoutNetworkHint();
                }

                scheduleNextGeofencerUpdate();
            }
            else
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE,
                             "startLocationDataUpdates:wifiScan=" + (wifiScan ? 1 : 0) + ",networkHint=" +
                             mNetworkHint + ",networkTimeout=" + mNetworkTimeout + ",clusterHint=" +
                             mClusterHint + ",clusterHint_0=" + mClusterHint_0 + ",drivingHint=" +
                             mDrivingHint + ",drivingHint_0=" + mDrivingHint_0 + ",numTimeouts"
                             + "=" + mNumTimeouts);

                // Network is chosen whenever GPS is off. With GPS on, network needs a wifi scan
                // and the network provider enabled,
                // and is ruled out in three cases: after a network timeout, when a network hint
                // follows a driving cluster hint, and when a driving cluster hint is current and
                // nothing has timed out. Otherwise GPS is used.
                if(!gps || (wifiScan && network && mNetworkTimeout != 1 && !(mNetworkHint == 1 && mClusterHint_0
                                                              == 1 && mDrivingHint_0
                                                              == 1) &&
                            !(mClusterHint == 1 && mDrivingHint == 1 && mNumTimeouts == 0)))
                {
                    // The seed of maximum accuracy and age lets any real sample replace it. The
                    // GPS candidate is nulled so stray GPS callbacks are ignored during this
                    // network round.
                    mNumNetworkSamples = 0;
                    mCurrentNetworkLocation = new ModelLocationData();
                    mCurrentNetworkLocation.setAccuracy(Double.MAX_VALUE);
                    mCurrentNetworkLocation.setAge(Long.MAX_VALUE);
                    mCurrentGpsLocation = null;

                    locationDataService.removeLocationDataUpdates(this);
                    locationDataService.removeLocationUpdateTimeoutListener(this);
                    networkLocationDataService.requestNetworkLocationDataUpdates(this);
                    networkLocationDataService.addNetworkLocationUpdateTimeoutListener(this);

                    mProvider = 0;
                }
                else
                {
                    mNumGpsSamples = 0;
                    mCurrentGpsLocation = new ModelLocationData();
                    mCurrentGpsLocation.setAccuracy(Double.MAX_VALUE);
                    mCurrentGpsLocation.setAge(Long.MAX_VALUE);
                    mCurrentNetworkLocation = null;
                    // The GPS retry consumes the network timeout flag, so the round after this one
                    // can choose network again.
                    mNetworkTimeout = 0;

                    networkLocationDataService.removeNetworkLocationDataUpdates(this);
                    networkLocationDataService.removeNetworkLocationUpdateTimeoutListener(this);
                    locationDataService.requestLocationDataUpdates(this);
                    locationDataService.addLocationUpdateTimeoutListener(this);

                    mProvider = 1;
                }
            }
        }
    }

    void startSignificantMotionWakeup()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "startSignificantMotionWakeup");

        // The flag is cleared at each scheduling, so only motion seen by wifi scans after this
        // point makes the next update start immediately. The motion sensor itself is armed later,
        // by the update runnable.
        final AtomicInteger significantMotionFlag = mSignificantMotionFlag;
        final WifiScanDataService wifiScanDataService = mWifiScanDataService;

        if(significantMotionFlag != null && wifiScanDataService != null)
        {
            significantMotionFlag.set(0);

            wifiScanDataService.requestWifiScanDataWakeUp(this);
        }
    }

    void stopBackgroundWakeup()
    {
        // Mirrors startBackgroundWakeup under the same isOreoOrAbove and passive-updates
        // conditions, so every request made there is removed here.
        final LocationEngineProperties locationEngineProperties = mLocationEngineProperties;
        final PassiveLocationDataService passiveLocationDataService =
            mPassiveLocationDataService;
        final GeofenceTransitionEventDataService geofenceTransitionEventDataService =
            mGeofenceTransitionEventDataService;

        if(locationEngineProperties != null && passiveLocationDataService != null &&
                geofenceTransitionEventDataService != null)
        {
            if(AndroidUtils.isOreoOrAbove(locationEngineProperties))
            {
                if(mPassiveLocationUpdates)
                {
                    passiveLocationDataService.removePassiveLocationDataUpdates(this);
                }

                geofenceTransitionEventDataService.removeGeofenceTransitionEventDataUpdates(this);
            }
        }
    }

    void stopLocationDataUpdates()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopLocationDataUpdates");

        final NetworkLocationDataService networkLocationDataService =
            mNetworkLocationDataService;
        final LocationDataService locationDataService = mLocationDataService;
        final ScheduledDurableThreadPool positionUpdateTimeoutThreadPool = mPositionUpdateTimeoutThreadPool;

        // Only the provider recorded in mProvider is unregistered, and its initial value of 0
        // means network before any round has run. The position timeout is cancelled in every case.
        if(networkLocationDataService != null && locationDataService != null &&
                positionUpdateTimeoutThreadPool != null)
        {
            if(mProvider == 0)
            {
                networkLocationDataService.removeNetworkLocationDataUpdates(this);
                networkLocationDataService.removeNetworkLocationUpdateTimeoutListener(this);
            }
            else if(mProvider == 1)
            {
                locationDataService.removeLocationDataUpdates(this);
                locationDataService.removeLocationUpdateTimeoutListener(this);
            }

            positionUpdateTimeoutThreadPool.cancel();
        }
    }

    void stopSignificantMotionWakeup()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopSignificantMotionWakeup");

        // Stops only wifi scan wake-ups; the motion sensor listeners are removed in
        // onSignificantMotion, onSignificantMotionTimeout and onStop.
        final WifiScanDataService wifiScanDataService = mWifiScanDataService;

        if(wifiScanDataService != null)
        {
            wifiScanDataService.removeWifiScanDataWakeUp(this);
        }
    }

    void timeoutNetworkHint()
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "timeoutNetworkHint");

        // Called when a round under a network hint fails. Every egress still waiting for
        // confirmation is forced through triggerEgress, the non-null results are broadcast as one
        // egress against the last accepted position, and the map and network hint are cleared.
        final Map<ModelGeofenceKey,int[]> egressConfidences = mEgressConfidences;
        final GeofenceDataService geofenceDataService = mGeofenceDataService;

        if(egressConfidences != null && geofenceDataService != null)
        {
            LinkedList<ModelGeofenceBreachData> geofenceBreachList = new LinkedList();
            Set<ModelGeofenceKey> geofenceKeySet = egressConfidences.keySet();

            // The key-set iterator removes each entry as it goes, so the map is empty afterwards
            // even for keys that yielded no breach.
            synchronized(egressConfidences)
            {
                Iterator<ModelGeofenceKey> iterator = geofenceKeySet.iterator();

                while(iterator.hasNext())
                {
                    ModelGeofenceBreachData geofenceBreachData =
                        geofenceDataService.triggerEgress(iterator.next());

                    if(geofenceBreachData != null)
                    {
                        geofenceBreachList.add(geofenceBreachData);
                    }

                    iterator.remove();
                }
            }

            if(geofenceBreachList != null && geofenceBreachList.peek() != null)
            {
                ModelGeofenceLocationData geofenceLocationData =
                    new ModelGeofenceLocationData(mPosition);

                geofenceLocationData.setContext("egress");
                geofenceLocationData.setGeofenceBreachQueue(geofenceBreachList);

                broadcastGeofenceEgress(geofenceLocationData);
            }

            mNetworkHint = 0;
        }
    }

    /**
     * Results of circleOverlap; the method returns the literal values 0, 1 and 2 in this order.
     */
    static final int CIRCLE_OUTSIDE = 0;
    static final int CIRCLE_INSIDE = 1;
    static final int CIRCLE_OVERLAP = 2;

    /**
     * Classifies circle1 against circle0 from the distance between their centres. With a 200 m
     * geofence and a 40 m reach, a 150 m distance is inside, since 150 is not above 240 and is
     * within 160; at 180 m they overlap. When circle1 is larger than circle0 the difference is
     * negative, so inside is never returned.
     */
    int circleOverlap(double distance, double circle0Radius, double circle1Radius)
    {
        int circleOverlapFlag = 0;

        if(distance > (circle0Radius + circle1Radius))
        {
            // circles are outside each other
            circleOverlapFlag = 0;
        }
        else if(distance <= (circle0Radius - circle1Radius))
        {
            // circle1 is inside circle0
            circleOverlapFlag = 1;
        }
        else
        {
            // circles are overlapping
            circleOverlapFlag = 2;
        }

        return circleOverlapFlag;
    }

    void clusterData()
    {
        // Adds the current position to a cluster. The newest cluster is reused when it is empty or
        // when the provider switched between GPS and network since the previous position;
        // otherwise a new cluster starts with the position's timestamp.
        final ModelLocationData loc = mPosition;
        final ModelClusterData[] loca = mClusterDataArray;
        final ModelClusterData[] hnta = mClusterHintArray;

        if(loc != null && loca != null && hnta != null)
        {
            final ModelLocationData loc0 = mPosition_0;
            ModelClusterData data = null;

            int n = 0;

            for(int i = 0; i < loca.length; i++)
            {
                if(loca[i] != null)
                {
                    n += 1;
                }
            }

            LogUtils.log(TAG, ConfigurableLevel.FINE, "numClusterDataArray=" + n);

            if(n > 0)
            {
                // The clusters fill slots from index 0, so the count of non-null slots locates the
                // newest one.
                data = loca[(n - 1)];
            }

            boolean networkCluster = false;

            if(loc0 != null && ((loc.isGps() && loc0.isNetwork()) ||
                                (loc.isNetwork() && loc0.isGps())))
            {
                networkCluster = true;
            }

            LogUtils.log(TAG, ConfigurableLevel.FINE, "networkCluster=" + (networkCluster ? 1 : 0));

            // A cluster that already holds a point accepts another only across a provider switch,
            // so consecutive same-provider positions each start a cluster.
            if(data != null && (networkCluster || data.getClusterDataSize() < 1))
            {
                LogUtils.log(TAG, ConfigurableLevel.FINE, "clusterDataSize=" +
                             data.getClusterDataSize());
            }
            else
            {
                data = new ModelClusterData();
                data.setTimestamp(loc.getTimestamp());

                // With slots [A, B] a new cluster C shifts B into slot 0 and C goes into slot 1,
                // giving [B, C]; with only [A], C goes straight into slot 1.
                if(n > 1)
                {
                    // drop the oldest cluster so the new one goes into the second slot
                    for(int i = 0; i < (n - 1); i++)
                    {
                        loca[i] = loca[(i + 1)];
                    }

                    n = 1;
                }

                loca[n] = data;
            }

            data.add(loc);
        }
    }

    public interface OnGeofenceSignificantMotionListener
    {
        void onGeofenceSignificantMotion(boolean significantMotion);
    }

    public interface OnGeofenceProximityListener
    {
        /**
         * Receives the closest egress and the closest ingress breach from one monitoring pass;
         * either may be null.
         */
        void onGeofenceProximity(
            ModelGeofenceBreachData geofenceEgressData,
            ModelGeofenceBreachData geofenceIngressData);
    }

    public interface OnGeofencePassiveListener
    {
        void onGeofencePassive(ModelGeofenceLocationData passiveGeofenceLocationData);
    }

    public interface OnGeofenceIngressListener
    {
        void onGeofenceIngress(ModelGeofenceLocationData ingressGeofenceLocationData);
    }

    public interface OnGeofenceEgressListener
    {
        void onGeofenceEgress(ModelGeofenceLocationData egressGeofenceLocationData);
    }
}
