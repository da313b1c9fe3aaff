/*
 * Builds the column view models for a GrafikT device, using the GrafikT button strategy through
 * the shared helper. It asks for the right-most column to be hidden.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

class GrafikTColumnViewModelCreatorStrategy implements IKeypadColumnViewModelCreatorStrategy {
    @NonNull
    private final Device mDevice;

    GrafikTColumnViewModelCreatorStrategy(@NonNull final Device device) {
        mDevice = device;
    }

    @NonNull
    @Override
    public List<KeypadColumnViewModel> getSortedColumnViewModels() {
        // A fresh, stateless button strategy is created for each request.
        final IKeypadButtonViewModelCreatorStrategy buttonViewModelCreatorStrategy
                = new GrafikTButtonViewModelCreatorStrategy();
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(mDevice, buttonViewModelCreatorStrategy);
    }

    @Override
    public boolean shouldShowRightMostColumn() {
        // The right-most column is hidden for this layout.
        return false;
    }
}
