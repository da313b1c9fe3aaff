/*
 * Fallback strategy that yields no columns and hides the right-most column. Unsupported devices
 * therefore render nothing instead of failing.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;

import java.util.Collections;
import java.util.List;

class NoOpKeypadColumnViewModelCreatorStrategy implements IKeypadColumnViewModelCreatorStrategy {
    @NonNull
    @Override
    public List<KeypadColumnViewModel> getSortedColumnViewModels() {
        // Returns the shared immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    @Override
    public boolean shouldShowRightMostColumn() {
        return false;
    }
}
