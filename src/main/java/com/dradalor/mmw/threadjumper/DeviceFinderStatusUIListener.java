/*
 * Forwards device-discovery callbacks to an underlying listener by posting each one to a Handler.
 * Both the per-device callback and the final summary run on that Handler's thread, in the order
 * they were posted.
 */
package com.dradalor.mmw.threadjumper;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;

import java.util.Map;

/**
 * Passes through and jumps callbacks to UI thread.
 *
 * @param <T> Discovered device type.
 */
public class DeviceFinderStatusUIListener<T> implements DeviceFinderStatusListener<T> {

    private final DeviceFinderStatusListener<T> mUnderlyingListener;
    private final Handler mHandler;

    public DeviceFinderStatusUIListener(final DeviceFinderStatusListener<T> underlyingListener, final Handler handler) {
        mUnderlyingListener = underlyingListener;
        mHandler = handler;
    }

    @Override
    public void onDiscovery(@NonNull final String deviceAttribute, @NonNull final T lampHidPayload) {
        // The payload reaches the listener later, when the posted lambda runs, not during this
        // call.
        mHandler.post(() -> mUnderlyingListener.onDiscovery(deviceAttribute, lampHidPayload));
    }

    @Override
    public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum discoverySummary,
            @NonNull Map<String, T> hidPayloads) {
        // The map is passed by reference, so changes the caller makes before the task runs are
        // seen by the listener.
        mHandler.post(() -> mUnderlyingListener.onDiscoveryConcluded(discoverySummary, hidPayloads));
    }
}
