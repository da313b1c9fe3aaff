/*
 * Maps GrafikT buttons 1 to 6 onto rows 0 to 5 of a single column, as default buttons. It sets the
 * engraving and LED view model on each. It throws when the button number or href is null, and it
 * logs and returns null for any other number.
 */
package com.dradalor.mmw.common.helper.keypad.strategy;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel;
import com.dradalor.mmw.common.enums.device.KeypadButtonType;
import com.dradalor.mmw.common.helper.keypad.LedHelper;
import com.dradalor.mmw.datastore.dao.generated.Button;
import com.dradalor.sharedutils.CommonUtils;

public class GrafikTButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {
    private static final String LOGGER_TAG = "GrafikTButtonViewModelCreatorStrategy";

    @Nullable
    @Override
    public Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull Button button)
            throws IllegalArgumentException {
        // Both values are used unchecked below.
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        KeypadButtonViewModel keypadButtonViewModel;

        int buttonNumber = button.getButtonNumber().intValue();
        // Programmability is taken from whether the button has a programming model href. It is not
        // taken from the system features as in the GrafikEye and Palladiom strategies.
        boolean isProgrammable = CommonUtils.isNotNullOrEmpty(button.getProgrammingModelHref());

        switch (buttonNumber) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // The row is the number minus one, so button 4→row 3. The column is always 0.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(),
                        buttonNumber - 1, KeypadButtonType.DEFAULT, isProgrammable);
                keypadButtonViewModel.setEngraving(button.getEngravingText());
                keypadButtonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
                return new Pair<>(keypadButtonViewModel, 0);

            default:
                // Logged at info level. The caller receives null and no view model is built.
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=" + button.getHref());
                return null;
        }
    }
}
