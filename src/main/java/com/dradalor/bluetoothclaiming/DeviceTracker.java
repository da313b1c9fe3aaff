package com.dradalor.bluetoothclaiming;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A DeviceTracker consists of both an underlying LutBleDevice as well as its distance history and time stamps.  The
 * latter information is used to determine the best choice for an incoming or outgoing BLE device when navigating a list
 * from the perspective of the aggregator or selector classes.
 */
public class DeviceTracker {
    private static final Comparator<DeviceTracker> sDeviceTrackerComparator = new Comparator<DeviceTracker>() {
        @Override
        public int compare(DeviceTracker one, DeviceTracker other) {
            // Orders trackers nearest first by their average over the last 10 s. Trackers without
            // recent snapshots count as Integer.MAX_VALUE.
            return one.averageDistance(MAX_DURATION) - other.averageDistance(MAX_DURATION);
        }
    };

    private static final int MAX_DURATION = 10_000;     // only track 10s
    private final int MAX_SNAPSHOTS = 100;

    private SortedSet<DeviceSnapshot> mDeviceSnapshots;
    private LutBleDevice mBleDevice;

    /**
     * Calculate and return the average distance from within the past {@code millis}.
     * @param millis duration to consider for calculation
     * @return average distance between object and device in last x milliseconds
     */
    public synchronized int averageDistance(long millis) {
        int total = 0;
        int count = 0;
        // Snapshots are sorted newest first, so iteration stops at the first one older than the
        // cutoff. E.g. now 50000 and millis 10000 give a cutoff of 40000. Distances 30 at 49000
        // and 50 at 45000 average 40, and one at 39000 is ignored. With no snapshot in range the
        // result is Integer.MAX_VALUE.
        long furthest = System.currentTimeMillis() - millis;

        Iterator<DeviceSnapshot> iter = mDeviceSnapshots.iterator();

        while (iter.hasNext()) {
            DeviceSnapshot snapshot = iter.next();
            if (snapshot.getTimestamp() < furthest) {
                break;
            }
            count++;
            total += snapshot.getDistance();
        }

        return (count == 0) ? Integer.MAX_VALUE : total / count;
    }
    public long averageDistance() {
        return averageDistance(MAX_DURATION);
    }

    public DeviceTracker(LutBleDevice device) {
        mDeviceSnapshots = new TreeSet<>();
        mBleDevice = device;
    }
    public static Comparator<DeviceTracker> getComparator() {
        return sDeviceTrackerComparator;
    }

    /**
     * Adds a DeviceSnapshot to the {@code mDeviceSnapshots} list.  A new snapshot maybe be added periodically to
     * refresh the distance calculation for the BLE device.  There is a maximum number of snapshots that are stored
     * at a time for this object.
     *
     * @param snapshot {@link DeviceSnapshot} object
     */
    public synchronized void addSnapshot(DeviceSnapshot snapshot) {
        mDeviceSnapshots.add(snapshot);

        // last() is the oldest snapshot, so the history keeps the 100 newest. A snapshot older
        // than all of these is dropped immediately, and an equal snapshot is never stored twice.
        if(mDeviceSnapshots.size() > MAX_SNAPSHOTS) {
            mDeviceSnapshots.remove(mDeviceSnapshots.last());
        }
    }

    /**
     * Method to add a {@code Collection} of {@code DeviceSnapshot}s to the device's history.
     * @see DeviceTracker#addSnapshot
     * @param snapshots {@link DeviceSnapshot} objects to be added to the list
     */
    public void addSnapshots(Collection<DeviceSnapshot> snapshots) {
        for(DeviceSnapshot snapshot: snapshots) {
            addSnapshot(snapshot);
        }
    }

    @Override
    public boolean equals(Object other) {
        // Identity is the serial number alone, so trackers with different histories are equal.
        // HashSet lookups and removeAll rely on this together with hashCode.
        if ((other == null) || (other.getClass() != getClass())) {
            return false;
        }
        DeviceTracker tracker = (DeviceTracker) other;
        return mBleDevice.getSerialNumber().equals(tracker.mBleDevice.getSerialNumber());
    }

    public LutBleDevice getBleDevice() {
        return mBleDevice;
    }

    /**
     * Returns the stored set itself, so changes made through it affect the averages.
     */
    public synchronized SortedSet<DeviceSnapshot> getDeviceSnapshots() {
        return mDeviceSnapshots;
    }

    /**
     * Check to ensure that the {@code DeviceSnapshot} list includes measurements that are later in
     * time time then {@code marker}.  If the list is empty, this method will return false
     *
     * @param marker time stamp to compare to head of list
     * @return true if list is not empty and first value is later than marker
     */
    public synchronized boolean hasSnapshotsNewerThan(long marker) {
        // first() is the newest snapshot.
        return !mDeviceSnapshots.isEmpty() && (mDeviceSnapshots.first().getTimestamp() > marker);
    }

    @Override
    public int hashCode() {
        return mBleDevice.getSerialNumber().hashCode();
    }
}
