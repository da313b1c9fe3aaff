package com.dradalor.networkclient.discoveryhelper;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Hears each device a finder discovers, then the end of the discovery with all devices found,
 * keyed by MAC address.
 */
public interface DeviceFinderStatusListener<T> {
    void onDiscovery(@NonNull String macAddress, @NonNull T info);

    void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum summary, @NonNull Map<String, T> devices);
}
