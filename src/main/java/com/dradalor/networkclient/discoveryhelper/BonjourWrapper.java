/*
 * Runs mDNS discovery for one service type with a JmDNS instance bound to the device's Wi-Fi
 * address, and holds a Wi-Fi multicast lock while discovery runs. startBonjour and stopBonjour
 * each bump mStartGeneration and then work on a new thread. That thread checks, under this
 * object's monitor, that its generation is still the latest, so only the most recent call acts.
 * JmDNS calls serviceAdded, which asks for the service to be resolved; serviceResolved then passes
 * the ServiceInfo to the registered listener. mJmdns and mLock are shared between these threads
 * and change only while the monitor is held.
 */
package com.dradalor.networkclient.discoveryhelper;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dradalor.logginglib.LutLog;
import com.dradalor.sharedutils.CommonUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

public class BonjourWrapper implements ServiceListener {
    private static final String LOGGER_TAG = "BonjourWrapper";
    private static final String TAG_MULTICAST_LOCK = "MulticastLock ";


    private final String mServiceType;
    private final Context mContext;

    private JmDNS mJmdns = null;
    private WifiManager.MulticastLock mLock = null;
    // Bumped by every start and stop; only the thread of the latest call acts.
    private final AtomicInteger mStartGeneration = new AtomicInteger();

    public interface DiscoveryStatusListener {
        void onServiceFound(ServiceInfo info);
    }

    private DiscoveryStatusListener mDiscoveryStatusListener = null;
    /**
     * Reads mDiscoveryStatusListener at each event, so events that arrive while no listener is set
     * are dropped.
     */
    private DiscoveryStatusListener mSafeDiscoveryListener = new DiscoveryStatusListener() {
        @Override
        public void onServiceFound(ServiceInfo info) {
            if (mDiscoveryStatusListener != null) {
                mDiscoveryStatusListener.onServiceFound(info);
            }
        }
    };

    public BonjourWrapper(Context context, String serviceType) {
        mServiceType = serviceType;
        mContext = context;
    }

    @Override
    public synchronized void serviceAdded(ServiceEvent event) {
        LutLog.i(LOGGER_TAG, "Service added");
        // Asks JmDNS to resolve the new service, waiting at most 1 ms here; the full info arrives
        // later through serviceResolved.
        mJmdns.requestServiceInfo(event.getType(), event.getName(), 1L);
    }

    @Override
    public synchronized  void serviceRemoved(ServiceEvent event) {
        LutLog.i(LOGGER_TAG, "Service removed.");
    }

    @Override
    public synchronized void serviceResolved(ServiceEvent event) {
        LutLog.i(LOGGER_TAG, "Service resolved");
        mSafeDiscoveryListener.onServiceFound(event.getInfo());
    }

    public synchronized void setOnDiscoveryStatusListener(DiscoveryStatusListener listener) {
        mDiscoveryStatusListener = listener;
    }

    /**
     * Returns at once; the lookup of the Wi-Fi address runs on the new thread outside the monitor,
     * so slow system calls do not block other synchronized methods.
     */
    public synchronized void startBonjour() {
        final int generation = mStartGeneration.incrementAndGet();
        new Thread(() -> {
            WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            LutLog.i(LOGGER_TAG, "got wifi service");
            int ipAddr = wifi.getConnectionInfo().getIpAddress();
            LutLog.i(LOGGER_TAG, "got ip addr: " + ipAddr);
            InetAddress bindingAddr;
            // The generation check and every change to mJmdns and mLock share one monitor with
            // stop, so a start and a stop never interleave their steps.
            synchronized (BonjourWrapper.this) {
                // A later start or stop supersedes this one.
                if (generation != mStartGeneration.get()) {
                    return;
                }
                try {
                    bindingAddr = InetAddress.getByAddress(CommonUtils.intAddrToByteAddr(ipAddr));
                    LutLog.i(LOGGER_TAG, "bindingAddress: " + bindingAddr.toString());
                    if (mLock == null) {
                        mLock = wifi.createMulticastLock(TAG_MULTICAST_LOCK);
                        LutLog.i(LOGGER_TAG, "lock created");
                    }
                    // With reference counting, each acquire needs its own release; the isHeld
                    // check keeps this class at one outstanding acquire, so a single release in
                    // stop frees it.
                    mLock.setReferenceCounted(true);
                    if (!mLock.isHeld()) {
                        mLock.acquire();
                    }
                    LutLog.i(LOGGER_TAG, "lock acquired");
                    // An instance left from an earlier start is closed before a new one is made,
                    // so only one instance and one listener are ever active.
                    if (mJmdns != null) {
                        mJmdns.removeServiceListener(mServiceType, this);
                        mJmdns.close();
                        mJmdns = null;
                    }
                    mJmdns = JmDNS.create(bindingAddr);
                    LutLog.i(LOGGER_TAG, "mJmdns init complete");
                    mJmdns.addServiceListener(mServiceType, this);
                    LutLog.i(LOGGER_TAG, "service listener added: "+ mServiceType);
                } catch (IOException e) {
                    LutLog.e(LOGGER_TAG, e.getMessage(), e);
                    // Releases the lock only when no JmDNS instance exists. If an earlier instance
                    // is still running, it still needs the lock.
                    if (mJmdns == null && mLock != null && mLock.isHeld()) {
                        mLock.release();
                    }
                }
            }
        }).start();
    }

    /**
     * Not synchronized. The atomic increment alone cancels any start thread that has not yet
     * reached its generation check.
     */
    public void stopBonjour() {
        final int generation = mStartGeneration.incrementAndGet();
        new Thread(() -> {
            synchronized (BonjourWrapper.this) {
                // Null means discovery was not started or was already stopped; then nothing is
                // released. A later start supersedes this stop.
                if (generation == mStartGeneration.get() && mJmdns != null) {
                    LutLog.i(LOGGER_TAG,"removing service listener");
                    mJmdns.removeServiceListener(mServiceType, BonjourWrapper.this);
                    LutLog.i(LOGGER_TAG,"service listener removed");
                    try {
                        mJmdns.close();
                        LutLog.i(LOGGER_TAG, "mJmdns closed");
                    } catch (IOException e) {
                        LutLog.e(LOGGER_TAG, "Failed to close mJmdns due to exception " +
                                e.getMessage(), e);
                    }
                    // Cleared so that a repeated stop does nothing and the next start makes a new
                    // instance.
                    mJmdns = null;
                    if (mLock != null && mLock.isHeld()) {
                        mLock.release();
                    }
                }
            }
        }).start();
    }
}
