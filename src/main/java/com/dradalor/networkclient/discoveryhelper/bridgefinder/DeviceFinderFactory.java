package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.sharedutils.CommonUtils;

import java.util.List;

/**
 * Creates instances of {@link IDeviceFinder} according to client criteria.
 */
public class DeviceFinderFactory {
    private static final long DEFAULT_DISCOVERY_TIMEOUT_MILLIS = 10_000;

    /**
     * When set, every makeFinder overload returns this same instance and ignores its arguments.
     * Pass null to clear it.
     */
    private static IDeviceFinder<DiscoveryInfo> sInjectedTestFinder;

    /**
     * Creates an instance with default timeout values and the supplied discovery criteria.
     * @param context The context to use.
     * @param deviceFilter Criteria object for filtering found devices.
     * @return A new instance.
     */
    public static IDeviceFinder<DiscoveryInfo> makeFinder(Context context, @NonNull IBridgeDiscoveryFilter deviceFilter) {
        return makeFinder(context, DEFAULT_DISCOVERY_TIMEOUT_MILLIS, deviceFilter);
    }

    /**
     * Creates an instance with the supplied timeout and discovery criteria.
     * @param context The context to use.
     * @param timeoutMillis Upper limit for discovery, in milliseconds.
     * @param deviceFilter Criteria object for filtering found devices.
     * @return A new instance.
     */
    public static IDeviceFinder<DiscoveryInfo> makeFinder(Context context, long timeoutMillis, @NonNull IBridgeDiscoveryFilter deviceFilter) {
        // The pair is (upper limit, extension). An extension of 0 disables the extension timer, so
        // with the default 10_000, discovery stops 10 s after start however many devices are
        // found.
        return makeFinder(context, (deviceToDiscover) -> new Pair<>(timeoutMillis, 0L), deviceFilter);
    }

    /**
     * Creates an instance with the supplied timeout and criteria.
     * @param context The context to use.
     * @param timeoutDecider Logic to determine timeout values.
     * @param deviceFilter Criteria object for filtering found devices.
     * @return An instance with the supplied parameters.
     */
    public static IDeviceFinder<DiscoveryInfo> makeFinder(@NonNull Context context, @NonNull ITimeoutDecider<DiscoveryInfo> timeoutDecider, @NonNull IBridgeDiscoveryFilter deviceFilter) {
        if (sInjectedTestFinder != null) {
            return sInjectedTestFinder;
        }

        // BridgeFinder sits inside the time limit, so a demo wrapper sees the conclusion only
        // after a timeout stop.
        IDeviceFinder<DiscoveryInfo> finder = new TimeLimitedDeviceFinder<>(new BridgeFinder(context, deviceFilter), timeoutDecider);

        // Wrap in special logic if in demo mode
        List<DeviceFinderTypeEnum> wanted = deviceFilter.getDeviceTypesToFind();
        // Demo mode only applies when CASETA_DEMO is the sole wanted type. BridgeFinder never maps
        // a device to CASETA_DEMO, so such a finder always concludes NoDevicesFound and reports
        // the fake bridge.
        if (!CommonUtils.isNullOrEmpty(wanted) && wanted.size() == 1 && wanted.get(0) == DeviceFinderTypeEnum.CASETA_DEMO) {
            finder = new DemoBridgeFinder(finder);
        }
        return finder;
    }

    // Not instantiable
    private DeviceFinderFactory() { }

    @VisibleForTesting
    public static void setFinder(IDeviceFinder<DiscoveryInfo> injectedFinder) {
        sInjectedTestFinder = injectedFinder;
    }
}
