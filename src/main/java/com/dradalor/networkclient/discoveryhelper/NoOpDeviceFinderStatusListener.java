package com.dradalor.networkclient.discoveryhelper;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * A listener that ignores every callback; finders use it until a listener is set.
 */
public class NoOpDeviceFinderStatusListener<T> implements DeviceFinderStatusListener<T> {
    @Override
    public void onDiscovery(@NonNull String macAddress, @NonNull T info) {
    }

    @Override
    public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum summary, @NonNull Map<String, T> devices) {
    }
}
