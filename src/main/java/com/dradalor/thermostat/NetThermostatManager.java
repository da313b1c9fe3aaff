/*
 * A single shared instance, created on the first getInstance call, keeps a map from service type
 * to service. The map is seeded with five default services, and clear and reset can empty or
 * rebuild it. start hands Firebase the Android context and goes online. stop detaches every
 * service's thermostat listener, then goes offline. A separate atomic flag lets only one refresh
 * task run at once: checkAndRunRefreshTask claims it and checkAndCompleteRefreshTask releases it.
 */
package com.dradalor.thermostat;

import android.content.Context;

import com.firebase.client.Firebase;
import com.dradalor.thermostat.model.CarrierService;
import com.dradalor.thermostat.model.EcobeeService;
import com.dradalor.thermostat.model.HoneywellLyricService;
import com.dradalor.thermostat.model.HoneywellService;
import com.dradalor.thermostat.model.NestThermostatService;
import com.dradalor.thermostat.model.NetThermostatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link com.dradalor.thermostat.NetThermostatManager NetThermostatManager}
 * holds the available {@link com.dradalor.thermostat.model.NetThermostatService
 * NetThermostatService} instances by type and brings the Firebase connection
 * online and offline.
 */
public class NetThermostatManager {
    /**
     * Types of services supported.
     */
    public enum NetThermostatServiceType {
        Honeywell,
        Nest,
        Carrier,
        Ecobee,
        HoneywellLyric;

        /**
         * Returns null instead of throwing for an unknown or wrongly cased name. A null argument
         * still makes Enum.valueOf throw NullPointerException, which is not caught here.
         */
        public static NetThermostatServiceType safeValueOf(String val) {
            try {
                return valueOf(val);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    private boolean mStarted;

    /**
     * False means no refresh task holds the slot; it starts false.
     */
    private AtomicBoolean mRunningRefreshTask = new AtomicBoolean();

    /**
     * Keyed by each service's own getServiceType. If two services reported the same type, the
     * later put would replace the earlier one.
     */
    private Map<NetThermostatServiceType, NetThermostatService> mServiceByType;

    private NetThermostatManager() {
        addDefaultServices();
    }

    private void addDefaultServices() {
        // A new map and new service objects are made on each call, so services fetched earlier
        // stay as the old instances after reset.
        mServiceByType = new HashMap<>();
        List<NetThermostatService> services = new ArrayList<>();
        services.add(new HoneywellService());
        services.add(new NestThermostatService());
        services.add(new CarrierService());
        services.add(new EcobeeService());
        services.add(new HoneywellLyricService());
        for (NetThermostatService service : services) {
            mServiceByType.put(service.getServiceType(), service);
        }
    }

    public static NetThermostatManager getInstance() {
        return NetThermostatManagerSingletonHolder.getInstance();
    }

    /**
     * Completes the current refresh task.
     *
     * @return true if a task was running and it was marked complete, otherwise
     * false.
     */
    public boolean checkAndCompleteRefreshTask() {
        return mRunningRefreshTask.compareAndSet(true, false);
    }

    /**
     * Runs the next refresh task.
     *
     * @return true if a task wasn't already running and it was set to run,
     * otherwise false.
     */
    public boolean checkAndRunRefreshTask() {
        // After a true result, further calls return false until checkAndCompleteRefreshTask resets
        // the flag.
        return mRunningRefreshTask.compareAndSet(false, true);
    }

    public void clear() {
        // Until reset runs, getServiceByType returns null and getServices returns an empty list,
        // and stop detaches nothing.
        mServiceByType.clear();
    }

    public NetThermostatService getServiceByType(NetThermostatServiceType serviceType) {
        return mServiceByType.get(serviceType);
    }

    public List<NetThermostatService> getServices() {
        // A copy, so callers can change the list without touching the map; its order follows
        // HashMap iteration, not the order services were added.
        return new ArrayList<>(mServiceByType.values());
    }

    public boolean hasStarted() {
        return mStarted;
    }

    public void reset() {
        clear();
        addDefaultServices();
    }

    public void start(Context context) {
        // The context is set before goOnline, because the Firebase client needs it to run on
        // Android.
        Firebase.setAndroidContext(context);
        mStarted = true;
        Firebase.goOnline();
    }

    public void stop() {
        // Listeners are detached before going offline, so no service keeps a listener after stop.
        for (NetThermostatService service : mServiceByType.values()) {
            service.clearThermostatUpdateListener();
        }
        mStarted = false;
        Firebase.goOffline();
    }

    /**
     * Holder idiom: the JVM creates instance when this class is first loaded, on the first
     * getInstance call, and class loading makes that one-time creation thread-safe.
     */
    private static class NetThermostatManagerSingletonHolder {
        private static final NetThermostatManager instance = new NetThermostatManager();

        static NetThermostatManager getInstance() {
            return instance;
        }
    }
}
