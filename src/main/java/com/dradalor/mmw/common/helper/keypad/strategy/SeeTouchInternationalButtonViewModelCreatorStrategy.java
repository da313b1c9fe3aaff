/*
 * Maps one stored keypad button to a view model and a column index for a two-column layout.
 * Buttons 1 to 5 fill column 0 and 6 to 10 fill column 1, each numbered from zero within its
 * column. Lower/raise buttons 18 and 19 sit at the end of column 1. Other numbers are logged and
 * give null. Only recognised buttons get their engraving and LED view model.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.common.enums.device.KeypadButtonType;
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper;
import com.dradalor.mmw.common.helper.keypad.LedHelper;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.unifiedbackend.io.SharedIOManager;

public class SeeTouchInternationalButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {

    private static final String LOGGER_TAG = "SeeTouchInternationalButtonViewModelCreatorStrategy";

    /*
     * returns a Pair of:
     * (1) KeypadButtonViewModel for the SeeTouch button
     * (2) Integer representing the physical column the button belongs to
     */
    @Override
    public @Nullable Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull final Button button) throws IllegalArgumentException {
        // A null number or href throws IllegalArgumentException rather than falling into the
        // unsupported branch.
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        KeypadButtonViewModel buttonViewModel = null;
        int buttonNumber = button.getButtonNumber().intValue();
        // Read from the system-wide feature set before the switch, so it is computed even for
        // numbers later rejected.
        boolean isProgrammable = KeypadColumnViewModelHelper.isButtonProgrammable(SharedIOManager.Companion.getInstance().getSystem().features, button);

        // Starts at 0 but only matters when a view model is built, because the unsupported branch
        // returns no pair.
        int column = 0;
        switch (buttonNumber) {
            // Column 1, from top to bottom
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // Button 1 gets position 0 and button 5 gets 4.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 1, KeypadButtonType.DEFAULT, isProgrammable);
                column = 0;
                break;
            // Column 2, from top to bottom
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // The count restarts in column 1: button 6 gets 0, button 8 gets 2 and button 10
                // gets 4.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 6, KeypadButtonType.DEFAULT, isProgrammable);
                column = 1;
                break;
            // Raise/lower buttons in column 2
            case 18:
                // 18 and 19 both take position 6 in column 1 and differ only by type.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.LOWER, isProgrammable);
                column = 1;
                break;
            case 19:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.RAISE, isProgrammable);
                column = 1;
                break;
            default:
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=" + button.getHref());
                break;
        }

        Pair<KeypadButtonViewModel, Integer> result = null;
        if (buttonViewModel != null) {
            buttonViewModel.setEngraving(button.getEngravingText());
            buttonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
            // The second element is 0 or 1, as set in the matching case.
            result = new Pair<>(buttonViewModel, column);
        }
        return result;
    }
}
