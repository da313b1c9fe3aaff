/*
 * Builds the sorted column view models for one device by passing it, with the three-column
 * tabletop button mapping, to the shared helper, and tells callers to show the rightmost column.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

class TabletopColumnViewModelCreatorStrategy implements IKeypadColumnViewModelCreatorStrategy {

    private final @NonNull Device mDevice;

    TabletopColumnViewModelCreatorStrategy(@NonNull Device device) {
        mDevice = device;
    }

    @Override
    public @NonNull List<KeypadColumnViewModel> getSortedColumnViewModels() {
        // A fresh button strategy is made on each call; it has no instance state, so nothing is
        // shared between calls.
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(mDevice, new TabletopButtonViewModelCreatorStrategy());
    }

    @Override
    public boolean shouldShowRightMostColumn() {
        return true;
    }

}
