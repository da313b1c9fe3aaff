/*
 * Builds the column view models for a GrafikEye device. It passes the stored device and a
 * GrafikEye button strategy to the shared helper. It also asks for the right-most column to be
 * shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

public class GrafikEyeColumnViewModelCreatorStrategy implements IKeypadColumnViewModelCreatorStrategy {
    @NonNull
    private final Device mDevice;

    GrafikEyeColumnViewModelCreatorStrategy(@NonNull final Device device) {
        mDevice = device;
    }

    @Override
    @NonNull
    public List<KeypadColumnViewModel> getSortedColumnViewModels() {
        // A new button strategy is made on each call. It holds no state, so sharing one instance
        // would behave the same.
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(mDevice,
            new GrafikEyeButtonViewModelCreatorStrategy());
    }

    @Override
    public boolean shouldShowRightMostColumn() {
        // Unlike the GrafikT, Homeowner and Palladiom strategies shown, which return false.
        return true;
    }
}
