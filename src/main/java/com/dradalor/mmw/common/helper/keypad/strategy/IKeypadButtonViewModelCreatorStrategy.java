/*
 * Contract for turning one device button into a view model plus its zero-based column index.
 * Implementations return null for buttons they do not map.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.datastore.dao.generated.Button;

public interface IKeypadButtonViewModelCreatorStrategy {
    @Nullable
    Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull Button button)
            throws IllegalArgumentException;
}
