package com.dradalor.networkclient.discoveryhelper.bridgefinder;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;

/**
 * Finds devices of type T on the network and reports them to its listener.
 */
public interface IDeviceFinder<T> {
    void startDiscovery();

    /**
     * Looks for one device; the search may end once it is found.
     */
    void startDiscovery(T target);

    void stopDiscovery();

    void setOnDiscoveryStatusListener(@NonNull DeviceFinderStatusListener<T> listener);
}
