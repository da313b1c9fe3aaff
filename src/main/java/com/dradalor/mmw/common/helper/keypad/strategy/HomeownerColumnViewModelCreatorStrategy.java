/*
 * Builds the column view models for a Homeowner keypad device. It passes the stored device and a
 * Homeowner button strategy to the shared helper, and it keeps the right-most column hidden.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper;
import com.dradalor.mmw.datastore.dao.generated.Device;

import java.util.List;

class HomeownerColumnViewModelCreatorStrategy implements IKeypadColumnViewModelCreatorStrategy {
    @NonNull
    private final Device mDevice;

    HomeownerColumnViewModelCreatorStrategy(@NonNull final Device device) {
        mDevice = device;
    }

    @NonNull
    @Override
    public List<KeypadColumnViewModel> getSortedColumnViewModels() {
        // A new, stateless button strategy is created on every call.
        final IKeypadButtonViewModelCreatorStrategy buttonViewModelCreatorStrategy
                = new HomeownerButtonViewModelCreatorStrategy();
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(mDevice, buttonViewModelCreatorStrategy);
    }

    @Override
    public boolean shouldShowRightMostColumn() {
        // The right-most column is hidden for this layout.
        return false;
    }
}
