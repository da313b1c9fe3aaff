/*
 * Maps an Alisse button to a view model and grid column. Buttons numbered 1 to 9 fill three
 * columns of three, and each gets a number relative to its column, its engraving and an LED view
 * model. Numbers outside 1 to 9 give null, and a missing href or button number throws
 * IllegalArgumentException.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.common.helper.keypad.LedHelper
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils

class AlisseButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {
    override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int>? {
        val viewModelAndColumn: Pair<KeypadButtonViewModel, Int>?
        val buttonHref = button.href ?: throw IllegalArgumentException("Button HREF should not be null")
        val buttonNumber = button.buttonNumber ?: throw IllegalArgumentException("Button-Number should not be null")
        // Any value that is not 1 to 9 after conversion falls to the else branch below.
        val number = buttonNumber.toInt()
        val hasProgrammingModel = CommonUtils.isNotNullOrEmpty(button.programmingModelHref)
        when (number) {
            BUTTON_1, BUTTON_2, BUTTON_3 -> {
                val viewModel = KeypadButtonViewModel(buttonHref, number, KeypadButtonType.DEFAULT, hasProgrammingModel)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            BUTTON_4, BUTTON_5, BUTTON_6 -> {
                // Renumbers within the column, so button 5 becomes 5 - 3 = 2 in the second column.
                val viewModel = KeypadButtonViewModel(buttonHref, number - NUMBER_BUTTONS_PER_COLUMN, KeypadButtonType.DEFAULT, hasProgrammingModel)
                viewModelAndColumn = Pair(viewModel, SECOND_COLUMN)
            }
            BUTTON_7, BUTTON_8, BUTTON_9 -> {
                // Button 8 becomes 8 - 6 = 2 in the third column.
                val viewModel = KeypadButtonViewModel(buttonHref, number - 2 * NUMBER_BUTTONS_PER_COLUMN, KeypadButtonType.DEFAULT, hasProgrammingModel)
                viewModelAndColumn = Pair(viewModel, THIRD_COLUMN)
            }
            else -> {
                LutLog.i(LOGGER_TAG, "Unsupported buttonHref=${button.href}")
                // Returning here skips the engraving and LED setup below.
                return null
            }
        }
        viewModelAndColumn.first.engraving = button.engravingText
        // This is null when the button has no associated LED; otherwise it starts an LED status
        // subscription through LedHelper.
        viewModelAndColumn.first.ledViewModel = LedHelper.getLedViewModel(button)
        return viewModelAndColumn
    }

    companion object {
        @VisibleForTesting
        internal const val BUTTON_1 = 1
        @VisibleForTesting
        internal const val BUTTON_2 = 2
        @VisibleForTesting
        internal const val BUTTON_3 = 3
        @VisibleForTesting
        internal const val BUTTON_4 = 4
        @VisibleForTesting
        internal const val BUTTON_5 = 5
        @VisibleForTesting
        internal const val BUTTON_6 = 6
        @VisibleForTesting
        internal const val BUTTON_7 = 7
        @VisibleForTesting
        internal const val BUTTON_8 = 8
        @VisibleForTesting
        internal const val BUTTON_9 = 9

        /**
         * Used to turn the raw button number into a position from 1 to 3 within its column.
         */
        @VisibleForTesting
        internal const val NUMBER_BUTTONS_PER_COLUMN = 3

        /**
         * Column indexes are zero-based.
         */
        @VisibleForTesting
        internal const val FIRST_COLUMN = 0
        @VisibleForTesting
        internal const val SECOND_COLUMN = 1
        @VisibleForTesting
        internal const val THIRD_COLUMN = 2
    }
}
