/*
 * Wraps a built area view model in a BLE variant and records how many devices in the area are
 * claimed, out of the total to be claimed. Counts for a leaf area come from the device loads, and
 * a non-leaf area adds up its child areas recursively.
 */
package com.dradalor.mmw.common.helper;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel;
import com.dradalor.mmw.adapter.viewmodel.BleAreaViewModel;
import com.dradalor.mmw.datastore.dao.generated.Area;
import com.dradalor.mmw.datastore.dao.generated.Device;

public class BleAreaViewModelTransformer implements AreaViewModelTransformer<BleAreaViewModel> {
    @NonNull
    @Override
    public BleAreaViewModel transform(@NonNull AreaDevicesViewModel areaDevicesViewModel) {
        BleAreaViewModel bleAreaViewModel = new BleAreaViewModel(areaDevicesViewModel);
        // In the pair, first is the claimed count and second is the total count.
        Pair<Integer, Integer> pair = getClaimedAndTotalDevices(areaDevicesViewModel.getArea());
        bleAreaViewModel.setNumClaimedDevices(pair.first);
        bleAreaViewModel.setNumTotalToBeClaimed(pair.second);
        return bleAreaViewModel;
    }

    @NonNull
    private Pair<Integer, Integer> getClaimedAndTotalDevices(@NonNull Area area) {
        // A leaf reads both counts straight from the device loads for that area.
        if (area.getIsLeaf()) {
            int totalDevices = Device.loadAllPegasusAndRFDevices(area).size();
            int claimedDevices = Device.loadAllClaimedPegasusAndRFDevices(area).size();
            return new Pair<>(claimedDevices, totalDevices);
        } else {
            int claimedDevices = 0;
            int totalDevices = 0;
            // Child sums add up; for example children with (1, 3) and (2, 2) give (3, 5), and an
            // area with no children gives (0, 0).
            for (Area childArea : area.getChildAreas()) {
                Pair<Integer, Integer> pair = getClaimedAndTotalDevices(childArea);
                claimedDevices += pair.first;
                totalDevices += pair.second;
            }
            return new Pair<>(claimedDevices, totalDevices);
        }
    }
}
