/*
 * Keeps one registry per kind of pool (plain, scheduled, network-location), each a concurrent map
 * from id to pool, and returns the existing pool for an id or builds and stores a new one. Each
 * new pool gets its runner service from a multicast factory that wraps the factory passed to the
 * constructor, plus any factories added later through the register methods. The create methods
 * return null until setLocationEngineContext has stored a context, so that call must come first. A
 * stored pool whose getId() returns null is treated as absent and replaced.
 */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.LocationEngineContext;
import com.draradex.locationengine.lib.LocationEngineContextAware;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DurableThreadPoolFactory <T extends LocationEngineContext> implements LocationEngineContextAware<T> {

    /**
     * Id-to-pool registries; ConcurrentHashMap tolerates iteration alongside updates, and the
     * create methods also lock on the map itself around the lookup.
     */
    Map<String, DurableThreadPool> mDurableThreadPools = new ConcurrentHashMap<String, DurableThreadPool>();
    Map<String, NetworkLocationDurableThreadPool> mNetworkLocationDurableThreadPools = new ConcurrentHashMap<String, NetworkLocationDurableThreadPool>();
    /**
     * Each multicast factory starts out wrapping the constructor's factory and receives more
     * through the matching register method; it supplies the runner service passed to each new pool
     * of its kind.
     */
    final MulticastRunnerServiceFactory<RunnerService> mMulticastRunnerServiceFactory;
    final MulticastRunnerServiceFactory<ScheduledRunnerService> mMulticastScheduledRunnerServiceFactory;
    final MulticastRunnerServiceFactory<NetworkLocationRunnerService> mMulticastNetworkLocationRunnerServiceFactory;
    Map<String, ScheduledDurableThreadPool> mScheduledDurableThreadPools = new ConcurrentHashMap<String, ScheduledDurableThreadPool>();
    /**
     * Set only by setLocationEngineContext; while it is null every create method returns null.
     */
    LocationEngineContext mLocationEngineContext;

    public DurableThreadPoolFactory(RunnerServiceFactory<RunnerService> runnerServiceFactory,
                                    RunnerServiceFactory<ScheduledRunnerService> scheduledRunnerServiceFactory,
                                    RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory) {

        mMulticastRunnerServiceFactory = new MulticastRunnerServiceFactory(runnerServiceFactory);
        mMulticastScheduledRunnerServiceFactory = new MulticastRunnerServiceFactory(scheduledRunnerServiceFactory);
        mMulticastNetworkLocationRunnerServiceFactory = new MulticastRunnerServiceFactory(networkLocationRunnerServiceFactory);
    }

    /**
     * Returns the pool registered under id, or builds and registers one. The lookup scans the key
     * set for an equal key, and the whole scan-and-create runs inside the map's monitor, so
     * concurrent calls through this method with the same id receive the same instance. Example:
     * the first call with "gps" finds no key, builds a pool from createRunnerService(context,
     * "gps") and stores it; a second call with "gps" returns that stored pool.
     */
    public DurableThreadPool createDurableThreadPool(String id) {

        Map<String, DurableThreadPool> durableThreadPools = mDurableThreadPools;
        MulticastRunnerServiceFactory<RunnerService> multicastRunnerServiceFactory = mMulticastRunnerServiceFactory;
        LocationEngineContext locationEngineContext = mLocationEngineContext;

        // Guards against use before setLocationEngineContext has supplied a context.
        if ((durableThreadPools == null) || (multicastRunnerServiceFactory == null) || (locationEngineContext == null)) {
            return null;
        }

        Set<String> keySet = durableThreadPools.keySet();

        synchronized (durableThreadPools) {
            for (String key : keySet) {
                if (id.equals(key)) {
                    DurableThreadPool result = durableThreadPools.get(key);
                    // An entry whose id has been cleared counts as dead: break falls through to
                    // creation, and put overwrites the old entry under the same key.
                    if ((result == null) || (result.getId() == null)) {
                        break;
                    }
                    return result;
                }
            }

            DurableThreadPool result = new DurableThreadPool(id, multicastRunnerServiceFactory.createRunnerService(locationEngineContext, id));

            durableThreadPools.put(id, result);

            return result;
        }
    }

    /**
     * Same lookup as createDurableThreadPool but for network-location pools; here only the scan is
     * inside the map's monitor, while construction and put run after the lock is released.
     */
    public NetworkLocationDurableThreadPool createNetworkLocationDurableThreadPool(String id) {

        Map<String, NetworkLocationDurableThreadPool> durableThreadPools = mNetworkLocationDurableThreadPools;
        MulticastRunnerServiceFactory<NetworkLocationRunnerService> multicastRunnerServiceFactory = mMulticastNetworkLocationRunnerServiceFactory;
        LocationEngineContext locationEngineContext = mLocationEngineContext;

        if ((durableThreadPools == null) || (multicastRunnerServiceFactory == null) || (locationEngineContext == null)) {
            return null;
        }

        Set<String> keySet = durableThreadPools.keySet();

        synchronized (durableThreadPools) {
            for (String key : keySet) {
                if (id.equals(key)) {
                    NetworkLocationDurableThreadPool result = durableThreadPools.get(key);
                    if ((result == null) || (result.getId() == null)) {
                        break;
                    }
                    return result;
                }
            }
        }

        // The runner service comes from the network-location multicast factory and is keyed by the
        // same id as the pool.
        NetworkLocationDurableThreadPool result = new NetworkLocationDurableThreadPool(id, multicastRunnerServiceFactory.createRunnerService(locationEngineContext, id));

        durableThreadPools.put(id, result);

        return result;
    }

    /**
     * Scheduled-pool counterpart with the same locking scope as
     * createNetworkLocationDurableThreadPool: the scan is synchronized, but creation and
     * registration are not.
     */
    public ScheduledDurableThreadPool createScheduledDurableThreadPool(String id) {

        Map<String, ScheduledDurableThreadPool> durableThreadPools = mScheduledDurableThreadPools;
        MulticastRunnerServiceFactory<ScheduledRunnerService> multicastRunnerServiceFactory = mMulticastScheduledRunnerServiceFactory;
        LocationEngineContext locationEngineContext = mLocationEngineContext;

        if ((durableThreadPools == null) || (multicastRunnerServiceFactory == null) || (locationEngineContext == null)) {
            return null;
        }

        Set<String> keySet = durableThreadPools.keySet();

        synchronized (durableThreadPools) {
            for (String key : keySet) {
                if (id.equals(key)) {
                    ScheduledDurableThreadPool result = durableThreadPools.get(key);
                    if ((result == null) || (result.getId() == null)) {
                        break;
                    }
                    return result;
                }
            }
        }

        ScheduledDurableThreadPool result = new ScheduledDurableThreadPool(id, multicastRunnerServiceFactory.createRunnerService(locationEngineContext, id));

        durableThreadPools.put(id, result);

        return result;
    }

    /**
     * Final so the context is stored before the onLocationEngineContext hook runs; subclasses
     * react through the hook instead of overriding this.
     */
    @Override
    public final void setLocationEngineContext(T locationEngineContext) {
        mLocationEngineContext = locationEngineContext;
        onLocationEngineContext(locationEngineContext);
    }

    protected void onLocationEngineContext(T locationEngineContext) {
    }

    /**
     * Hands the factory to the network-location multicast factory's insert; the field is final and
     * assigned in the constructor, so the null check passes after construction.
     */
    public void registerNetworkLocationRunnerServiceFactory(RunnerServiceFactory<NetworkLocationRunnerService> networkLocationRunnerServiceFactory) {
        MulticastRunnerServiceFactory<NetworkLocationRunnerService> multicastRunnerServiceFactory = mMulticastNetworkLocationRunnerServiceFactory;

        if (multicastRunnerServiceFactory != null) {
            multicastRunnerServiceFactory.insert(networkLocationRunnerServiceFactory);
        }
    }

    public void registerRunnerServiceFactory(RunnerServiceFactory<RunnerService> runnerServiceFactory) {
        MulticastRunnerServiceFactory<RunnerService> multicastRunnerServiceFactory = mMulticastRunnerServiceFactory;

        if (multicastRunnerServiceFactory != null) {
            multicastRunnerServiceFactory.insert(runnerServiceFactory);
        }
    }

    public void registerScheduledRunnerServiceFactory(RunnerServiceFactory<ScheduledRunnerService> scheduledRunnerServiceFactory) {
        MulticastRunnerServiceFactory<ScheduledRunnerService> multicastRunnerServiceFactory = mMulticastScheduledRunnerServiceFactory;

        if (multicastRunnerServiceFactory != null) {
            multicastRunnerServiceFactory.insert(scheduledRunnerServiceFactory);
        }
    }
}
