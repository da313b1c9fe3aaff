package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.dradalor.networkclient.discoveryhelper.BonjourWrapper;
import com.dradalor.networkclient.discoveryhelper.BridgeServiceInfoParser;
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.NoOpDeviceFinderStatusListener;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.DeviceClassValidator;

import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/**
 * Discovers bridge devices over Bonjour, returning only the devices it understands, and only
 * the devices that the client wants to find.
 */
class BridgeFinder implements IDeviceFinder<DiscoveryInfo>, BonjourWrapper.DiscoveryStatusListener {
    private static final String LOGGER_TAG = BridgeFinder.class.getSimpleName();

    /**
     * Bonjour service type handed to BonjourWrapper, fixed for the life of this finder.
     */
    private static final String SERVICE_TYPE = "_dradalor._tcp.local.";

    private final BonjourWrapper mBonjourWrapper;
    private final IBridgeDiscoveryFilter mDiscoveryFilter;

    // Finder-specific state
    private boolean mCurrentlyFinding = false;
    private DeviceFinderStatusListener<DiscoveryInfo> mFinderStatusListener = new NoOpDeviceFinderStatusListener<DiscoveryInfo>();
    /**
     * Keyed by MAC address, so a device reported twice keeps only its latest info. Replaced with a
     * new map on each real start, and null until the first one.
     */
    private Map<String, DiscoveryInfo> mDiscoveredDevicesMap;
    private boolean mUnsupportedDeviceSeen = false;
    /**
     * Null accepts every device of a wanted type; otherwise hasRequiredInfo must also pass.
     */
    private DiscoveryInfo mDeviceToDiscover = null;

    @Override
    public synchronized void startDiscovery() {
        startDiscovery(null);
    }

    @Override
    public synchronized void startDiscovery(DiscoveryInfo target) {
        // A second start while finding is ignored, keeping the running session's target and
        // results.
        if (mCurrentlyFinding) return;

        mDeviceToDiscover = target;
        mUnsupportedDeviceSeen = false;
        mDiscoveredDevicesMap = new HashMap<>();
        // Registered before Bonjour starts, and cleared in stopDiscovery only after Bonjour stops.
        mBonjourWrapper.setOnDiscoveryStatusListener(this);
        mBonjourWrapper.startBonjour();
        // A startDiscovery made from inside onDiscoveryConcluded is ignored, because this flag is
        // only cleared after that callback returns.
        mCurrentlyFinding = true;
    }

    /**
     * Constructs an instance that delegates to {@link BonjourWrapper} and filters using the supplied {@link IBridgeDiscoveryFilter}.
     * @param context The context to use.
     * @param filter Filtering logic.
     */
    BridgeFinder(@NonNull Context context, @NonNull IBridgeDiscoveryFilter filter) {
        mBonjourWrapper = new BonjourWrapper(context, SERVICE_TYPE);
        mDiscoveryFilter = filter;
    }

    /**
     * Checks run in this order, so a class accepted by several validators maps to the first.
     * Unknown classes give null, and CASETA_DEMO is never returned.
     */
    private DeviceFinderTypeEnum getDeviceTypeEnumFromDeviceClass(String deviceClass) {
        if (DeviceClassValidator.isSupportedCasetaDevice(deviceClass)) {
            return DeviceFinderTypeEnum.CASETA;
        } else if (DeviceClassValidator.isSupportedRA2SelectDevice(deviceClass)) {
            return DeviceFinderTypeEnum.RA2SELECT;
        } else if (DeviceClassValidator.isSupportedRadioRA3Device(deviceClass)) {
            return DeviceFinderTypeEnum.RADIORA3;
        } else if (DeviceClassValidator.isSupportedPhoenixDevice(deviceClass)) {
            return DeviceFinderTypeEnum.PHOENIX;
        } else if (DeviceClassValidator.isSupportedConnectDevice(deviceClass)) {
            return DeviceFinderTypeEnum.CONNECT;
        }
        return null;
    }

    /**
     * Confirm that the results have the required properties of the target.
     * @param target Property values specify requirements.
     * @param testSubject Properties may or may not be populated.
     * @return True if all values in the target that are populated match those in testSubject.
     */
    private static boolean hasRequiredInfo(@NonNull DiscoveryInfo target, DiscoveryInfo testSubject) {
        // A null field in the target is a wildcard. For example, a target with only a MAC set
        // matches any device with that MAC, whatever its IP or firmware.
        return (target.getMacAddress() == null || target.getMacAddress().equals(testSubject.getMacAddress()))
            && (target.getDeviceClass() == null || target.getDeviceClass().equals(testSubject.getDeviceClass()))
            && (target.getFirmwareStatus() == null || target.getFirmwareStatus() == testSubject.getFirmwareStatus())
            && (target.getFirmwareVersion() == null || target.getFirmwareVersion().equals(testSubject.getFirmwareVersion()))
            && (target.getIpAddress() == null || target.getIpAddress().equals(testSubject.getIpAddress()));
    }

    @Override
    public void onServiceFound(ServiceInfo serviceInfo) {
        DiscoveryInfo discoveredDevice = BridgeServiceInfoParser.getDiscoveredDevice(serviceInfo);
        String macAddress = discoveredDevice.getMacAddress();

        // Devices without a MAC are dropped because the MAC is both the map key and the listener
        // key.
        if (CommonUtils.isNotNullOrEmpty(macAddress)) {
            LutLog.i(LOGGER_TAG, "Resolved MAC: " + macAddress);
            LutLog.i(LOGGER_TAG, "Resolved Dev Class: " + discoveredDevice.getDeviceClass());
            DeviceFinderTypeEnum deviceTypeFound = getDeviceTypeEnumFromDeviceClass(discoveredDevice.getDeviceClass());
            // A null type from an unrecognised class only matches if the filter lists hold null;
            // otherwise it falls through and counts as unsupported. Supported but unwanted types
            // are neither kept nor flagged.
            if (mDiscoveryFilter.getDeviceTypesToFind().contains(deviceTypeFound)) {
                // We are looking for this device, but maybe not one meeting specific criteria
                if (mDeviceToDiscover == null || hasRequiredInfo(mDeviceToDiscover, discoveredDevice)) {
                    mDiscoveredDevicesMap.put(macAddress, discoveredDevice);
                    mFinderStatusListener.onDiscovery(macAddress, discoveredDevice);
                }
            } else if (!mDiscoveryFilter.getAllSupportedDeviceTypes().contains(deviceTypeFound)) {
                // Remember that a device outside all supported types was seen, for the discovery summary
                mUnsupportedDeviceSeen = true;
            }
        } else {
            LutLog.i(LOGGER_TAG, "Service resolved but no info");
        }
    }

    @Override
    public synchronized void setOnDiscoveryStatusListener(@NonNull DeviceFinderStatusListener<DiscoveryInfo> listener) {
        mFinderStatusListener = listener;
    }

    @Override
    public synchronized void stopDiscovery() {
        // Stopping when not finding is a no-op, so repeated stops conclude a session only once.
        if (!mCurrentlyFinding) return;

        mBonjourWrapper.stopBonjour();
        mBonjourWrapper.setOnDiscoveryStatusListener(null);

        // Success if anything was discovered; otherwise report whether an unsupported device was seen
        DiscoverySummaryEnum summary;
        // Any matching device wins over unsupported sightings.
        if (!mDiscoveredDevicesMap.isEmpty()) {
            summary = DiscoverySummaryEnum.Success;
        } else if (mUnsupportedDeviceSeen) {
            summary = DiscoverySummaryEnum.UnsupportedDeviceFound;
        } else {
            summary = DiscoverySummaryEnum.NoDevicesFound;
        }

        // The collected map itself is passed; the next start assigns a new map rather than
        // clearing this one.
        mFinderStatusListener.onDiscoveryConcluded(summary, mDiscoveredDevicesMap);

        mCurrentlyFinding = false;
    }
}
