/*
 * Maps one stored keypad button to a view model plus the column it belongs to, for the
 * single-column layout. The button number picks both the position value and the button type.
 * Numbers 1 to 7 become plain buttons, and 16 to 19 become lower/raise buttons. Any other number
 * is logged and yields null. Only recognised buttons get their engraving and LED view model, and
 * their column is always 0.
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

public class SeeTouchButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {

    private static final String LOGGER_TAG = "SeeTouchButtonViewModelCreatorStrategy";

    /*
     * returns a Pair of:
     * (1) KeypadButtonViewModel for the SeeTouch button
     * (2) Integer representing the physical column the button belongs to
     */
    @Override
    public @Nullable Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull final Button button) throws IllegalArgumentException {
        // The number selects the case and the href is the first argument of every view model
        // built, so a missing one throws IllegalArgumentException instead of returning null.
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        KeypadButtonViewModel buttonViewModel = null;
        int buttonNumber = button.getButtonNumber().intValue();
        // Read from the system-wide feature set before the switch, so it is computed even for
        // numbers that turn out to be unsupported.
        boolean isProgrammable = KeypadColumnViewModelHelper.isButtonProgrammable(SharedIOManager.Companion.getInstance().getSystem().features, button);

        switch (buttonNumber) {
            // Column 1, from top to bottom
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // Shifts the number to start at zero: button 1 gets 0 and button 7 gets 6.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 1, KeypadButtonType.DEFAULT, isProgrammable);
                break;
            // Raise/lower buttons
            case 16:
                // 16 and 17 share position value 2, like button 3, and 18 and 19 share 6, like
                // button 7. Only the type tells them apart.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 2, KeypadButtonType.LOWER, isProgrammable);
                break;
            case 17:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 2, KeypadButtonType.RAISE, isProgrammable);
                break;
            case 18:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.LOWER, isProgrammable);
                break;
            case 19:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.RAISE, isProgrammable);
                break;
            default:
                LutLog.i(LOGGER_TAG, "Unsupported buttonHref=" + button.getHref());
                break;
        }

        Pair<KeypadButtonViewModel, Integer> result = null;
        if (buttonViewModel != null) {
            buttonViewModel.setEngraving(button.getEngravingText());
            buttonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
            // There is no per-button column here; every supported button is reported in column 0.
            result = new Pair<>(buttonViewModel, 0);
        }
        return result;
    }
}
