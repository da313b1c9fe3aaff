package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.FirmwareStatusEnum;
import com.dradalor.networkclient.discoveryhelper.NoOpDeviceFinderStatusListener;

import java.util.Collections;
import java.util.Map;

/**
 * Wraps another finder and passes its results through.  If no devices were found, reports a fake
 * demo bridge as a successful discovery instead.
 */
public class DemoBridgeFinder implements IDeviceFinder<DiscoveryInfo>, DeviceFinderStatusListener<DiscoveryInfo> {
    /**
     * Firmware values reported for the fake bridge.
     */
    private static final FirmwareStatusEnum FAIL_SAFE_FIRMWARE_STATUS = FirmwareStatusEnum.NoUpdate;
    private static final String FAIL_SAFE_FIRMWARE_VERSION = "999.9";

    @VisibleForTesting
    static final String FAIL_SAFE_MAC_ADDRESS = "00:00:00:00:00:00";
    private static final String DEMO_BRIDGE_IP = "192.168.100.150";

    /**
     * Set once, in the constructor.
     */
    private IDeviceFinder<DiscoveryInfo> mUnderlyingFinder;
    private DeviceFinderStatusListener<DiscoveryInfo> mStatusListener = new NoOpDeviceFinderStatusListener<DiscoveryInfo>();

    @Override
    public void onDiscovery(@NonNull String macAddress, @NonNull DiscoveryInfo info) {
        // Real discoveries are passed straight through
        mStatusListener.onDiscovery(macAddress, info);
    }

    @Override
    public void startDiscovery() {
        mUnderlyingFinder.startDiscovery();
    }

    @Override
    public void startDiscovery(DiscoveryInfo target) {
        mUnderlyingFinder.startDiscovery(target);
    }

    /**
     * Constructs an instance to wrap the supplied orchestrator.
     * @param orchestrator Logic to control underlying discovery and timeouts.
     */
    DemoBridgeFinder(IDeviceFinder<DiscoveryInfo> orchestrator) {
        mUnderlyingFinder = orchestrator;
        // Every callback from the wrapped finder must pass through here. Replacing that listener
        // elsewhere would bypass the demo fallback.
        mUnderlyingFinder.setOnDiscoveryStatusListener(this);
    }

    @Override
    public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum summary, @NonNull Map<String, DiscoveryInfo> devices) {
        // Report a fake demo bridge if nothing was found
        if (summary == DiscoverySummaryEnum.NoDevicesFound) {
            // Only NoDevicesFound triggers the fake bridge; UnsupportedDeviceFound passes through.
            // The fake has no device class set and is not checked against any start target.
            DiscoveryInfo fakeBridge = new DiscoveryInfo();
            fakeBridge.setMacAddress(FAIL_SAFE_MAC_ADDRESS);
            fakeBridge.setIpAddress(DEMO_BRIDGE_IP);
            fakeBridge.setFirmwareStatus(FAIL_SAFE_FIRMWARE_STATUS);
            fakeBridge.setFirmwareVersion(FAIL_SAFE_FIRMWARE_VERSION);

            // Sent before the conclusion, matching the order used for real discoveries.
            mStatusListener.onDiscovery(FAIL_SAFE_MAC_ADDRESS, fakeBridge);
            mStatusListener.onDiscoveryConcluded(DiscoverySummaryEnum.Success,
                    Collections.singletonMap(FAIL_SAFE_MAC_ADDRESS, fakeBridge));
        } else {
            // Pass any other data straight through
            mStatusListener.onDiscoveryConcluded(summary, devices);
        }
    }

    @Override
    public void setOnDiscoveryStatusListener(@NonNull DeviceFinderStatusListener<DiscoveryInfo> listener) {
        mStatusListener = listener;
    }

    @Override
    public void stopDiscovery() {
        mUnderlyingFinder.stopDiscovery();
    }
}
