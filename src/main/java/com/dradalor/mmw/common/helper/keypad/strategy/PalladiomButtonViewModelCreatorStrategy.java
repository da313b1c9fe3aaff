/*
 * Maps Palladiom keypad buttons into two columns. Buttons 1 to 4 fill rows 0 to 3 of column 1, and
 * buttons 5 to 8 fill rows 0 to 3 of column 0. Buttons 16 and 17 give lower/raise at row 3 of
 * column 1, and buttons 18 and 19 give lower/raise at row 3 of column 0. Each mapped model gets
 * its engraving and LED view model. A null number or href throws, and any other number is logged
 * and yields null.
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

public class PalladiomButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {

    private static final String LOGGER_TAG = "PalladiomButtonViewModelCreatorStrategy";

    @Nullable
    @Override
    public Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull Button button)
            throws IllegalArgumentException {
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        // Assigned by every case that breaks, so it is never null after the switch.
        KeypadButtonViewModel keypadButtonViewModel;

        int buttonNumber = button.getButtonNumber().intValue();
        // Programmability comes from the helper, using the features of the system model held by
        // the SharedIOManager singleton.
        boolean isProgrammable = KeypadColumnViewModelHelper.isButtonProgrammable(
                SharedIOManager.Companion.getInstance().getSystem().features, button);

        // Cases that do not set column (5–8, 18, 19) stay in column 0.
        int column = 0;
        switch (buttonNumber) {
            case 1:
            case 2:
            case 3:
            case 4:
                // The row is the number minus one, in column 1. For example, 3→row 2.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(),
                        buttonNumber - 1, KeypadButtonType.DEFAULT, isProgrammable);
                column = 1;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // The row is the number minus five, in column 0. For example, 7→row 2.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(),
                        buttonNumber - 5, KeypadButtonType.DEFAULT, isProgrammable);
                break;
            case 16:
                // Lower and raise (16, 17) both use row 3 of column 1, the same row index that
                // button 4 gets.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3,
                        KeypadButtonType.LOWER, isProgrammable);
                column = 1;
                break;
            case 17:
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3,
                        KeypadButtonType.RAISE, isProgrammable);
                column = 1;
                break;
            // Lower and raise (18, 19) both use row 3 of column 0, the same row index that button
            // 8 gets.
            case 18:
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3,
                        KeypadButtonType.LOWER, isProgrammable);
                break;
            case 19:
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3,
                        KeypadButtonType.RAISE, isProgrammable);
                break;
            default:
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=" + button.getHref());
                // Returns before the shared decoration below, so no view model exists for unmapped
                // numbers.
                return null;
        }

        keypadButtonViewModel.setEngraving(button.getEngravingText());
        keypadButtonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
        return new Pair<>(keypadButtonViewModel, column);
    }
}
