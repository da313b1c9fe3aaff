/*
 * Maps Homeowner keypad buttons 1 to 7 onto rows 0 to 6 of column 0, as default buttons. Each
 * mapped model gets its engraving and LED view model. A null number or href throws
 * IllegalArgumentException, and any other number is logged as an error and yields null.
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

public class HomeownerButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {

    private static final String LOGGER_TAG = "HomeownerButtonViewModelCreatorStrategy";

    @Nullable
    @Override
    public Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull Button button)
            throws IllegalArgumentException {
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        KeypadButtonViewModel keypadButtonViewModel;

        int buttonNumber = button.getButtonNumber().intValue();
        // A button counts as programmable when its programming model href is neither null nor
        // empty.
        boolean isProgrammable = CommonUtils.isNotNullOrEmpty(button.getProgrammingModelHref());

        switch (buttonNumber) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // The row is the number minus one, so 7→row 6.
                keypadButtonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 1,
                        KeypadButtonType.DEFAULT, isProgrammable);
                break;
            default:
                // Logged at error level, where the GrafikEye, GrafikT and Palladiom strategies log
                // unmapped buttons at info.
                LutLog.e(LOGGER_TAG, "Unsupported buttonHref=" + button.getHref());
                return null;
        }

        // Reached only through the break above, so keypadButtonViewModel is always assigned here.
        keypadButtonViewModel.setEngraving(button.getEngravingText());
        keypadButtonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
        return new Pair<>(keypadButtonViewModel, 0);
    }
}
