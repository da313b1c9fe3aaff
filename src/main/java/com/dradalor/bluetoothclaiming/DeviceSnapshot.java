package com.dradalor.bluetoothclaiming;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * Container class for information about a BLE device at a particular point in time.
 */
public class DeviceSnapshot implements Comparable<DeviceSnapshot> {

    /* the measured distance */
    private int mDistance;

    /* timestamp of the measurement */
    private long mTimestamp;

    /**
     * Create a new Device Snapshot using the underlying source information
     *
     * @param timeUpdated the time the BLE information was updated
     * @param scaledPathLoss the measured distance value
     */
    public DeviceSnapshot(long timeUpdated, int scaledPathLoss) {
        mTimestamp = timeUpdated;
        mDistance = scaledPathLoss;
    }

    /**
     * Orders snapshots by timestamp, newest first; snapshots with the same timestamp are
     * ordered by distance, largest first.
     * @param other the snapshot to be compared to this snapshot
     * @return the comparison of the timestamps, or the difference of the distances if the timestamps are equal
     */
    @Override
    public int compareTo(@NonNull DeviceSnapshot other) {
        if(mTimestamp != other.mTimestamp) {
            // Newest first: for timestamps 1000 and 1500, the 1000 snapshot gets a positive value and
            // so sorts after. Equal timestamps put the larger distance first.
            return Long.compare(other.getTimestamp(), mTimestamp);
        } else {
            return other.getDistance() - mDistance;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if ((other == null) || (getClass() != other.getClass())) {
            return false;
        } else {
            DeviceSnapshot snapshot = (DeviceSnapshot) other;
            // Consistent with compareTo, which returns 0 only when both fields match. A TreeSet
            // keeps just one of two such snapshots.
            return (mTimestamp == snapshot.getTimestamp()) && (mDistance == snapshot.getDistance());
        }
    }

    /**
     * Returns the distance from the Bluetooth device at the {@code mTimestamp} time stamp.
     * @return distance from Bluetooth device
     */
    public int getDistance() {
        return mDistance;
    }

    /**
     * Access method to return the time stamp associated with the {@code mDistance} value.
     * @return timestamp when distance was measured
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mTimestamp, mDistance);
    }
}
