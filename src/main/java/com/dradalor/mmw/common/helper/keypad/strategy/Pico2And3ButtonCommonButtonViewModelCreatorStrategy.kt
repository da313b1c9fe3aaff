/*
 * Lays out Pico buttons in a single column. Raw button numbers 0 to 4 become display positions, so
 * the order reads button, raise, button, lower, button. Each result also carries its engraving and
 * a default icon chosen for the device. Numbers outside 0 to 4 are logged and give null, and a
 * missing href or button number throws IllegalArgumentException.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper

class Pico2And3ButtonCommonButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {
    override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int>? {
        val viewModelAndColumn: Pair<KeypadButtonViewModel, Int>?
        val buttonHref = button.href ?: throw IllegalArgumentException("Button HREF should not be null")
        val buttonNumber = button.buttonNumber ?: throw IllegalArgumentException("Button-Number should not be null")
        val number = buttonNumber.toInt()
        val hasProgrammingModel = !button.programmingModelHref.isNullOrEmpty()
        // Loaded before the number is checked, so this runs even when the button turns out to be
        // unsupported.
        val defaultPicoIcons = IconHelper.getDefaultPicoIcons(button.buttonGroup.device)
        when (number) {
            BUTTON_1 -> {
                val viewModel = createKeypadButtonViewModel(buttonHref, hasProgrammingModel, 1, KeypadButtonType.DEFAULT)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            BUTTON_2 -> {
                // Raw button 1 is shown in position 3, after the raise button at position 2.
                val viewModel = createKeypadButtonViewModel(buttonHref, hasProgrammingModel, 3, KeypadButtonType.DEFAULT)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            BUTTON_3 -> {
                val viewModel = createKeypadButtonViewModel(buttonHref, hasProgrammingModel, 5, KeypadButtonType.DEFAULT)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            BUTTON_LOWER -> {
                // Raw button 4 (lower) takes position 4, between the plain buttons at positions 3
                // and 5.
                val viewModel = createKeypadButtonViewModel(buttonHref, hasProgrammingModel, 4, KeypadButtonType.LOWER)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            BUTTON_RAISE -> {
                val viewModel = createKeypadButtonViewModel(buttonHref, hasProgrammingModel, 2, KeypadButtonType.RAISE)
                viewModelAndColumn = Pair(viewModel, FIRST_COLUMN)
            }
            else -> {
                LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=$buttonHref")
                return null
            }
        }
        viewModelAndColumn.first.engraving = button.engravingText
        // The icon is looked up by raw button number, not by display position, with 0 passed as
        // the second argument to get.
        viewModelAndColumn.first.icon = defaultPicoIcons.get(number, 0)
        return viewModelAndColumn
    }

    companion object {
        /**
         * Raw numbers as stored on the button; they start at 0, unlike the Alisse numbering, which
         * starts at 1.
         */
        @VisibleForTesting
        internal const val BUTTON_1 = 0
        @VisibleForTesting
        internal const val BUTTON_2 = 1
        @VisibleForTesting
        internal const val BUTTON_3 = 2
        @VisibleForTesting
        internal const val BUTTON_RAISE = 3
        @VisibleForTesting
        internal const val BUTTON_LOWER = 4

        @VisibleForTesting
        internal const val FIRST_COLUMN = 0

        private fun createKeypadButtonViewModel(href: String, hasProgrammingModel: Boolean, buttonNumber: Int, buttonType: KeypadButtonType): KeypadButtonViewModel {
            return KeypadButtonViewModel(href, buttonNumber, buttonType, hasProgrammingModel)
        }
    }
}
