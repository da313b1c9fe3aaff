/*
 * Keeps an in-memory index of geofences, grouped by the map tile key that covers each one, and
 * uses it to decide which geofences a position has entered or left. Geofence manager callbacks
 * arrive through an inner listener that forwards them via sendMessage to onMessage, which applies
 * adds, removals and updates to the partition map and to the ingress and monitored queues.
 * onLocationEngineContext must supply the manager before onStart, which builds the index, restores
 * saved ingress keys and registers the listener. monitorGeofences then drives ingress and egress
 * flags per position, and triggerEgress and rollbackEgress adjust the ingress set between updates.
 * onStop and onDestroy clear this state, after which most methods return early.
 */
package com.draradex.locationengine.lib.geofence.data;

import com.draradex.locationengine.lib.concurrent.DurableLocationEngineServiceComponent;
import com.draradex.locationengine.lib.geofence.GeofenceManager;
import com.draradex.locationengine.lib.geofence.LocationEngineGeofenceContext;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceBreachData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceData;
import com.draradex.locationengine.lib.geofence.model.ModelGeofenceKey;
import com.draradex.locationengine.lib.model.ModelLocationData;
import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.LogUtils;
import com.draradex.maputils.BoundingBox;
import com.draradex.maputils.MapUtils;
import com.draradex.maputils.Tile3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The service implements the manager listener interface so onMessage can reuse the same handlers,
 * but the instance registered with the manager is the inner listener.
 */
public class GeofenceDataService extends
        DurableLocationEngineServiceComponent<LocationEngineGeofenceContext> implements
        GeofenceManager.OnGeofenceManagerStatusListener
{
    static final String TAG = "GeofenceDataService";

    /**
     * Relays manager callbacks as messages instead of touching the service's maps directly, so
     * they are applied by onMessage.
     */
    static class InternalGeofenceManagerStatusListener implements GeofenceManager.OnGeofenceManagerStatusListener
    {
        /**
         * onDestroy sets this to null, which turns every later callback into a no-op.
         */
        GeofenceDataService mService;

        InternalGeofenceManagerStatusListener(GeofenceDataService service)
        {
            mService = service;
        }

        @Override
        public void onGeofenceAdded(ModelGeofenceData geofence)
        {
            GeofenceDataService service = mService;
            // The field is copied into a local first so a concurrent onDestroy cannot null it
            // between the check and the call.
            if (service != null) service.sendMessage(MESSAGES_ON_GEOFENCE_ADDED, geofence);
        }

        @Override
        public void onGeofenceRemoved(ModelGeofenceData geofence)
        {
            GeofenceDataService service = mService;
            if (service != null) service.sendMessage(MESSAGES_ON_GEOFENCE_REMOVED, geofence);
        }

        @Override
        public void onGeofenceUpdated(ModelGeofenceData geofence)
        {
            GeofenceDataService service = mService;
            if (service != null) service.sendMessage(MESSAGES_ON_GEOFENCE_UPDATED, geofence);
        }
    }

    /**
     * Message codes are consecutive, 0 to 2, and onMessage ignores any other value.
     */
    static final int MESSAGES_ON_GEOFENCE_ADDED = 0;

    static final int MESSAGES_ON_GEOFENCE_REMOVED = MESSAGES_ON_GEOFENCE_ADDED + 1;

    static final int MESSAGES_ON_GEOFENCE_UPDATED = MESSAGES_ON_GEOFENCE_REMOVED + 1;

    /**
     * Deepest zoom used for partitions and for tile lookups; the code treats a key's length as its
     * zoom level, so no partition key is longer than 15 characters.
     */
    static final int sPartitionMaxZoomLevel = 15;

    /**
     * Finds the deepest quadkey whose single tile covers the geofence bounds, falling back to the
     * quadkey of the geofence center at the maximum zoom level.
     */
    String partition(ModelGeofenceData geofence)
    {
        double latitude = geofence.getLatitude();
        double longitude = geofence.getLongitude();
        double radius = geofence.getRadius();
        // The geofence circle is turned into a bounding box, and the method searches for the
        // deepest zoom at which that box falls in exactly one tile.
        BoundingBox boundingBox = MapUtils.calculateBounds(latitude, longitude, radius);
        HashSet<String> quadkeySet = new HashSet<String>();
        int numTileKey = 0;
        // The search starts at the finest level and moves one level coarser each pass, down to
        // zoom 1.
        int zoom = sPartitionMaxZoomLevel;

        while (zoom > 0)
        {
            // The set and the counter are reset at each coarser level, so the count describes only
            // the current zoom.
            if (zoom < sPartitionMaxZoomLevel)
            {
                quadkeySet.clear();
                numTileKey = 0;
            }

            // The range holds the first x, first y, last x and last y, and its fifth element is
            // passed as the key level.
            int range[] = MapUtils.calculateTileRange(boundingBox, zoom);
            for (int x = range[0]; x <= range[2]; ++x)
            {
                // Counting stops at two distinct keys, because two already proves the box spans
                // more than one tile at this zoom.
                if (numTileKey >= 2) break;
                for (int y = range[1]; y <= range[3]; ++y)
                {
                    if (numTileKey >= 2) break;
                    // For example, a range of x 100 to 101 at y 50 yields two keys, so zoom drops
                    // to 14; if the range there is a single tile, that key is returned.
                    if (quadkeySet.add(MapUtils.coordToKey(x, y, range[4]))) ++numTileKey;
                }
            }

            // Only a single covering tile is accepted as the partition.
            if (numTileKey == 1) return quadkeySet.iterator().next();
            --zoom;
        }

        // Reached when no level down to 1 fits the box in one tile; the center's zoom-15 key is
        // used instead.
        return MapUtils.geoToKey(latitude, longitude, sPartitionMaxZoomLevel);
    }

    /**
     * Last location passed to monitorGeofences; triggerEgress evaluates egress against it.
     */
    ModelLocationData mPosition;

    GeofenceManager mGeofenceManager;

    /**
     * Maps a partition key from partition() to the geofences stored under it; lists are appended
     * to and removed from inside blocks synchronized on this map.
     */
    Map<String, List<ModelGeofenceData>> mQuadkeyGeofences;

    /**
     * Geofences current ingressed.
     */
    Queue<ModelGeofenceData> mIngressGeofences;

    /**
     * Refreshed with each position and filtered for ingress/egress.
     */
    Queue<ModelGeofenceData> mMonitoredGeofences;

    /**
     * Reusable tile holder for monitorGeofences; it is null before onStart and after onStop, which
     * makes monitorGeofences return early.
     */
    Tile3D mCoord;

    /**
     * Registered with the manager in onStart and removed in onStop.
     */
    InternalGeofenceManagerStatusListener mGeofenceManagerStatusListener;

    /**
     * Distance thresholds are stored as raw double bits so they can be read and written
     * atomically; these defaults apply until monitorGeofences sets new values.
     */
    AtomicLong mEgressDistanceThresholdHolder = new AtomicLong(Double.doubleToLongBits(2.32));

    AtomicLong mIngressDistanceThresholdHolder = new AtomicLong(Double.doubleToLongBits(.25));

    Comparator<ModelGeofenceBreachData> mComparator = new Comparator<ModelGeofenceBreachData>()
    {
        @Override
        public int compare(ModelGeofenceBreachData lhs, ModelGeofenceBreachData rhs)
        {
            // Orders breaches by ascending distance, so the nearest geofence comes first.
            return Double.compare(lhs.getDistance(), rhs.getDistance());
        }
    };

    public GeofenceDataService()
    {
        super(TAG);
        mGeofenceManagerStatusListener = new InternalGeofenceManagerStatusListener(this);
        mQuadkeyGeofences = new ConcurrentHashMap<String, List<ModelGeofenceData>>();
        mIngressGeofences = new ConcurrentLinkedQueue<ModelGeofenceData>();
        mMonitoredGeofences = new ConcurrentLinkedQueue<ModelGeofenceData>();
    }

    /**
     * @param location
     *            current location
     * @return list of geofence candidates in proximity, sorted by distance
     */
    public List<ModelGeofenceBreachData> getGeofenceProximityBreach(ModelLocationData location)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "getGeofenceProximityBreach");

        AtomicLong ingressDistanceThresholdHolder = mIngressDistanceThresholdHolder;
        AtomicLong egressDistanceThresholdHolder = mEgressDistanceThresholdHolder;
        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        Comparator<ModelGeofenceBreachData> comparator = mComparator;
        // Once onDestroy has nulled these fields, the method returns null instead of an empty
        // list.
        if (null == ingressDistanceThresholdHolder || null == egressDistanceThresholdHolder || null == quadkeyGeofences || null == comparator)
            return null;

        List<ModelGeofenceBreachData> geofenceDataList = new ArrayList<ModelGeofenceBreachData>();

        // Uses the thresholds from the last monitorGeofences call, or the defaults.
        double ingressThreshold = Double.longBitsToDouble(ingressDistanceThresholdHolder.get());
        double egressThreshold = Double.longBitsToDouble(egressDistanceThresholdHolder.get());

        // Partition keys already expanded, so a key matched by several neighbouring tiles adds its
        // geofences once.
        HashSet<String> quadkeyGeofencesProcessed = new HashSet<String>();
        Tile3D coord = new Tile3D();
        int zoom = sPartitionMaxZoomLevel;
        // Searches outward from zoom 15 in steps of two (15, 13, ..., 1) and stops at the first
        // level that yields any breach.
        while (geofenceDataList.isEmpty() && zoom > 0)
        {
            // The set is cleared at coarser levels so keys seen before can match again; a level is
            // only reached after the finer one produced nothing.
            if (zoom < sPartitionMaxZoomLevel)
                quadkeyGeofencesProcessed.clear();

            // Converts the location to its tile at the current zoom, then scans that tile and its
            // eight neighbours.
            MapUtils.geoToCoord(location.getLatitude(), location.getLongitude(), zoom, coord);

            int x = coord.getX();
            int y = coord.getY();

            for (int tileX = x - 1; tileX <= x + 1; ++tileX)
            {
                for (int tileY = y - 1; tileY <= y + 1; ++tileY)
                {
                    String tileKey = MapUtils.coordToKey(tileX, tileY, zoom);

                    // process geofences in levels above and below the tile
                    Set<String> quadkeySet = quadkeyGeofences.keySet();
                    // The key set is iterated under the map lock, the same lock the add, remove
                    // and update handlers hold while changing lists.
                    synchronized (quadkeyGeofences)
                    {
                        for (String quadkey : quadkeySet)
                        {
                            List<ModelGeofenceData> geofenceList = null;
                            int quadkeyLength = quadkey.length();
                            // A key shorter than the zoom matches when it prefixes the tile key (a
                            // coarser partition containing the tile); a key at least as long
                            // matches when the tile key prefixes it (the same tile or finer ones
                            // inside it). For example, at zoom 13 a 4-character key that starts
                            // the tile key matches, and so does a 15-character key that begins
                            // with it.
                            if (((quadkeyLength < zoom && tileKey.startsWith(quadkey)) || (quadkeyLength >= zoom && quadkey
                                    .startsWith(tileKey))) && quadkeyGeofencesProcessed.add(quadkey)) geofenceList = quadkeyGeofences
                                    .get(quadkey);

                            int numGeofenceList = 0;
                            if (null != geofenceList) numGeofenceList = geofenceList.size();

                            if (numGeofenceList > 0)
                            {
                                LogUtils.log(TAG, ConfigurableLevel.FINE, "quadkey=" + quadkey + ",numGeofenceList=" + numGeofenceList);
                                for (int i = 0; i < numGeofenceList; ++i)
                                {
                                    ModelGeofenceData geofence = geofenceList.get(i);
                                    // Each breach is computed against the caller's location rather
                                    // than the stored position.
                                    ModelGeofenceBreachData geofenceBreach = new ModelGeofenceBreachData(geofence, location, ingressThreshold, egressThreshold);
                                    geofenceDataList.add(geofenceBreach);
                                }
                            }
                        }
                    }
                }
            }
            // Steps two levels, so each pass widens the 3x3 search area and reaches partitions of
            // more lengths.
            zoom -= 2;
        }

        // Sorted nearest-first by the shared comparator; the result is empty when no level yielded
        // a geofence.
        Collections.sort(geofenceDataList, comparator);

        return geofenceDataList;
    }

    /**
     * Filtered geofences remaining after the last location update.
     */
    public Queue<ModelGeofenceData> getMonitoredGeofences()
    {
        // Returns the live queue that monitorGeofences clears and refills, not a copy; it is null
        // after onDestroy.
        Queue<ModelGeofenceData> monitoredGeofences = mMonitoredGeofences;
        if (null != monitoredGeofences) return monitoredGeofences;
        return null;
    }

    /**
     * Null until the first monitorGeofences call, and again after onStop or onDestroy.
     */
    public ModelLocationData getPosition()
    {
        return mPosition;
    }

    /**
     * Adds the geofence to the ingress set unless one with an equal key is present; true means it
     * was newly added, which is what marks a fresh ingress.
     */
    boolean ingress(ModelGeofenceData geofence)
    {
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        if (null != ingressGeofences)
        {
            ModelGeofenceKey targetGeofenceKey = geofence.getKey();

            // The check and the add run under the queue lock so two callers cannot both add the
            // same key.
            synchronized (ingressGeofences)
            {
                for (ModelGeofenceData addedGeofence : ingressGeofences)
                {
                    ModelGeofenceKey addedGeofenceKey = addedGeofence.getKey();
                    if (targetGeofenceKey.equals(addedGeofenceKey)) return false;
                }
                ingressGeofences.add(geofence);
                return true;
            }
        }
        return false;
    }

    /**
     * Matches by key rather than by instance, so a different object with an equal key counts as
     * within.
     */
    public boolean isWithin(ModelGeofenceData geofence)
    {
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        if (null != ingressGeofences)
        {
            ModelGeofenceKey targetGeofenceKey = geofence.getKey();

            synchronized (ingressGeofences)
            {
                for (ModelGeofenceData ingressGeofence : ingressGeofences)
                {
                    ModelGeofenceKey ingressGeofenceKey = ingressGeofence.getKey();
                    if (targetGeofenceKey.equals(ingressGeofenceKey)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized so two position updates cannot interleave their clear and refill of the
     * monitored queue. Flags on returned geofences describe transitions: ingress is true only for
     * a geofence first entered on this call, and egress only for one just removed from the ingress
     * set.
     */
    public synchronized Queue<ModelGeofenceData> monitorGeofences(ModelLocationData location, double ingressDistanceThreshold,
            double egressDistanceThreshold)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "monitorGeofences");

        AtomicLong ingressDistanceThresholdHolder = mIngressDistanceThresholdHolder;
        AtomicLong egressDistanceThresholdHolder = mEgressDistanceThresholdHolder;
        Tile3D coord = mCoord;
        Queue<ModelGeofenceData> monitoredGeofences = mMonitoredGeofences;
        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;

        // Before onStart or after onStop the tile holder is null, so the call changes nothing and
        // returns the current monitored queue.
        if (null == ingressDistanceThresholdHolder || null == egressDistanceThresholdHolder || null == coord || null == monitoredGeofences
                || null == quadkeyGeofences || null == ingressGeofences) return monitoredGeofences;

        // The thresholds are stored so getGeofenceProximityBreach and triggerEgress use the same
        // values as this call.
        ingressDistanceThresholdHolder.set(Double.doubleToLongBits(ingressDistanceThreshold));

        egressDistanceThresholdHolder.set(Double.doubleToLongBits(egressDistanceThreshold));

        mPosition = location;

        List<ModelGeofenceData> geofences = new ArrayList<ModelGeofenceData>();

        // Currently ingressed geofences are candidates first, so they are re-evaluated for egress
        // even when their partition is no longer near the position.
        synchronized (ingressGeofences)
        {
            for (ModelGeofenceData ingressGeofence : ingressGeofences)
                geofences.add(ingressGeofence);
        }

        // Unlike the proximity search, this uses only zoom 15 and the 3x3 tiles around the
        // position.
        MapUtils.geoToCoord(location.getLatitude(), location.getLongitude(), sPartitionMaxZoomLevel, coord);
        int x = coord.getX();
        int y = coord.getY();
        int z = coord.getZ();
        HashSet<String> quadkeyGeofencesProcessed = new HashSet<String>();

        for (int tileX = x - 1; tileX <= x + 1; ++tileX)
        {
            for (int tileY = y - 1; tileY <= y + 1; ++tileY)
            {
                String tileKey = MapUtils.coordToKey(tileX, tileY, z);

                // process geofence in level above..
                Set<String> quadkeySet = quadkeyGeofences.keySet();
                synchronized (quadkeyGeofences)
                {
                    for (String quadkey : quadkeySet)
                    {
                        List<ModelGeofenceData> geofenceList = null;

                        // Only partitions that prefix the tile key match, meaning the same tile or
                        // a coarser one containing it; finer partitions are not reached here.
                        if (tileKey.startsWith(quadkey) && quadkeyGeofencesProcessed.add(quadkey)) geofenceList = quadkeyGeofences.get(quadkey);

                        int numGeofenceList = 0;
                        if (null != geofenceList) numGeofenceList = geofenceList.size();

                        if (numGeofenceList > 0)
                        {
                            LogUtils.log(TAG, ConfigurableLevel.FINE, "quadkey=" + quadkey + ",numGeofenceList=" + numGeofenceList);
                            geofences.addAll(geofenceList);
                        }
                    }
                }
            }
        }

        // Keys already evaluated, so a geofence found both in the ingress set and in a partition
        // is handled once, using the ingress-set instance that was added first.
        HashSet<ModelGeofenceKey> knownGeofenceKeys = new HashSet<ModelGeofenceKey>();
        HashSet<ModelGeofenceKey> egressKeys = new HashSet<ModelGeofenceKey>();

        synchronized (monitoredGeofences)
        {
            // The queue is rebuilt from scratch on each call, so it holds only this call's
            // candidates.
            monitoredGeofences.clear();

            int geofencesSize = geofences.size();

            for (int i = 0; i < geofencesSize; ++i)
            {
                ModelGeofenceData geofence = geofences.get(i);
                ModelGeofenceKey geofenceKey = geofence.getKey();
                // Duplicate keys are skipped, so each geofence gets one breach and one entry per
                // call.
                if (knownGeofenceKeys.add(geofenceKey))
                {
                    ModelGeofenceBreachData geofenceBreach = new ModelGeofenceBreachData(geofence, location, ingressDistanceThreshold,
                            egressDistanceThreshold);

                    LogUtils.log(TAG, ConfigurableLevel.FINE, "geofenceBreach=" + geofenceBreach);

                    // Both flags are reset before evaluation, so a geofence already ingressed
                    // stays ingress false unless it newly enters.
                    geofence.setBreach(geofenceBreach);
                    geofence.setIngress(false);
                    geofence.setEgress(false);

                    // The branches are checked in order: ingress first, then egress, then the
                    // zero-distance case.
                    if (geofenceBreach.isIngress())
                    {
                        /* ingress */
                        if (ingress(geofence)) geofence.setIngress(true);
                    }
                    else if (geofenceBreach.isEgress())
                    {
                        // Egress is only recorded here; it takes effect after the loop and only
                        // for geofences in the ingress set.
                        egressKeys.add(geofenceKey);
                    }
                    else if (0.0 == geofenceBreach.getDistanceCenter() && geofenceBreach.getSigma0() == geofenceBreach.getSigma1())
                    {
                        /* blindspot: handle case when geofences immediate ingress/egress */
                        if (ingress(geofence)) geofence.setIngress(true);
                    }

                    // Every unique candidate is monitored, whether or not it breached.
                    monitoredGeofences.add(geofence);
                }
            }
        }

        synchronized (ingressGeofences)
        {
            for (Iterator<ModelGeofenceData> i = ingressGeofences.iterator(); i.hasNext();)
            {
                ModelGeofenceData geofence = i.next();
                // Because ingress-set instances were added to the monitored queue first, the
                // egress flag set here also shows on the monitored entry.
                if (egressKeys.contains(geofence.getKey()))
                {
                    /* egress */
                    geofence.setEgress(true);
                    i.remove();
                }
            }
        }

        return monitoredGeofences;
    }

    /**
     * Detaches the relay listener and nulls shared fields; methods that copy these fields to
     * locals and check for null then do nothing.
     */
    @Override
    protected final void onDestroy()
    {
        mEgressDistanceThresholdHolder = null;
        mIngressDistanceThresholdHolder = null;
        mComparator = null;
        mGeofenceManager = null;
        InternalGeofenceManagerStatusListener geofenceManagerStatusListener = mGeofenceManagerStatusListener;
        if (null != geofenceManagerStatusListener)
        {
            // Cutting the relay's back-reference drops callbacks that arrive after destruction.
            geofenceManagerStatusListener.mService = null;
            mGeofenceManagerStatusListener = null;
        }

        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        if (null != quadkeyGeofences)
        {
            quadkeyGeofences.clear();
            mQuadkeyGeofences = null;
        }
        mPosition = null;

        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        if (null != ingressGeofences)
        {
            ingressGeofences.clear();
            mIngressGeofences = null;
        }

        Queue<ModelGeofenceData> monitoredGeofences = mMonitoredGeofences;
        if (null != monitoredGeofences)
        {
            monitoredGeofences.clear();
            mMonitoredGeofences = null;
        }

        mCoord = null;
    }

    @Override
    public void onGeofenceAdded(ModelGeofenceData geofence)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onGeofenceAdded");
        // After onDestroy the map is null and the add is ignored.
        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        if (null == quadkeyGeofences) return;

        ModelGeofenceKey targetGeofenceKey = geofence.getKey();
        // The partition is computed from the incoming geofence's own position and radius.
        String partition = partition(geofence);
        Set<String> quadkeys = quadkeyGeofences.keySet();
        synchronized (quadkeyGeofences)
        {
            for (String quadkey : quadkeys)
            {
                // Scanning the key set for an equal key amounts to a lookup of the partition's
                // list.
                if (partition.equals(quadkey))
                {
                    List<ModelGeofenceData> geofenceList = quadkeyGeofences.get(quadkey);
                    int length = geofenceList.size();
                    for (int i = 0; i < length; ++i)
                    {
                        ModelGeofenceData geofenceListGeofence = geofenceList.get(i);
                        ModelGeofenceKey geofenceListGeofenceKey = geofenceListGeofence.getKey();
                        // A geofence whose key is already in that partition is not added twice.
                        if (targetGeofenceKey.equals(geofenceListGeofenceKey)) return;
                    }
                    geofenceList.add(geofence);
                    return;
                }
            }

            // No list exists for this partition yet, so one is created holding just this geofence.
            List<ModelGeofenceData> geofenceList = new ArrayList<ModelGeofenceData>();
            geofenceList.add(geofence);
            quadkeyGeofences.put(partition, geofenceList);
        }
    }

    /**
     * Removes a geofence from its partition and, only if it was found there, from the monitored
     * and ingress queues, all matched by key.
     */
    @Override
    public void onGeofenceRemoved(ModelGeofenceData geofence)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onGeofenceRemoved");

        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        Queue<ModelGeofenceData> monitoredGeofences = mMonitoredGeofences;
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        if (null == quadkeyGeofences || null == monitoredGeofences || null == ingressGeofences) return;

        ModelGeofenceKey targetGeofenceKey = geofence.getKey();

        // The partition is computed from the argument's position, so it must describe the stored
        // geofence; onGeofenceUpdated passes the stored instance for that reason.
        String partition = partition(geofence);
        Set<String> quadkeys = quadkeyGeofences.keySet();

        int removedCount = 0;
        synchronized (quadkeyGeofences)
        {
            // The loop ends once one entry has been removed.
            for (Iterator<String> i = quadkeys.iterator(); i.hasNext() && removedCount == 0;)
            {
                String quadkey = i.next();

                if (partition.equals(quadkey))
                {
                    List<ModelGeofenceData> geofenceList = quadkeyGeofences.get(quadkey);
                    int length = geofenceList.size();
                    for (int j = 0; j < length; ++j)
                    {
                        ModelGeofenceData geofenceListGeofence = geofenceList.get(j);
                        ModelGeofenceKey geofenceListGeofenceKey = geofenceListGeofence.getKey();
                        if (targetGeofenceKey.equals(geofenceListGeofenceKey))
                        {
                            geofenceList.remove(j);
                            ++removedCount;
                            break;
                        }
                    }
                }

                // removedCount becomes nonzero only while handling the matching key, so only that
                // partition is checked, and its key is dropped when the list becomes empty.
                if (removedCount > 0 && 0 == quadkeyGeofences.get(quadkey).size()) i.remove();
            }
        }

        // When nothing was removed from the partitions, the queues are left untouched.
        if (removedCount > 0)
        {
            synchronized (monitoredGeofences)
            {
                for (Iterator<ModelGeofenceData> i = monitoredGeofences.iterator(); i.hasNext();)
                {
                    ModelGeofenceData monitoredGeofence = i.next();
                    ModelGeofenceKey monitorGeofenceKey = monitoredGeofence.getKey();
                    if (targetGeofenceKey.equals(monitorGeofenceKey))
                    {
                        i.remove();
                        break;
                    }
                }
            }

            synchronized (ingressGeofences)
            {
                for (Iterator<ModelGeofenceData> i = ingressGeofences.iterator(); i.hasNext();)
                {
                    ModelGeofenceData monitoredGeofence = i.next();
                    ModelGeofenceKey monitorGeofenceKey = monitoredGeofence.getKey();
                    if (targetGeofenceKey.equals(monitorGeofenceKey))
                    {
                        i.remove();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onGeofenceUpdated(ModelGeofenceData geofence)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "onGeofenceUpdated");

        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        if (null == quadkeyGeofences) return;

        ModelGeofenceKey targetGeofenceKey = geofence.getKey();

        String partition = partition(geofence);
        Set<String> keySet = quadkeyGeofences.keySet();
        synchronized (quadkeyGeofences)
        {
            // All partitions are searched, because the stored geofence may sit under a different
            // key than its new data maps to.
            for (String quadkey : keySet)
            {
                List<ModelGeofenceData> geofenceList = quadkeyGeofences.get(quadkey);
                int length = geofenceList.size();
                for (int i = 0; i < length; ++i)
                {
                    ModelGeofenceData geofenceListGeofence = geofenceList.get(i);
                    ModelGeofenceKey geofenceListGeofenceKey = geofenceListGeofence.getKey();
                    if (targetGeofenceKey.equals(geofenceListGeofenceKey))
                    {
                        // If the new data maps to the partition where the geofence is already
                        // stored, the stored instance stays in its list and modify is called on
                        // it.
                        if (partition.equals(quadkey))
                        {
                            geofence.modify(geofenceListGeofence); /* modify in place */
                        }
                        else
                        {
                            // The stored instance is removed so its old partition is found, and
                            // the new data is added under its new partition. Both calls take the
                            // map lock again, which Java's reentrant monitors allow.
                            onGeofenceRemoved(geofenceListGeofence); /* delete and add to new quadkey */
                            onGeofenceAdded(geofence);
                        }
                        // Returns right after a match so iteration does not continue over lists
                        // just changed; an update for an unknown key does nothing.
                        return;
                    }
                }
            }
        }
    }

    @Override
    protected void onLocationEngineContext(LocationEngineGeofenceContext context)
    {
        // onStart returns early unless this has set the manager.
        mGeofenceManager = context.getGeofenceManager();
    }

    @Override
    protected void onMessage(int what, Object obj)
    {
        // Payloads are cast to ModelGeofenceData; unknown codes are ignored.
        switch (what)
        {
        case MESSAGES_ON_GEOFENCE_ADDED:
            onGeofenceAdded((ModelGeofenceData) obj);
            break;
        case MESSAGES_ON_GEOFENCE_REMOVED:
            onGeofenceRemoved((ModelGeofenceData) obj);
            break;
        case MESSAGES_ON_GEOFENCE_UPDATED:
            onGeofenceUpdated((ModelGeofenceData) obj);
            break;
        default:
            break;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onStart(Map<String, Object> stateSnapshot)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "starting");

        GeofenceManager geofenceManager = mGeofenceManager;
        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        InternalGeofenceManagerStatusListener geofenceManagerStatusListener = mGeofenceManagerStatusListener;
        // Nothing starts without the manager and live collections, so the tile holder stays null
        // and monitorGeofences keeps returning early.
        if (null == geofenceManager || null == quadkeyGeofences || null == ingressGeofences || null == geofenceManagerStatusListener) return;

        // Creating the holder is what enables monitorGeofences.
        mCoord = new Tile3D();

        Queue<ModelGeofenceData> geofenceList = geofenceManager.getGeofences();
        if (null != geofenceList)
        {
            List<ModelGeofenceKey> addedGeofenceKeys = null;
            // The snapshot may hold a list of keys under "ingressGeofenceKeys"; matching geofences
            // start out ingressed.
            if (null != stateSnapshot) addedGeofenceKeys = (List<ModelGeofenceKey>) stateSnapshot.get("ingressGeofenceKeys");

            for (ModelGeofenceData geofence : geofenceList)
            {
                ModelGeofenceKey targetGeofenceKey = geofence.getKey();
                String quadkey = partition(geofence);
                // Unlike onGeofenceAdded, this bulk load does not check for duplicate keys within
                // a partition.
                List<ModelGeofenceData> geofencePartition = quadkeyGeofences.get(quadkey);
                if (null == geofencePartition)
                {
                    geofencePartition = new ArrayList<ModelGeofenceData>();
                    quadkeyGeofences.put(quadkey, geofencePartition);
                }
                geofencePartition.add(geofence);
                LogUtils.log(TAG, ConfigurableLevel.FINE, quadkey + "->" + geofence);

                // Without saved keys, loading only builds the partitions.
                if (null == addedGeofenceKeys) continue;

                for (ModelGeofenceKey addedGeofenceKey : addedGeofenceKeys)
                {
                    if (targetGeofenceKey.equals(addedGeofenceKey))
                    {
                        geofence.setIngress(true);
                        ingressGeofences.add(geofence);
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "adding saved ingress:" + addedGeofenceKey);
                        break;
                    }
                }
            }
        }

        // The listener is registered after the index is filled, so relayed changes apply to a
        // complete map.
        geofenceManager.addGeofenceManagerStatusListener(geofenceManagerStatusListener); /*- remove in onStop */
    }

    @Override
    protected final void onStop(Map<String, Object> stateSnapshot)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "stopping");

        Map<String, List<ModelGeofenceData>> quadkeyGeofences = mQuadkeyGeofences;
        Queue<ModelGeofenceData> monitoredGeofences = mMonitoredGeofences;
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        GeofenceManager geofenceManager = mGeofenceManager;
        InternalGeofenceManagerStatusListener geofenceManagerStatusListener = mGeofenceManagerStatusListener;
        if (null == quadkeyGeofences || null == monitoredGeofences || null == ingressGeofences || null == geofenceManager
                || null == geofenceManagerStatusListener) return;

        // All state is cleared, including ingressed geofences; a restart restores ingress only
        // from the snapshot passed to onStart.
        quadkeyGeofences.clear();
        monitoredGeofences.clear();
        ingressGeofences.clear();
        mPosition = null;
        // A null tile holder makes monitorGeofences a no-op until the next onStart.
        mCoord = null;

        // The relay is unregistered, so the manager stops delivering changes to this service.
        geofenceManager.removeGeofenceManagerStatusListener(geofenceManagerStatusListener);
    }

    /**
     * Puts the geofence back into the ingressed geofences unless it is already there.
     * 
     * @param geofence
     */
    public void rollbackEgress(ModelGeofenceData geofence)
    {
        // Undoes an egress by putting the geofence back into the ingress set unless its key is
        // present, and clears its egress flag; the ingress flag is left as it was.
        LogUtils.log(TAG, ConfigurableLevel.FINE, "rollbackEgress");
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        if (null != ingressGeofences)
        {
            ModelGeofenceKey targetGeofenceKey = geofence.getKey();

            synchronized (ingressGeofences)
            {
                for (ModelGeofenceData addedGeofence : ingressGeofences)
                {
                    ModelGeofenceKey addedGeofenceKey = addedGeofence.getKey();
                    if (targetGeofenceKey.equals(addedGeofenceKey)) return;
                }
                ingressGeofences.add(geofence);
                geofence.setEgress(false);
            }
        }
    }

    /**
     * Egresses the ingressed geofence with the given key if the last position confirms the egress.
     * 
     * @param targetKey
     * @return the egress breach, or null if there was none
     */
    public ModelGeofenceBreachData triggerEgress(ModelGeofenceKey targetKey)
    {
        LogUtils.log(TAG, ConfigurableLevel.FINE, "triggerEgress");
        Queue<ModelGeofenceData> ingressGeofences = mIngressGeofences;
        // Egress is evaluated against the last position from monitorGeofences, not a fresh
        // location.
        ModelLocationData position = mPosition;
        AtomicLong ingressDistanceThresholdHolder = mIngressDistanceThresholdHolder;
        AtomicLong egressDistanceThresholdHolder = mEgressDistanceThresholdHolder;
        if (null != ingressGeofences && null != ingressDistanceThresholdHolder && null != egressDistanceThresholdHolder)
        {
            synchronized (ingressGeofences)
            {
                for (Iterator<ModelGeofenceData> i = ingressGeofences.iterator(); i.hasNext();)
                {
                    ModelGeofenceData geofence = i.next();
                    ModelGeofenceKey targetGeofenceKey = geofence.getKey();
                    // Only a geofence already in the ingress set can be egressed here.
                    if (targetKey.equals(targetGeofenceKey))
                    {
                        ModelGeofenceBreachData geofenceBreach = new ModelGeofenceBreachData(geofence, position,
                                Double.longBitsToDouble(ingressDistanceThresholdHolder.get()),
                                Double.longBitsToDouble(egressDistanceThresholdHolder.get()));
                        // The egress stands only if a breach recomputed with the stored thresholds
                        // confirms it; only then is the geofence removed and flagged.
                        if (geofenceBreach.isEgress())
                        {
                            i.remove();
                            geofence.setIngress(false);
                            geofence.setEgress(true);
                            return geofenceBreach;
                        }
                        // An unconfirmed egress leaves the geofence ingressed and the scan
                        // continues.
                        LogUtils.log(TAG, ConfigurableLevel.FINE, "trigger false egress cancelled:" + targetKey);
                    }
                }
            }
        }
        // Null means the key was not ingressed, egress was not confirmed, or the service has been
        // destroyed.
        return null;
    }
}
