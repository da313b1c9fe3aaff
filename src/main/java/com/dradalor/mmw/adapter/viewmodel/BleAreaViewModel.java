/*
 * Adds two counters to the area view model: the total number of devices to claim and the number
 * claimed so far. Each setter marks the model changed and notifies observers, so any bound views
 * refresh.
 */
package com.dradalor.mmw.adapter.viewmodel;

import com.dradalor.mmw.datastore.dao.generated.Area;

/**
 * An {@link AreaDevicesViewModel} that also keeps track of the number of claimed BLE devices in
 * the area.
 */
public class BleAreaViewModel extends AreaDevicesViewModel {
    private int mTotalNumDevicesToBeClaimed = 0;
    private int mNumClaimedDevices = 0;

    private BleAreaViewModel(final String name, final Area area) {
        super(name, area);
    }

    /**
     * Copies only the name, area, devices and children. Expansion, loading and parent state are
     * not carried over, and the devices list reference is shared with the original.
     */
    public BleAreaViewModel(final AreaDevicesViewModel original) {
        this(original.getName(), original.getArea());
        this.setDevices(original.getDevices());
        this.setChildren(original.getChildren());
    }

    public boolean areAllDevicesClaimed() {
        // Examples: 0 of 0 gives true, 3 of 5 gives false, and 6 of 5 gives true because the test
        // is >= rather than ==.
        return mNumClaimedDevices >= mTotalNumDevicesToBeClaimed;
    }

    public int getNumClaimed() {
        return mNumClaimedDevices;
    }

    public int getTotalToBeClaimed() {
        return mTotalNumDevicesToBeClaimed;
    }

    public void setNumClaimedDevices(final int numClaimedDevices) {
        mNumClaimedDevices = numClaimedDevices;
        this.setChanged();
        this.notifyObservers();
    }

    public void setNumTotalToBeClaimed(final int totalNumDevicesToBeClaimed) {
        mTotalNumDevicesToBeClaimed = totalNumDevicesToBeClaimed;
        this.setChanged();
        this.notifyObservers();
    }
}
