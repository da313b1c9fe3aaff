/*
 * Maps one GrafikEye button to a keypad button view model and the column it belongs in, returned
 * as a pair. The button number decides the row, the button type and the column. Most buttons get a
 * row offset from the first number in their group. Row 3 is used for lower/raise controls in
 * columns 0 to 2. Column 3 holds only default buttons, in rows 0 to 4. A button number outside the
 * mapped set is logged and gives null.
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

public class GrafikEyeButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {
    private static final String LOGGER_TAG = "GrafikEyeButtonViewModelCreatorStrategy";

    /**
     * Throws if the button number or href is missing. Every mapped button also gets its engraving
     * and LED view model before it is returned.
     */
    @SuppressWarnings("DuplicateBranchesInSwitch")
    @Nullable
    @Override
    public Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull Button button)
            throws IllegalArgumentException {
        // Both values are dereferenced without further checks below, so a null here would
        // otherwise surface as a NullPointerException.
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        // Unboxing is safe only because of the null check above.
        int buttonNumber = button.getButtonNumber().intValue();
        KeypadButtonViewModel keypadButtonViewModel = null;
        // Cases that never assign column (38–41 and 47) leave it at 0, which places them in the
        // first column.
        int column = 0;

        // Reads the shared system model from the SharedIOManager singleton on every call, so the
        // result follows the currently loaded system features.
        boolean isProgrammable = KeypadColumnViewModelHelper.isButtonProgrammable(
                SharedIOManager.Companion.getInstance().getSystem().features, button);

        switch (buttonNumber) {
            case (38):
            case (39):
            case (40): {
                // The row is the offset from 38, so 38→0, 39→1 and 40→2.
                keypadButtonViewModel =
                        new KeypadButtonViewModel(button.getHref(), buttonNumber - 38, KeypadButtonType.DEFAULT, isProgrammable);
                break;
            }
            case (41): {
                // Sits in row 3 of column 0, below the three default buttons.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.LOWER, isProgrammable);
                break;
            }
            case (44):
            case (45):
            case (46): {
                keypadButtonViewModel =
                        new KeypadButtonViewModel(button.getHref(), buttonNumber - 44, KeypadButtonType.DEFAULT, isProgrammable);
                column = 1;
                break;
            }
            case (47): {
                // Column stays 0, so this raise shares row 3 of column 0 with button 41's lower.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.RAISE, isProgrammable);
                break;
            }
            case (50):
            case (51): {
                keypadButtonViewModel =
                        new KeypadButtonViewModel(button.getHref(), buttonNumber - 50, KeypadButtonType.DEFAULT, isProgrammable);
                column = 2;
                break;
            }
            case (52): {
                // Buttons 52 and 53 share row 3 of column 1, as lower and raise.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.LOWER, isProgrammable);
                column = 1;
                break;
            }
            case (53): {
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.RAISE, isProgrammable);
                column = 1;
                break;
            }
            case (56): {
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 2, KeypadButtonType.DEFAULT, isProgrammable);
                column = 2;
                break;
            }
            case (57): {
                // Buttons 57 and 58 share row 3 of column 2, as lower and raise.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.LOWER, isProgrammable);
                column = 2;
                break;
            }
            case (58): {
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.RAISE, isProgrammable);
                column = 2;
                break;
            }
            case (70):
            case (71): {
                keypadButtonViewModel =
                        new KeypadButtonViewModel(button.getHref(), buttonNumber - 70, KeypadButtonType.DEFAULT, isProgrammable);
                column = 3;
                break;
            }
            case (76): {
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 2, KeypadButtonType.DEFAULT, isProgrammable);
                column = 3;
                break;
            }
            case (77): {
                // Column 3 uses DEFAULT for rows 3 and 4, where the other columns use lower/raise
                // in row 3.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 3, KeypadButtonType.DEFAULT, isProgrammable);
                column = 3;
                break;
            }
            case (83): {
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), 4, KeypadButtonType.DEFAULT, isProgrammable);
                column = 3;
                break;
            }

            default: {
                // No column is set here, so control reaches the null check below with no model and
                // the method returns null.
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=" + button.getHref());
            }
        }

        // Engraving and LED are applied only to a model that was built, so unmapped buttons are
        // never decorated.
        if (null != keypadButtonViewModel) {
            keypadButtonViewModel.setEngraving(button.getEngravingText());
            keypadButtonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
            return new Pair<>(keypadButtonViewModel, column);
        }
        return null;
    }
}
