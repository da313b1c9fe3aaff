/*
 * Resolves a bridge's IP address from its MAC address before a connection is made. intercept gives
 * the finder a DiscoveryInfo carrying the MAC and registers a listener that completes a future
 * with the discovered IP, or fails it when discovery ends with no device or an unsupported one. It
 * then blocks on that future and writes the IP into the connection params as their URL.
 */
package com.dradalor.mmw.communication.client;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.SettableFuture;
import com.dradalor.networkclient.clients.ParamInterceptorClient;
import com.dradalor.networkclient.clients.connectionparams.ConnectionParams;
import com.dradalor.networkclient.discoveryhelper.DeviceFinderStatusListener;
import com.dradalor.networkclient.discoveryhelper.DiscoveryInfo;
import com.dradalor.networkclient.discoveryhelper.DiscoverySummaryEnum;
import com.dradalor.networkclient.discoveryhelper.bridgefinder.IDeviceFinder;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Map;

public class DiscoveryParamInterceptor implements ParamInterceptorClient.IParamInterceptor {
    private final IDeviceFinder<DiscoveryInfo> mFinder;
    private final String mMacAddress;

    public DiscoveryParamInterceptor(IDeviceFinder<DiscoveryInfo> finder, String macAddress) {
        mFinder = finder;
        mMacAddress = macAddress;
    }

    @NonNull
    @Override
    public ConnectionParams intercept(@NonNull ConnectionParams connectionParams) throws Exception {
        // A null or empty MAC fails at once, before any discovery is started.
        if (CommonUtils.isNullOrEmpty(mMacAddress)) {
            throw new IllegalArgumentException("MAC Address was null so we will be unable to find discover Bridge IP.");
        }

        DiscoveryInfo discoveryInfo = new DiscoveryInfo();
        discoveryInfo.setMacAddress(mMacAddress);

        // The future carries the finder's listener callbacks back to the calling thread; once it
        // is completed, later set or setException calls have no effect.
        SettableFuture<String> ipFuture = SettableFuture.create();

        mFinder.setOnDiscoveryStatusListener(new DeviceFinderStatusListener<DiscoveryInfo>() {
            @Override
            public void onDiscovery(@NonNull String macAddress, @NonNull DiscoveryInfo discoveryInfo) {
                ipFuture.set(discoveryInfo.getIpAddress());
            }

            @Override
            public void onDiscoveryConcluded(@NonNull DiscoverySummaryEnum discoverySummaryEnum, @NonNull Map<String, DiscoveryInfo> map) {
                switch (discoverySummaryEnum) {
                    case UnsupportedDeviceFound:
                        ipFuture.setException(new Exception("Discovery found unsupported device."));
                        break;
                    case NoDevicesFound:
                        ipFuture.setException(new Exception("Discovery Failed."));
                        break;
                    // Other summaries leave the future untouched, so the result then rests on an
                    // earlier onDiscovery call.
                    default:
                        break;
                }
            }
        });

        mFinder.startDiscovery(discoveryInfo);
        // get has no timeout and waits until a callback completes the future; a failed future is
        // thrown out of intercept as an ExecutionException.
        connectionParams.setUrl(ipFuture.get());
        return connectionParams;
    }
}
