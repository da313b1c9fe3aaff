/*
 * Maps one stored tabletop keypad button to a view model and a column index across three columns.
 * Plain buttons come in runs of five, and the runs fill the columns from right to left: 1 to 5 go
 * to index 2, 6 to 10 to index 1, and 11 to 15 to index 0. Each run is numbered from zero.
 * Position 6 holds the extra buttons: plain buttons 16 and 17, and lower/raise pairs 20 to 25, one
 * pair per column. Other numbers are logged and give null. Only recognised buttons get their
 * engraving and LED view model.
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

public class TabletopButtonViewModelCreatorStrategy implements IKeypadButtonViewModelCreatorStrategy {

    private static final String LOGGER_TAG = "TabletopButtonViewModelCreatorStrategy";

    /*
     * returns a Pair of:
     * (1) KeypadButtonViewModel for the Tabletop button
     * (2) Integer representing the physical column the button belongs to
     */
    @Override
    public @Nullable Pair<KeypadButtonViewModel, Integer> getButtonViewModelAndColumn(@NonNull final Button button) throws IllegalArgumentException {
        // A null number or href throws IllegalArgumentException before any mapping happens.
        if (button.getButtonNumber() == null || button.getHref() == null) {
            throw new IllegalArgumentException("Button number or/and button href null");
        }

        KeypadButtonViewModel buttonViewModel = null;
        int buttonNumber = button.getButtonNumber().intValue();
        // Read from the system-wide feature set before the switch, so it is computed even for
        // numbers later rejected.
        boolean isProgrammable = KeypadColumnViewModelHelper.isButtonProgrammable(SharedIOManager.Companion.getInstance().getSystem().features, button);

        // Starts at 0 but is only returned when a case builds a view model.
        int column = 0;
        switch (buttonNumber) {
            // Column index 2, from top to bottom
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The first run goes to the highest index: button 1 gets position 0 and button 5
                // gets 4, both in column 2.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 1, KeypadButtonType.DEFAULT, isProgrammable);
                column = 2;
                break;
            // Column index 1, from top to bottom
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Button 6 gets position 0 and button 10 gets 4, in column 1.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 6, KeypadButtonType.DEFAULT, isProgrammable);
                column = 1;
                break;
            // Column index 0, from top to bottom
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                // Button 11 gets position 0 and button 13 gets 2, in column 0.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), buttonNumber - 11, KeypadButtonType.DEFAULT, isProgrammable);
                column = 0;
                break;
            // Bottom buttons and raise/lower buttons of each column
            case 16:
                // 16 and 17 are plain buttons at position 6 in columns 2 and 1. Column 0 has no
                // such button here.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.DEFAULT, isProgrammable);
                column = 2;
                break;
            case 17:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.DEFAULT, isProgrammable);
                column = 1;
                break;
            case 20:
                // Pairs go right to left: 20/21 in column 2, 22/23 in column 1 and 24/25 in column
                // 0. The even number is lower and the odd one is raise, all at position 6.
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.LOWER, isProgrammable);
                column = 2;
                break;
            case 21:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.RAISE, isProgrammable);
                column = 2;
                break;
            case 22:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.LOWER, isProgrammable);
                column = 1;
                break;
            case 23:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.RAISE, isProgrammable);
                column = 1;
                break;
            case 24:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.LOWER, isProgrammable);
                column = 0;
                break;
            case 25:
                buttonViewModel = new KeypadButtonViewModel(button.getHref(), 6, KeypadButtonType.RAISE, isProgrammable);
                column = 0;
                break;
            default:
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=" + button.getHref());
                break;
        }

        Pair<KeypadButtonViewModel, Integer> result = null;
        if (buttonViewModel != null) {
            buttonViewModel.setEngraving(button.getEngravingText());
            buttonViewModel.setLedViewModel(LedHelper.getLedViewModel(button));
            // The column is 0, 1 or 2, as set by the matching case.
            result = new Pair<>(buttonViewModel, column);
        }
        return result;
    }
}
