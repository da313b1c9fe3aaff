/*
 * Collects BLE scan results from a java.util.Observable scanner, parses each into manufacturing
 * data and keeps one tracker per serial number holding timestamped signal snapshots. Only
 * advertisements whose workflow equals the one given to setWorkflow are kept, so nothing is
 * accepted until setWorkflow has been called. The first result for a serial creates a device,
 * hands it the shared executor and announces it on both subjects. Later results for that serial
 * only add snapshots. Trackers expire lazily: reads prune those without recent snapshots, but put
 * never does.
 */
package com.dradalor.bluetoothclaiming;

import androidx.annotation.NonNull;

import com.dradalor.logginglib.LutLog;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Aggregator implements Observer, IAggregator {
    private static final String LOGGER_TAG = "Aggregator";
    /**
     * Every device receives this same executor, and with one thread any tasks submitted to it run
     * one at a time.
     */
    private static final int NUM_THREADS = 1;
    private final HashMap<Long, DeviceTracker> mFoundDevices = new HashMap<>();
    private final int mMaxHistoryMillis;
    private final Subject<DeviceTracker> mDeviceAddedSubject;
    private final Executor mExecutor;
    private Subject<LutBleDevice> mOnBleDeviceFoundSubject;
    private BleWorkflow workflow;

    public Aggregator(int maxHistoryMillis, Observable scannerObservable) {
        mMaxHistoryMillis = maxHistoryMillis;
        mDeviceAddedSubject = PublishSubject.create();
        scannerObservable.addObserver(this);
        mExecutor = Executors.newFixedThreadPool(NUM_THREADS);
        mOnBleDeviceFoundSubject = PublishSubject.create();
    }

    /**
     * Turns signal strength into a positive distance-like value, so weaker signals give larger
     * numbers: an RSSI of -60 becomes 60, and -80 becomes 80.
     */
    private int getDistance(int rssi) {
        return -rssi;
    }

    private synchronized void removeStale() {
        // With mMaxHistoryMillis at 5000 and the clock at 100000, cutoff is 95000, and trackers
        // with no snapshot after that are dropped.
        long cutoff = System.currentTimeMillis() - mMaxHistoryMillis;
        for (Iterator<Map.Entry<Long, DeviceTracker>> it = mFoundDevices.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Long, DeviceTracker> entry = it.next();
            if (!entry.getValue().hasSnapshotsNewerThan(cutoff)) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void clear() {
        mFoundDevices.clear();
    }

    @Override
    public synchronized DeviceTracker getDevice(long address) {
        removeStale();
        return mFoundDevices.get(address);
    }

    @Override
    public io.reactivex.Observable<DeviceTracker> getDeviceAddedObservable() {
        return mDeviceAddedSubject;
    }

    @NonNull
    @Override
    public synchronized List<DeviceTracker> getDevices() {
        removeStale();
        // Returns a copy, so callers can change the list without touching the map.
        return new LinkedList<>(mFoundDevices.values());
    }

    @Override
    public io.reactivex.Observable<LutBleDevice> getOnBleDeviceFoundObservable() {
        return mOnBleDeviceFoundSubject;
    }

    @NonNull
    @Override
    public BleWorkflow getWorkflow() {
        return workflow;
    }

    @Override
    public synchronized void put(ScanResult scanResult) {
        BleManufacturingData advertisement;
        try {
            advertisement = new BleManufacturingData(scanResult);
        } catch (IllegalArgumentException e) {
            LutLog.e(LOGGER_TAG, "Couldn't make manufacturing data", e);
            return;
        }
        long key = advertisement.getSerialNumber();
        DeviceTracker tracker = mFoundDevices.get(key);
        // A parsed workflow is never null, so before setWorkflow is called every advertisement
        // lands in this branch.
        if (advertisement.getWorkflow() != workflow)
            LutLog.i(LOGGER_TAG, "Skipped device for wrong workflow" + workflow);
        else if (tracker == null) {
            LutLog.i(LOGGER_TAG, "Found a new device with manufacturing data: " + advertisement.toString());
            final LutBleDevice newDevice = new LutBleDevice(
                    scanResult.getBleDevice(),
                    advertisement);
            tracker = new DeviceTracker(newDevice);
            tracker.addSnapshot(new DeviceSnapshot(System.currentTimeMillis(), getDistance(scanResult.getRssi())));
            mFoundDevices.put(key, tracker);
            newDevice.setSingleThreadedExecutor(mExecutor);
            // Both subjects emit while this object's lock is held, on the thread that delivered
            // the scan result.
            mDeviceAddedSubject.onNext(tracker);
            mOnBleDeviceFoundSubject.onNext(newDevice);
        } else {
            tracker.addSnapshot(new DeviceSnapshot(System.currentTimeMillis(), getDistance(scanResult.getRssi())));
        }
    }

    @Override
    public void setWorkflow(@NonNull BleWorkflow workflow) {
        this.workflow = workflow;
    }

    @Override
    public void update(Observable observable, Object obj) {
        if (obj instanceof ScanResult) {
            put((ScanResult) obj);
        }
    }
}
