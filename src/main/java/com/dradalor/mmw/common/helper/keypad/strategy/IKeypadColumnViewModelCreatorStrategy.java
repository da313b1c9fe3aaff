/*
 * Contract for producing a device's sorted column view models and deciding whether the right-most
 * column is shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;

import java.util.List;

public interface IKeypadColumnViewModelCreatorStrategy {
    @NonNull
    List<KeypadColumnViewModel> getSortedColumnViewModels();

    boolean shouldShowRightMostColumn();
}
