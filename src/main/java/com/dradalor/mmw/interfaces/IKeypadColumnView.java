/*
 * View contract for one keypad column: setUI binds a non-null column view model, and
 * setEditStateToUI switches edit mode using a gesture action builder.
 */
package com.dradalor.mmw.interfaces;

import androidx.annotation.NonNull;

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel;
import com.dradalor.uicomponents.gesture.ViewActionDetector;

public interface IKeypadColumnView {
    void setUI(@NonNull KeypadColumnViewModel keypadColumn);
    void setEditStateToUI(boolean inEditMode, @NonNull ViewActionDetector.ViewActionBuilder viewActionBuilder);
}
